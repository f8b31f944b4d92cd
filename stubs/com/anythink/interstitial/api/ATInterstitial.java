// Stand-in for the TopOn ad SDK (not served): an interstitial that, once loaded, is shown and then
// closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATInterstitial extends StandInAd {

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scenario) {
        if (!consume()) {
            return;
        }
        ATAdInfo info = adInfo();
        // In this stub, show and close are reported at once with nothing drawn, unlike TopOn,
        // which reports close when the user dismisses the ad.
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdClose(info);
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }
}
