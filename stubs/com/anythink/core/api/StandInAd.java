// Stand-in for the TopOn ad SDK (not served): the loading that its ad types share. A load answers
// later on the app's main thread, as the SDK does: the ad is ready when the device has a network,
// else the load fails.
package com.anythink.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class StandInAd {

    private final Context context;
    protected final String placementId;
    private boolean loading;
    private boolean ready;

    protected StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void load() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            ready = network != null && network.isConnected();
            if (ready) {
                onLoaded();
            } else {
                onLoadFailed(new AdError("-1", "no network"));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }

    /**
     * Uses up the ready ad: false when none was ready.
     */
    protected boolean consume() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }

    protected ATAdInfo adInfo() {
        return new ATAdInfo(placementId);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);
}
