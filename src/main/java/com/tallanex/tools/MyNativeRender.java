/*
 * Draws a TopOn native ad in the native_ad_item layout. createView inflates a fresh layout, and
 * renderAdView fills its title, description and call-to-action texts and records the views that
 * take clicks. getClickView returns that record.
 */
package com.tallanex.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.hlszx.ly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生自渲染广告的布局: draws the ad's title, text and call to action into native_ad_item.
 */
public class MyNativeRender implements ATNativeAdRenderer {

    private final Context context;
    /**
     * One list is reused for every render, so it holds only the last rendered ad's views.
     */
    private final List<View> clickViews = new ArrayList<>();

    public MyNativeRender(Context context) {
        this.context = context;
    }

    @Override
    public View createView() {
        // Inflated with no parent, so the root's layout attributes are not applied; whoever
        // attaches the view sizes it.
        return LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        TextView cta = view.findViewById(R.id.native_ad_cta);
        title.setText(ad.getTitle());
        desc.setText(ad.getDescriptionText());
        cta.setText(ad.getCallToActionText());

        // Cleared first so repeated renders don't pile up views; the description is left out, so
        // only the title and button take clicks.
        clickViews.clear();
        clickViews.add(title);
        clickViews.add(cta);
    }

    /**
     * The views that take the ad's click, known once renderAdView has run.
     */
    public List<View> getClickView() {
        return clickViews;
    }
}
