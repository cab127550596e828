/*
 * Manages one AdMob and one Facebook Audience Network interstitial, held in static fields shared
 * by every caller, and uses an ImageView as a button whose visibility tracks whether either ad is
 * ready. load_ads must run first. It creates each ad once, with listeners that reveal the image on
 * load and request again on failure. Later calls either reload an ad that isn't ready or reveal
 * the image for one that is. show_ad then shows AdMob if it is loaded, otherwise Facebook, and
 * swaps in listeners that update the image and reloading when the ad closes.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class load_ad {


   /**
    * Facebook interstitial, created on the first load_ads call; show_ad does nothing while it is
    * still null.
    */
   public static InterstitialAd interstitialAd;
    static Context context;
    // The latest caller's image, which every listener updates.
    static ImageView image;

    /**
     * AdMob interstitial; it stays null until the first load_ads call, which is what the branch
     * below tests.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitial;


    public static void load_ads(Context context, ImageView img) {
        image = img;

        if (mInterstitial==null) {

            // Hidden until an ad arrives; the onAdLoaded callback of either network's listener
            // makes it visible again.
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

                    // error code 3 means no fill; retry on any other failure
                    if (i != 3) {
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                    }
                }




            });


        } else {

            // The ad already exists here: an ad that isn't ready is requested again, and a ready
            // one reveals the image at once.
            if (!mInterstitial.isLoaded()) {

                mInterstitial.loadAd(new AdRequest.Builder().build());

            } else {

                if (mInterstitial.isLoaded()) {

                    img.setVisibility(View.VISIBLE);
                }
            }
        }

        if(interstitialAd==null)
        {

            interstitialAd=new InterstitialAd(context,context.getString(R.string.fb_intertitial_animation));

            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);

                    image.setVisibility(View.VISIBLE);

                }

                @Override
                public void onError(Ad ad, AdError error) {
                    super.onError(ad, error);

                    // Unlike the AdMob listener, this retries after every error whatever its
                    // cause.
                    interstitialAd.loadAd();



                }
            });


            interstitialAd.loadAd();


        }else
        {

            // Same pattern as the AdMob branch, except that any exception thrown by the new
            // request is caught and dropped.
            if(!interstitialAd.isAdLoaded())
            {
                try {
                    interstitialAd.loadAd();

                }catch (Exception e)
                {

                }


            }else
            {

                if(interstitialAd.isAdLoaded())
                {
                    img.setVisibility(View.VISIBLE);

                }

            }
        }

        }

    public static void show_ad(ImageView img ) {
        image = img;


        // AdMob has priority when both networks have an ad ready.
        if (mInterstitial != null && interstitialAd!=null) {

            if (mInterstitial.isLoaded()) {

                mInterstitial.show();

                // After showing, the listener is replaced so that closing this ad updates the
                // image and starts a new request, keeping the same retry rule on failure as
                // load_ads.
                mInterstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        image.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // The shown AdMob ad is used up and its reload has only just begun, so the
                        // image stays visible only if Facebook still holds a ready ad.
                        if(!interstitialAd.isAdLoaded())
                        {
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
            } else {

                // Fallback for when AdMob isn't ready; if neither ad is loaded the call does
                // nothing and leaves the image as it is.
                if(interstitialAd.isAdLoaded())
                {
                    interstitialAd.show();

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

                            // The image is kept only while AdMob has an ad ready; no new Facebook
                            // ad is requested here, so that happens on the next load_ads call.
                            if(!mInterstitial.isLoaded())
                            {
                                image.setVisibility(View.INVISIBLE);
                            }

                        }
                    });


                }

            }


        }

    }

}
