// Stand-in for Google Mobile Ads (an ad service that can't run here): the callbacks an ad delivers.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
