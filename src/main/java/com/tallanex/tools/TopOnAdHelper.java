/*
 * Drives AnyThink rewarded video, interstitial and native ads for a game Activity, and reports
 * each outcome to the Cocos2d-x side through AndroidCocos2dxBridge.adCallback, tagged "videos",
 * "inters" or "native" with an event of adFail, adSuccess or adReward. The constructor starts
 * loading the reward and interstitial ads, and their close callbacks load the next one, so a show
 * call usually finds an ad ready. Native ads take two steps: loadNativeAd records the scene,
 * position and size and requests an ad, then renderNative builds a container from those values and
 * renders the ad that has arrived.
 */
package com.tallanex.tools;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.tallanex.AndroidCocos2dxBridge;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TopOnAdHelper {
    public static final String TAG = "TopOnAdHelper";

    public static final String bannerTopOnPlacementID = "YOUR_BANNER_PLACEMENT_ID";
    public static final String splashTopOnPlacementID = "YOUR_SPLASH_PLACEMENT_ID";
    public static final String interstitialTopOnPlacementID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static final String nativeTopOnPlacementID = "YOUR_NATIVE_PLACEMENT_ID";
    public static final String rewardTopOnPlacementID = "YOUR_REWARD_PLACEMENT_ID";

    // Reward
    private ATRewardVideoAd mRewardVideoAd;
    // Interstitial
    private ATInterstitial mInterstitialAd;

    private Activity activity;

    // Native
    private NativeAd mNativeAd;
    /**
     * Container for the current native ad, added to the Activity content by initContainer; null
     * before the first render and after closeNative.
     */
    private ATNativeAdView anyThinkNativeAdView;
    /**
     * Created by the first loadNativeAd and reused by later requests; renderNative treats null as
     * no ad loaded.
     */
    private ATNative atNatives;
    private FrameLayout.LayoutParams containerParam;
    /**
     * Scene and layout saved by loadNativeAd and read later by renderNative and initContainer;
     * before any load they are null and zero.
     */
    private String nativeScenario;
    private int x;
    private int y;
    private int adViewWidth;
    private int adViewHeight;
    private WeakReference<Activity> activityWeakReference;

    /**
     * A load or play failure reports adFail with an empty source id, and onReward reports
     * adReward.
     */
    private ATRewardVideoListener atRewardVideoListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdFailed(AdError errorCode) {
            Log.e(TAG, "onRewardedVideoAdFailed:" + errorCode.getFullErrorInfo());
            AndroidCocos2dxBridge.adCallback("videos", "adFail", "");
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
            Log.e(TAG, "onRewardedVideoAdPlayFailed:" + errorCode.getFullErrorInfo());
            AndroidCocos2dxBridge.adCallback("videos", "adFail", "");
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            // adSuccess is sent on every close, whether or not onReward fired, so the reward
            // itself is signalled only by adReward.
            AndroidCocos2dxBridge.adCallback("videos", "adSuccess", entity.getAdsourceId());
            // Loading right after close puts the next ad in cache for a later showRewardVideoAd
            // call.
            mRewardVideoAd.load();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        }

        @Override
        public void onReward(ATAdInfo entity) {
            AndroidCocos2dxBridge.adCallback("videos", "adReward", entity.getAdsourceId());
        }
    };

    /**
     * Load failures and video errors report adFail; close reports adSuccess; every other event
     * only logs.
     */
    private ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
            AndroidCocos2dxBridge.adCallback("inters", "adFail", "");
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            Log.d(TAG, entity.toString());
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            Log.d(TAG, entity.toString());
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            AndroidCocos2dxBridge.adCallback("inters", "adSuccess", entity.getAdsourceId());
            // Loads the next interstitial so a later showIntersAd can find one ready.
            mInterstitialAd.load();
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            Log.d(TAG, entity.toString());
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            Log.d(TAG, entity.toString());
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            AndroidCocos2dxBridge.adCallback("inters", "adFail", "");
        }
    };

    /**
     * A successful load only logs; the ad is fetched later by renderNative, so the game has to
     * call it after loading.
     */
    private ATNativeNetworkListener atNativeNetworkListener = new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
            Log.i(TAG, "onNativeAdLoaded");
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.i(TAG, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            AndroidCocos2dxBridge.adCallback("native", "adFail", "");
        }
    };

    private ATNativeEventListener atNativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
            Log.i(TAG, "native ad onAdImpressed:\n" + adInfo.toString());

            // Native success is reported on impression, not on load.
            AndroidCocos2dxBridge.adCallback("native", "adSuccess", adInfo.getAdsourceId());
        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
            Log.i(TAG, "native ad onAdClicked:\n" + adInfo.toString());
        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {
            Log.i(TAG, "native ad onAdVideoStart");
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {
            Log.i(TAG, "native ad onAdVideoEnd");
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {
            Log.i(TAG, "native ad onAdVideoProgress:" + progress);
        }
    };

    private ATNativeDislikeListener atNativeDislikeListener = new ATNativeDislikeListener() {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
            Log.i(TAG, "native ad onAdCloseButtonClick");
            // Only detaches the view; anyThinkNativeAdView still points to it, and initContainer
            // and closeNative both accept a view with no parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    };

    /**
     * Starts loading both full-screen ads at once so they can be ready by the first show call;
     * native ads load only on request.
     */
    public TopOnAdHelper(@NonNull Activity activity) {
        this.activity = activity;

        // init RewardVideo
        mRewardVideoAd = new ATRewardVideoAd(activity, rewardTopOnPlacementID);
        mRewardVideoAd.setAdListener(atRewardVideoListener);
        mRewardVideoAd.load();

        // init interstitial
        mInterstitialAd = new ATInterstitial(activity, interstitialTopOnPlacementID);
        mInterstitialAd.setAdListener(atInterstitialListener);
        mInterstitialAd.load();
    }

    /**
     * Shows the cached ad if one is ready; otherwise this method reports nothing to the bridge and
     * only starts a load, so a later call can succeed.
     */
    public void showRewardVideoAd(@NonNull Activity activity, @NonNull String scene) {
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity, scene);
        } else {
            // Not ready, reload.
            if (!mRewardVideoAd.checkAdStatus().isLoading()) {
                // The isLoading check avoids a second request while one is still in flight.
                mRewardVideoAd.load();
            }
        }
    }

    /**
     * Same ready-or-load pattern as showRewardVideoAd.
     */
    public void showIntersAd(@NonNull Activity activity, @NonNull String scene) {
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(activity, scene);
        } else {
            if (!mInterstitialAd.checkAdStatus().isLoading()) {
                mInterstitialAd.load();
            }
        }
    }

    /**
     * Calling it again overwrites the saved scene and layout and reuses the same ATNative.
     */
    public void loadNativeAd(@NonNull Activity activity, @NonNull String scene, int x, int y, int width, int height) {
        activityWeakReference = new WeakReference<>(activity);
        this.nativeScenario = scene;

        this.x = x;
        this.y = y;
        this.adViewWidth = width;
        this.adViewHeight = height;

        if (atNatives == null) {
            atNatives = new ATNative(activity, nativeTopOnPlacementID, this.atNativeNetworkListener);
        }

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        // Width and height also go to the SDK as local extras under key_width and key_height, so
        // the creative can be sized to the slot.
        atNatives.setLocalExtra(localMap);

        // The result arrives later through atNativeNetworkListener.
        atNatives.makeAdRequest();
    }

    /**
     * Empties and detaches the native container and drops the reference; does nothing when there
     * is none, and leaves atNatives for the next loadNativeAd.
     */
    public void closeNative() {
        if (anyThinkNativeAdView != null) {
            anyThinkNativeAdView.removeAllViews();
            if (anyThinkNativeAdView.getParent() != null) {
                ((ViewGroup) anyThinkNativeAdView.getParent()).removeView(anyThinkNativeAdView);
            }

            anyThinkNativeAdView = null;
        }
    }

    /**
     * The container is created before the availability checks, so it is added to the layout on the
     * adFail paths too.
     */
    public void renderNative(@NonNull Activity activity) {
        initContainer(activity);

        if (atNatives == null) {
            AndroidCocos2dxBridge.adCallback("native", "adFail", "");
            return;
        }

        // A null result means no loaded ad is available for this scene, which is reported as
        // adFail.
        final NativeAd nativeAd = atNatives.getNativeAd(nativeScenario);
        if (nativeAd != null) {
            mNativeAd = nativeAd;

            // The listeners are attached before rendering, so this ad's impression and
            // close-button events reach the helper.
            mNativeAd.setNativeEventListener(atNativeEventListener);
            mNativeAd.setDislikeCallbackListener(atNativeDislikeListener);

            // MyNativeRender fills anyThinkNativeAdView, then prepare gets the render's
            // getClickView result as the click targets.
            MyNativeRender myNativeRender = new MyNativeRender(activity.getApplicationContext());
            nativeAd.renderAdView(anyThinkNativeAdView, myNativeRender);
            nativeAd.prepare(anyThinkNativeAdView, myNativeRender.getClickView(), null);
        } else {
            AndroidCocos2dxBridge.adCallback("native", "adFail", "");
        }
    }

    /**
     * Drops any earlier container, then adds a new one sized adViewWidth by adViewHeight at x, y
     * over the Activity content; after loadNativeAd(a, s, 0, 200, 600, 300) the view is 600×300
     * pixels with its top-left corner at (0, 200).
     */
    private void initContainer(@NonNull Activity activity) {
        if (anyThinkNativeAdView != null) {
            anyThinkNativeAdView.removeAllViews();

            // The close button may already have detached the view
            if (anyThinkNativeAdView.getParent() != null) {
                ((ViewGroup) anyThinkNativeAdView.getParent()).removeView(anyThinkNativeAdView);
            }
            anyThinkNativeAdView = null;
        }

        anyThinkNativeAdView = new ATNativeAdView(activity.getBaseContext());

        containerParam = new FrameLayout.LayoutParams(adViewWidth, adViewHeight);

        anyThinkNativeAdView.setX(this.x);
        anyThinkNativeAdView.setY(y);

        activity.addContentView(anyThinkNativeAdView, containerParam);
    }
}
