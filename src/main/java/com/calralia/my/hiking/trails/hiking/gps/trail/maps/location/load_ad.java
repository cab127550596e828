/*
 * Manages two full-screen interstitial ads, one from Google Mobile Ads and one from Facebook
 * Audience Network, and shows a caller-supplied image whenever either one is ready. load_ads
 * creates each ad the first time it is called, then re-requests it or reveals the image on later
 * calls. show_ad shows the Google ad in preference to the Facebook one and attaches listeners that
 * hide the image or refill the ad afterwards. The ads and the image are shared static state, so
 * every screen works with the same two ad objects.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class load_ad {

    static Context context;
    /**
     * This stays null until the first load_ads call, and show_ad does nothing while either ad is
     * still null.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitial;
    public static com.facebook.ads.InterstitialAd interstitialAd;
    // The latest caller's image, which every listener updates.
    static ImageView image;


    /**
     * Each ad is created only on the first call. Later calls either request an ad that is not yet
     * loaded or reveal the image for one that is. The listeners update the latest caller's image.
     */
    public static void load_ads(Context context, ImageView img) {
        image = img;
        if (mInterstitial == null) {
            // The image stays hidden until one of the networks reports a loaded ad.
            img.setVisibility(View.INVISIBLE);
            mInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitial.setAdUnitId(context.getString(R.string.admob_intertitial_animation));
            mInterstitial.loadAd(new AdRequest.Builder().build());
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Any failure code other than 3 starts a new request at once, while code 3
                    // leaves the ad unloaded until a later load_ads call.
                    if (i != 3) {
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                    }
                }
            });

        } else if (!mInterstitial.isLoaded()) {
            // The ad already exists but is not ready, so only a new request is made and the
            // listener attached earlier still updates the image.
            mInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (mInterstitial.isLoaded()) {
            img.setVisibility(View.VISIBLE);
        }
        // The Facebook ad is handled separately from the Google branches above, so a single call
        // can request one ad and reveal the image for the other.
        if (interstitialAd == null) {
            interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_intertitial_animation));
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    // Any error starts a new request at once.
                    interstitialAd.loadAd();
                }
            });
            interstitialAd.loadAd();
        } else if (!interstitialAd.isAdLoaded()) {
            // Exceptions from a repeated request are swallowed, so load_ads still returns
            // normally.
            try {
                interstitialAd.loadAd();
            } catch (Exception ignored) {

            }
        } else if (interstitialAd.isAdLoaded()) {
            img.setVisibility(View.VISIBLE);
        }
    }

    public static void show_ad(ImageView img) {
        image = img;
        // If both ads are loaded, only the Google one is shown.
        if (mInterstitial != null && interstitialAd != null) {
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
                // This replaces the load_ads listener.
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        image.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // After the Google ad closes, the image stays visible only if a Facebook
                        // ad is ready, and then a fresh Google ad is requested.
                        if (!interstitialAd.isAdLoaded()) {
                            image.setVisibility(View.GONE);
                        }
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if (i != 3) {
                            mInterstitial.loadAd(new AdRequest.Builder().build());
                        }
                    }
                });
            } else if (interstitialAd.isAdLoaded()) {
                // This is reached only when the Google ad is not loaded.
                interstitialAd.show();
                // The new listener replaces the one set in load_ads and adds a dismissal handler.
                interstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                        image.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        // On dismissal the image is hidden unless a Google ad is ready, and unlike
                        // the Google close handler, no new Facebook ad is requested here.
                        if (!mInterstitial.isLoaded()) {
                            image.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
    }

}
