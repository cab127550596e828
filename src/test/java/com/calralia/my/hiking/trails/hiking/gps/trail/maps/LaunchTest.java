/*
 * Robolectric tests of the launch path. The splash shows an interstitial and then opens Tabs once,
 * and a recorded purchase skips the ad. Timed purchases expire after their days, and the rate
 * prompt comes on the fifth launch. Each test seeds the prefs the launch code reads and advances
 * the main looper past the splash delay.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private view_splash launchAfterSplash() {
        view_splash splash = Robolectric.buildActivity(view_splash.class).setup().get();
        // Four seconds of looper time carries the splash past its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    private static boolean adShown(view_splash splash) {
        // Read by reflection. A shown ad no longer counts as loaded, so not loaded means shown.
        InterstitialAd ad = ReflectionHelpers.getField(splash, "interstitial_main");
        return !ad.isAdLoaded();
    }

    @Test
    public void splashShowsAnInterstitialAndOpensTabsWhenItCloses() {
        view_splash splash = launchAfterSplash();
        assertTrue(adShown(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Tabs.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself after starting Tabs.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashesOpenTabsOnceAfterTheirAdAndNotAtAllWhenLeftEarly() {
        for (Class<? extends Activity> kind : Arrays.asList(view_splash.class,
                com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.view_splash.class)) {
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(kind).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // A pause and resume after the ad must not start Tabs again, so the second
            // getNextStartedActivity call must return null.
            shown.pause().resume();
            assertEquals(Tabs.class.getName(), shadowOf(shown.get()).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(shown.get()).getNextStartedActivity());

            ActivityController<? extends Activity> left = Robolectric.buildActivity(kind).setup();
            // Backing out and destroying before the delay ends must start nothing, and the
            // interstitial must stay loaded and unshown.
            left.get().onBackPressed();
            left.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(shadowOf(left.get()).getNextStartedActivity());
            assertTrue(((com.google.android.gms.ads.InterstitialAd) ReflectionHelpers.getField(left.get(), "mInterstitialAd")).isLoaded());
        }
    }

    @Test
    public void boughtLaunchGoesStraightToTabsWithoutAnAd() {
        // A forever purchase, with the keys buy_panel writes for one.
        app.getSharedPreferences("ads", 0).edit().putBoolean("buy", true).putBoolean("forever", true).commit();
        view_splash splash = launchAfterSplash();
        assertFalse(adShown(splash));
        assertEquals(Tabs.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether a timed purchase made daysAgo days ago is still held after the launch's check. */
    private boolean stillBought(int duration, long daysAgo) {
        SharedPreferences ads = app.getSharedPreferences("ads", 0);
        // clear() drops keys from earlier calls. Ad_time is set daysAgo days plus one minute back,
        // so the purchase is just past that many full days.
        ads.edit().clear().putBoolean("buy", true).putInt("duration", duration)
                .putLong("Ad_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo) - 60000).commit();
        boolean buy = Robolectric.buildActivity(view_splash.class).create().get().buy;
        // The launch check is expected to write an expiry back to the prefs, so the stored flag
        // must match the field.
        assertEquals(buy, ads.getBoolean("buy", false));
        return buy;
    }

    @Test
    public void timedPurchasesExpireAfterTheirDaysWithSixMeaning180() {
        // Duration 30 counts days: the purchase is held at 29 days and a minute, and lost at 30.
        // Duration 6 is held at 179 and lost at 180, so it stands for 180 days. Duration 0 with no
        // forever flag is still held at 1000 days.
        assertTrue(stillBought(30, 29));
        assertFalse(stillBought(30, 30));
        assertTrue(stillBought(6, 179));
        assertFalse(stillBought(6, 180));
        assertTrue(stillBought(0, 1000));
    }

    private AlertDialog launchTabsAfter(long launches, boolean rated) {
        // Seeds the launch count and the rated flag kept in the "apprater" prefs.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", launches).putBoolean("rated", rated).commit();
        Robolectric.buildActivity(Tabs.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratePromptComesAtTheFifthLaunchUnlessRated() {
        // A stored count of 3 brings no prompt, but 4 does, since this launch is the fifth. The
        // prompt resets the count to 0 and clears Tabs.feedback. With rated set, no new dialog
        // appears, so the latest dialog is still the dismissed one.
        assertNull(launchTabsAfter(3, false));
        AlertDialog prompt = launchTabsAfter(4, false);
        assertTrue(prompt.isShowing());
        assertFalse(Tabs.feedback);
        assertEquals(0, app.getSharedPreferences("apprater", 0).getLong("launch_count", -1));
        prompt.dismiss();
        assertSame(prompt, launchTabsAfter(4, true));
    }
}
