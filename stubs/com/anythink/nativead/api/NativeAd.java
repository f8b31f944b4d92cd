// Stand-in for the TopOn ad SDK (not served): a loaded native ad, drawn by the app's renderer. It
// reports its impression when prepared and a click on the views that take it.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {

    private final ATAdInfo info;
    private final CustomNativeAd ad;
    private ATNativeEventListener eventListener;

    public NativeAd(ATAdInfo info, CustomNativeAd ad) {
        this.info = info;
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * The stand-in draws no close button, so it never reports a dislike.
     */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView();
        renderer.renderAdView(adView, ad);
        view.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> eventListener.onAdClicked(view, info));
        }
        eventListener.onAdImpressed(view, info);
    }
}
