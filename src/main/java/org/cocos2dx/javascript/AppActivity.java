/*
 * The Cocos game screen. On create it hands itself to the bridge singleton and, from Android P on,
 * sets the bridge's static notch flag from whether the latest window insets carry a display
 * cutout. On destroy the bridge's onExit runs before the parent's own teardown.
 */
package org.cocos2dx.javascript;

import android.os.Build;
import android.os.Bundle;

import com.tallanex.AndroidCocos2dxBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidCocos2dxBridge.getInstance().setCurActivity(this);
        // 刘海屏: the cutout is known once the window insets reach the screen (Android P and later).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
                AndroidCocos2dxBridge.isNotchScreen = insets.getDisplayCutout() != null;
                return view.onApplyWindowInsets(insets);
            });
        }
    }

    @Override
    protected void onDestroy() {
        AndroidCocos2dxBridge.getInstance().onExit();
        super.onDestroy();
    }
}
