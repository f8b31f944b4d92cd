/*
 * Sets up process-wide SDKs when the app starts. On Android P and above, any process other than
 * the main one gets its own WebView data directory suffix, then Umeng, TopOn and WeChat
 * registration run in that order, with keys read from manifest meta-data. attachBaseContext
 * installs MultiDex before onCreate runs.
 */
package com.tallanex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.anythink.core.api.ATSDK;
import com.tallanex.tools.ApplicationMetaDataHelper;
import com.tallanex.tools.TencentOpenSdkHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class GameApplication extends Application {

    public static final String TAG = "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // 对于应用多进程的WebView而言，必须使各个进程使用不同的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            // The main process is named after the package; another process such as "pkg:remote"
            // uses its own name as the suffix.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        //初始化umeng SDK
        initUmengSDK();
        //初始化topon SDK
        initTopOnSDK();
        //注册微信API
        TencentOpenSdkHelper.registerToWx(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes from secondary dex files are loadable by the time
        // the SDKs initialize.
        MultiDex.install(base);
    }

    /**
     * 初始化TopOn广告SDK
     */
    private void initTopOnSDK(){
        String appId = ApplicationMetaDataHelper.getMetaData(this, "TopOnAppID");
        String appKey = ApplicationMetaDataHelper.getMetaData(this, "TopOnAppKey");
        ATSDK.init(this, appId, appKey);
    }

    //初始化umeng SDK
    private void initUmengSDK() {
        //Umeng软件信息的初始化
        UMConfigure.init(this, ApplicationMetaDataHelper.getMetaData(this, "UmengAppKey"),
                ApplicationMetaDataHelper.getMetaData(this, "UmengChannel"), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
