/*
 * Shows a splash screen that loads a TopOn splash ad into a container, asks for missing runtime
 * permissions, and then opens the game activity on a five-second timer. The ad and the timer run
 * independently: the ad is shown when it loads unless the activity is finishing, while the timer
 * starts at once when all permissions are held, or after the permission dialog returns whatever
 * the user chose. gotoGame launches AppActivity and finishes the splash screen; onDestroy cancels
 * the timer so the game is not opened after the splash is gone.
 */
package com.tallanex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.hlszx.ly.R;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;

/**
 * 启动页
 */
public class SplashActivity extends Activity {

    public static final String TAG = "SplashActivity";

    private ATSplashAd atSplashAd;
    private FrameLayout flAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The container must be found before loading starts, because onAdLoaded shows the ad into
        // it.
        flAdContainer = findViewById(R.id.flAdContainer);

        /**
         * init开屏广告
         * Splash ad loading method in Activity: Call loadAd() to load directly.
         */
        atSplashAd = new ATSplashAd(SplashActivity.this, "YOUR_TOPON_SPLASH_PLACEMENT_ID", atSplashAdListener);

        // Loading starts before the permission check, so the ad can load while the permission
        // dialog is open.
        atSplashAd.loadAd();

        // 加载SDK必须的权限
        String[] needPermissions = getNecessaryPermission();
        // getNecessaryPermission never returns null; when all three permissions are held the array
        // is empty and the timer starts at once.
        if (null != needPermissions && needPermissions.length > 0) {
            // The request code 12345 is not checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, needPermissions, 12345);
        } else {
            countDownTimer.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the timer for any result, granted or denied, so a refusal still leads into the
        // game.
        countDownTimer.start();
    }

    /**
     * 获取SDK所需权限
     */
    private String[] getNecessaryPermission() {
        // Checks three permissions and collects only those not yet granted, in a fixed order.
        ArrayList<String> permission = new ArrayList<>();
        if (!checkPermissionGranted(Manifest.permission.READ_PHONE_STATE)) { //首先检查是否具有该权限
            permission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!checkPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) { //首先检查是否具有该权限
            permission.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (!checkPermissionGranted(Manifest.permission.ACCESS_WIFI_STATE)) { //首先检查是否具有该权限
            permission.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        return permission.toArray(new String[permission.size()]);
    }

    /**
     * 具体检测权限
     */
    private boolean checkPermissionGranted(String permission) {
        // 检查该权限是否已经获取 调用ContextCompat.checkSelfPermission()方法
        int ret = ContextCompat.checkSelfPermission(this, permission);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (ret != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private ATSplashAdListener atSplashAdListener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded() {
            // Skips showing once the activity is finishing, for example after gotoGame has called
            // finish.
            if (!SplashActivity.this.isFinishing()) {
                atSplashAd.show(SplashActivity.this, flAdContainer);
            }
        }

        @Override
        public void onNoAdError(AdError adError) {
            // A load failure is only logged; the timer still opens the game.
            Log.d(TAG, adError.getFullErrorInfo());
        }

        @Override
        public void onAdShow(ATAdInfo entity) {
            Log.d(TAG, entity.toString());
        }

        @Override
        public void onAdClick(ATAdInfo entity) {
            Log.d(TAG, entity.toString());
        }

        @Override
        public void onAdDismiss(ATAdInfo entity) {
            // Dismissing the ad does not navigate; only the timer's onFinish opens the game.
            Log.d(TAG, entity.toString());
        }
    };


    /**
     * The countdown runs 5000 ms with 1000 ms ticks. The game opens after five seconds whether the
     * splash ad loaded, showed or was dismissed, unless the splash screen was destroyed first.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // 每秒回调一次
        }

        @Override
        public void onFinish() {
            //开启游戏
            gotoGame();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling gotoGame after the splash is destroyed, for
        // example on a back press.
        countDownTimer.cancel();
        super.onDestroy();
    }


    /**
     * 跳转到主游戏
     */
    private void gotoGame() {
        try {
            // A launch failure is caught and logged, and finish still runs, so the splash closes
            // either way.
            startActivity(new Intent(this, AppActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


}
