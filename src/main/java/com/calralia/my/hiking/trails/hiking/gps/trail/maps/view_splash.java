/*
 * Shows a full-screen splash, works out from the "ads" preferences whether a paid ad-free period
 * is still active, and after four seconds moves on to Tabs, showing an interstitial first if it is
 * not. onCreate calls check_InApp before scheduling the timer, so buy is settled by the time the
 * timer reads it. Facebook and AdMob interstitials load in parallel, and the timer shows Facebook
 * first, then AdMob, and otherwise goes straight to Tabs. The timer then sets done, which lets
 * onResume forward to Tabs when the user comes back from an ad.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class view_splash extends AppCompatActivity {

    private InterstitialAd interstitial_main;
    /**
     * Set by check_InApp. True skips both interstitials.
     */
    boolean buy;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Becomes true once the timer has run, whatever branch it took.
     */
    boolean done = false;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full-screen flags are set before the content view is inflated.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        // **************** to Check purchase  ************************
        check_InApp();
        Fabric.with(this, new Crashlytics());
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(view_splash.this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial_splash));

        //request for ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        //facebook
        interstitial_main = new InterstitialAd(this, getString(R.string.fb_intertitial_splash));

        // Set listeners for the Interstitial Ad
        interstitial_main.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
            }
        });

        interstitial_main.loadAd();


        // The 4000 ms gives both interstitials time to load before one is chosen.
        handler.postDelayed(new Runnable() {
            public void run() {
                /* Create an Intent that will start the Menu-Activity. */
                if (buy == false) {
                    if (interstitial_main.isAdLoaded()) {
                        interstitial_main.show();
                        interstitial_main.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                if (isFinishing()) return; // onResume has already moved on
                                Intent intent = new Intent(view_splash.this, Tabs.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent mainIntent = new Intent(view_splash.this, Tabs.class);
                        startActivity(mainIntent);
                        finish();
                    }
                    // Attached on every non-purchased path, but it fires only when an AdMob
                    // interstitial is actually closed.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (isFinishing()) return; // onResume has already moved on
                            Intent intent = new Intent(view_splash.this, Tabs.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    Intent intent = new Intent(view_splash.this, Tabs.class);
                    startActivity(intent);
                    finish();

                }
                // Set even in branches that have already called finish(), so onResume's
                // isFinishing check is what stops a second Tabs launch.
                done = true;
            }

        }, 4000);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Covers coming back from an ad, so the user is not left on the splash, unless the ad's
        // close listener has already opened Tabs.
        if (done == true && !isFinishing()) {
            Intent intent = new Intent(view_splash.this, Tabs.class);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the 4 seconds are up cancels the timer, so no ad or Tabs follows.
        handler.removeCallbacksAndMessages(null);
        interstitial_main.destroy();
    }

    /**
     * Ends a timed ad-free purchase once its period has passed, resetting the stored flag and the
     * buy field.
     */
    public void check_InApp() {
        /*************** To check Purchased or Not  **************/
        SharedPreferences repairRecord = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        buy = (repairRecord.getBoolean("buy", false));
        Boolean forever = repairRecord.getBoolean("forever", false);
        int duration1;
        // Only timed purchases can expire; a "forever" purchase keeps buy as stored.
        if (buy == true && forever == false) {
            Calendar cal = Calendar.getInstance();

            long milli = cal.getTimeInMillis();

            long add_milli = repairRecord.getLong("Ad_time", 0);
            Date current_time = new Date(milli);
            Date add_time = new Date(add_milli);
            duration1 = repairRecord.getInt("duration", 0);
            // A duration of 0 returns early, leaving buy true.
            if (duration1 == 0) {
                return;
            }

            long diffInMillisec = current_time.getTime() - add_time.getTime();

            // toDays truncates, so 29.9 elapsed days count as 29.
            long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec);
            // Duration 6 means a 180-day period; any other value is compared directly as a number
            // of days. For example, a duration of 30 with Ad_time 31 days ago gives 31 >= 30,
            // which resets the purchase.
            if (duration1 == 6) {
                if (duration1 == 6 && diffInDays >= 180) {
                    SharedPreferences settings = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE); // 0 - for private mode
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("buy", false);
                    editor.putLong("Ad_time", 0);
                    editor.putString("duration", "0");
                    editor.commit();
                    // Clearing the field as well makes this launch show ads, not just later ones.
                    buy = false;
                }
            } else {
                if (diffInDays >= duration1) {
                    SharedPreferences settings = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE); // 0 - for private mode
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("buy", false);
                    editor.putLong("Ad_time", 0);
                    editor.putString("duration", "0");
                    editor.commit();
                    buy = false;

                }
            }
        }


    }
}
