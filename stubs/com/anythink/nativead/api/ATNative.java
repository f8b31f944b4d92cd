// Stand-in for the TopOn ad SDK (not served): native ad requests. A loaded ad is handed out once,
// by getNativeAd.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class ATNative extends StandInAd {

    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(context, placementId);
        this.listener = listener;
    }

    /**
     * The stand-in's ad takes its size from the view it is drawn in, so the size extras go unused.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        load();
    }

    public NativeAd getNativeAd(String scenario) {
        if (!consume()) {
            return null;
        }
        CustomNativeAd ad = new CustomNativeAd("Ad " + placementId, "Scenario " + scenario, "Open");
        return new NativeAd(adInfo(), ad);
    }

    @Override
    protected void onLoaded() {
        listener.onNativeAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNativeAdLoadFail(error);
    }
}
