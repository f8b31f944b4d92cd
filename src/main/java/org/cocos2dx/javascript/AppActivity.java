package org.cocos2dx.javascript;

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
    }

    @Override
    protected void onDestroy() {
        AndroidCocos2dxBridge.getInstance().onExit();
        super.onDestroy();
    }
}
