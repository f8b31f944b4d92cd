/*
 * Registers the app with WeChat through the OpenSDK, using the WxAppId meta-data both to create
 * the API and as the id it registers.
 */
package com.tallanex.tools;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TencentOpenSdkHelper {

    /**
     * 注册应用到微信: the app id comes from the WxAppId meta-data.
     */
    public static void registerToWx(@NonNull Context context) {
        String appId = ApplicationMetaDataHelper.getMetaData(context, "WxAppId");
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        wxApi.registerApp(appId);
    }
}
