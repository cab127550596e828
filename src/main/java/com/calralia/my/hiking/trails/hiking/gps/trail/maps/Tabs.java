package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment.more;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment.overview;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment.trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment.trails_search;

/**
 * Main screen: the map, the nearby trails, the search and the More menu, one page each.
 */
public class Tabs extends AppCompatActivity {
    /**
     * Ads were bought, as view_splash's purchase check left it in the "ads" prefs.
     */
    public static boolean buy;
    /**
     * Raised by AppRater when it is time to ask for a rating.
     */
    public static boolean feedback;
    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        buy = getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean("buy", false);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // All four pages stay created, so the More page can show the rate prompt below.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new overview();
                    case 1:
                        return new trails();
                    case 2:
                        return new trails_search();
                    default:
                        return new more();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        AppRater.app_launched(this, getPackageName(), getString(R.string.app_name));
        if (feedback) {
            feedback = false;
            // Runs once the pager has laid out its pages.
            mViewPager.post(() -> {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof more) {
                        ((more) fragment).rate();
                    }
                }
            });
        }
    }
}
