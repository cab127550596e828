// Stand-in for Audience Network (an ad service that can't run here): the callbacks an ad delivers.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError error) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
