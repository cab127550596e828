/*
 * Full-screen splash that, unless ads have been paid for, shows an interstitial after four seconds
 * and then opens `Tabs`. `check_InApp` runs first; it sets `buy` from the "ads" preferences and
 * clears a purchase whose period has run out. Facebook and AdMob interstitials are both loaded at
 * start. When the timer fires, Facebook is preferred if it has loaded, then AdMob, otherwise
 * `Tabs` opens at once. Closing either ad opens `Tabs`; `done` lets `onResume` do the same on
 * returning from an ad, and the `isFinishing` checks keep `Tabs` from being started twice.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location;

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
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Tabs;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class view_splash extends AppCompatActivity {
    private InterstitialAd interstitial_main;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set once the timer has run, so `onResume` only moves on after that point and not on the
     * first resume.
     */
    boolean done = false;
    private final Handler handler = new Handler();
    /**
     * Filled by `check_InApp` during `onCreate`, before the timer reads it.
     */
    boolean buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams. FLAG_FULLSCREEN );
        setContentView(R.layout.splash);

        check_InApp();
        Fabric.with(this, new Crashlytics());

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial_splash));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Its listener here only calls `super`; the timer replaces it with one that opens `Tabs`
        // on dismissal.
        interstitial_main = new InterstitialAd(this, getString(R.string.fb_intertitial_splash));
        interstitial_main.setAdListener(new AbstractAdListener(){
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                super.onError(ad, adError);
            }
        });
        interstitial_main.loadAd();
        // After 4000 ms, decides between an ad and going straight to `Tabs`.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!buy) {
                    // The Facebook interstitial takes priority when both have loaded.
                    if (interstitial_main.isAdLoaded()) {
                        interstitial_main.show();
                        // Set after `show()`; closing the ad starts `Tabs` and ends the splash.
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
                    } else {
                        // AdMob is used only when the Facebook ad has not loaded; if neither has,
                        // `Tabs` opens without an ad.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(view_splash.this, Tabs.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Attached in every not-bought path, including those where AdMob was not
                    // shown, so its close callback also leads to `Tabs`.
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
                // Set on every path, so coming back to this activity from a shown ad lets
                // `onResume` open `Tabs`.
                done = true;
            }
        }, 4000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unless the ad's close listener has already opened Tabs.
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
        // Frees the Facebook interstitial created in `onCreate`.
        interstitial_main.destroy();
    }

    /**
     * When `buy` is set and "forever" is not, compares the whole days since "Ad_time" with
     * "duration". Once the period has passed, it resets the stored purchase and sets `buy` to
     * false so ads show on this launch.
     */
    public void check_InApp() {
        SharedPreferences settings;
        settings = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        buy = settings.getBoolean("buy", false);
        long time1 = 0;
        if (buy) {
            if (!settings.getBoolean("forever", false)) {
                Calendar cal = Calendar.getInstance();
                long time2 = cal.getTimeInMillis();
                time1 = settings.getLong("Ad_time", 0);
                Date currentDate = new Date(time2);
                Date oldDate = new Date(time1);
                int getduration = settings.getInt("duration", 0);
                // A zero duration leaves `buy` true with no expiry check.
                if (getduration == 0) {
                    return;
                } else {
                    long difference = currentDate.getTime() - oldDate.getTime();
                    // `toDays` truncates: 10 days and 5 hours counts as 10, so a duration of 7 has
                    // expired and a duration of 14 has not.
                    long getdifference = TimeUnit.MILLISECONDS.toDays(difference);
                    if (getduration != 6) {
                        if (getdifference >= getduration) {
                            SharedPreferences settings1;
                            SharedPreferences.Editor editor;
                            settings1 = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
                            editor = settings1.edit();
                            editor.putBoolean("buy", false);
                            editor.putLong("Ad_time", 0);
                            editor.putString("duration", "0");
                            // `commit` writes the reset synchronously before `buy` is cleared
                            // here.
                            editor.commit();
                            buy = false;
                        }
                    } else if (getduration == 6) {
                        // a duration of 6 stands for a six-month (180 day) period
                        if (getdifference >= 180) {
                            // Reached at 180 days or more: 179 days keeps the purchase, 180 resets
                            // it exactly as the branch above does.
                            SharedPreferences settings1;
                            SharedPreferences.Editor editor;
                            settings1 = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
                            editor = settings1.edit();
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
    }


}
