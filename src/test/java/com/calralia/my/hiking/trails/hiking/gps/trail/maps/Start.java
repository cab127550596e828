/*
 * Runs the app from its launcher screen through to the Trails page in one pass. It carries the
 * intent the splash screen fires into a new Tabs screen and reads the list's rows with
 * TrailsTest.names, printing rather than asserting.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment.trails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start here (README): the stub server, a saved place near North Bend, the location
 * permission, then the launcher view_splash. Prints the screen reached and the Trails page's names.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestServer.start();
        // Written before any screen is built, so the Trails page finds this place when it loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("location", 0).edit()
                .putFloat("lat", 47.45f).putFloat("lon", -121.6f).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        view_splash splash = Robolectric.buildActivity(view_splash.class).setup().get();
        // Moving the main looper's clock on 4 seconds lets the splash's delayed work run before
        // its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Screen reached: " + next.getComponent().getShortClassName());

        // Builds Tabs from the splash's own intent, so any extras it carries reach the next
        // screen.
        Tabs tabs = Robolectric.buildActivity(Tabs.class, next).setup().get();
        RecyclerView list = null;
        // Keeps the recycler view of the trails fragment. It stays null if no such fragment is
        // attached, and the wait below would then fail.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof trails) {
                list = fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // An effectively final copy, because the lambda cannot capture list, which is reassigned
        // in the loop.
        RecyclerView rows = list;
        // Waits until the server's answer has given the list an adapter, for at most 200 rounds of
        // 25 ms.
        TestServer.idleUntil(() -> rows.getAdapter() != null);
        System.out.println("Trails page:");
        for (String name : TrailsTest.names(rows)) {
            System.out.println("  " + name);
        }
    }
}
