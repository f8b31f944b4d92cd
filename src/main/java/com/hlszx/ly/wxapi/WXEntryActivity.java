/*
 * Takes WeChat's answers to the app. Every intent WeChat sends, whether it creates this screen or
 * reaches it again, goes to the SDK's handleIntent, which calls back onReq or onResp. Login and
 * share responses go on to the bridge singleton; other response types are dropped. The screen
 * finishes right after each intent is handed over.
 */
package com.hlszx.ly.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallanex.AndroidCocos2dxBridge;
import com.tallanex.tools.ApplicationMetaDataHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调: WeChat starts this screen with its answer, which goes on to the bridge.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is the WxAppId meta-data, the same key TencentOpenSdkHelper registers with.
        wxApi = WXAPIFactory.createWXAPI(this, ApplicationMetaDataHelper.getMetaData(this, "WxAppId"), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the one that created the
        // screen.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        wxApi.handleIntent(intent, this);
        // Finishes whether or not the intent held a response, so the screen never stays open
        // between answers.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            AndroidCocos2dxBridge.getInstance().handleWxLogin(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            AndroidCocos2dxBridge.getInstance().handleWechatShare(resp);
        }
    }
}
