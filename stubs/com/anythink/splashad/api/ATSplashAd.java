// Stand-in for the TopOn ad SDK (not served): a splash ad that, once loaded, shows a plain
// placeholder view in the container it is given.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATSplashAd extends StandInAd {

    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(context, placementId);
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity, ViewGroup container) {
        if (!consume()) {
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF1565C0);
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the show is reported and onAdDismiss never follows, unlike TopOn, which reports
        // dismissal once the splash is skipped or ends.
        listener.onAdShow(adInfo());
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNoAdError(error);
    }
}
