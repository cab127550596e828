/*
 * Hosts the login screen: it shows an AdMob or Facebook banner chosen by the intent's banner extra
 * and adds a GPlusFragment to the fragment container. Seven seconds after creation it starts the
 * floating AnimIcon over the rl, btn and img views. onDestroy drops that pending start so it never
 * runs on a closed screen.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LoginActivity extends AppCompatActivity {
    /**
     * Static, so the value read from the last intent stays on the class for all later instances.
     */
    private static boolean banner = true;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // A missing extra counts as true and picks the AdMob banner.
        banner = getIntent().getBooleanExtra("banner", true);

        if (banner)
        {
            AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        }
        else
            facebook_banner();
        // Posted on the handler so that onDestroy can withdraw it.
        handler.postDelayed(
                () -> animateButton(),
                7000);


        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when the container is empty, which avoids duplicates.
        if (fragment == null) {
            fragment = new GPlusFragment();
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
    public void animateButton()
    {
        RelativeLayout rl=(RelativeLayout)findViewById(R.id.rl);
        Button btn=(Button)findViewById(R.id.btn);
        ImageView iv=(ImageView)findViewById(R.id.img);
        AnimIcon ai=new AnimIcon(rl,btn,iv,this);
        ai.onButtonClicked();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The icon's timer ends with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void facebook_banner() {


        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The AdMob view from the layout is hidden, and a Facebook banner 50 dp tall is added to
        // banner_container in its place; its listener ignores loaded events.
        mAdView.setVisibility(View.GONE);


        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_login), AdSize.BANNER_HEIGHT_50);


// Add the ad view to your activity layout
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);

        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        AbstractAdListener Listener = new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }
        };

// Request an ad
        adView.setAdListener(Listener);
        adView.loadAd();
    }
}
