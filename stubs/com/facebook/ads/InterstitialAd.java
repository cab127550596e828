// Stand-in for Audience Network (an ad service that can't run here). loadAd() marks the ad loaded and posts
// onAdLoaded; show() marks it not loaded and posts onInterstitialDismissed. Both go to the listener set when they run.
// destroy() drops the ad and its listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        handler.post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
