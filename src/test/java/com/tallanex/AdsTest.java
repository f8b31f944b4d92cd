/*
 * Robolectric tests of the bridge's ad calls. Each test opens the game screen, triggers a video,
 * interstitial, native or splash ad, and checks the JS calls the engine received, as Game.js reads
 * them from the engine bridge's log. The ad classes on the test classpath answer loads on the main
 * looper and fail when the device has no network, so Game.idle decides when answers arrive.
 */
package com.tallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.hlszx.ly.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void videoAdRewardsThenCloses() {
        Game.open();
        AndroidCocos2dxBridge.showVideoAd("revive");
        // A ready video reports the reward before the close, and both calls carry the placement id
        // as adId.
        assertEquals(List.of(
                "adCall({\"adsType\":\"videos\",\"callbackType\":\"adReward\",\"adId\":\"YOUR_REWARD_PLACEMENT_ID\"})",
                "adCloseCall({\"adsType\":\"videos\",\"callbackType\":\"adSuccess\",\"adId\":\"YOUR_REWARD_PLACEMENT_ID\"})"),
                Game.js());
    }

    @Test
    public void interstitialCloses() {
        Game.open();
        AndroidCocos2dxBridge.showIntersAd("pause");
        assertEquals(List.of(
                "adCloseCall({\"adsType\":\"inters\",\"callbackType\":\"adSuccess\",\"adId\":\"YOUR_INTERSTITIAL_PLACEMENT_ID\"})"),
                Game.js());
    }

    @Test
    public void adsFailWithoutNetwork() {
        Game.goOffline();
        Game.open();
        // Loads started by opening the game also fail offline, so only calls logged after this
        // count are compared.
        int atStart = Game.js().size();
        AndroidCocos2dxBridge.showVideoAd("revive");
        AndroidCocos2dxBridge.showIntersAd("pause");
        Game.idle();
        List<String> js = Game.js();
        // Offline failures carry an empty adId, unlike the successful calls, which carry the
        // placement id.
        assertEquals(List.of(
                "adLoadingErrorCall({\"adsType\":\"videos\",\"callbackType\":\"adFail\",\"adId\":\"\"})",
                "adLoadingErrorCall({\"adsType\":\"inters\",\"callbackType\":\"adFail\",\"adId\":\"\"})"),
                js.subList(atStart, js.size()));
    }

    @Test
    public void nativeAdShowsAtItsPlaceAndCloses() {
        AppActivity game = Game.open();
        AndroidCocos2dxBridge.loadNativeAd("home", 10, 20, 300, 120);
        Game.idle();
        AndroidCocos2dxBridge.showNativeAd();

        ViewGroup content = game.findViewById(android.R.id.content);
        View adView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(adView instanceof ATNativeAdView);
        assertEquals(10f, adView.getX(), 0);
        assertEquals(20f, adView.getY(), 0);
        assertEquals(300, adView.getLayoutParams().width);
        assertEquals(120, adView.getLayoutParams().height);
        // The title is "Ad " plus the placement id, which shows that MyNativeRender filled the
        // attached view.
        assertEquals("Ad YOUR_NATIVE_PLACEMENT_ID", ((TextView) adView.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(List.of(
                "adCloseCall({\"adsType\":\"native\",\"callbackType\":\"adSuccess\",\"adId\":\"YOUR_NATIVE_PLACEMENT_ID\"})"),
                Game.js());

        AndroidCocos2dxBridge.closeNativeAd();
        assertNull(adView.getParent());
    }

    @Test
    public void nativeAdFailsWhenNoneLoaded() {
        Game.open();
        // The first show comes before any native load, and the second comes before Game.idle could
        // run the load's answer, so both must fail.
        AndroidCocos2dxBridge.showNativeAd();
        AndroidCocos2dxBridge.loadNativeAd("home", 0, 0, 300, 120);
        AndroidCocos2dxBridge.showNativeAd();
        assertEquals(2, Game.js().stream().filter(js -> js.startsWith("adLoadingErrorCall({\"adsType\":\"native\"")).count());
    }

    @Test
    public void splashShowsItsAdInTheContainer() throws Exception {
        Activity splash = Game.launch();
        FrameLayout container = splash.findViewById(R.id.flAdContainer);
        assertEquals(1, container.getChildCount());
    }
}
