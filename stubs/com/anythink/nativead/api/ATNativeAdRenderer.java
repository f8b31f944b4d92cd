// Stand-in for the TopOn ad SDK (not served): the app's own drawing of a native ad.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer {
    View createView();

    void renderAdView(View view, CustomNativeAd ad);
}
