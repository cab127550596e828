/*
 * Robolectric tests of the animated ad icon on the Settings screen, of the login screen's choice
 * of banner, and of signing in with a device account. The icon tests pause frame drawing and
 * advance the main looper in small steps. The static Tabs.buy is set for each case and put back
 * where a test raises it.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdIconLoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the clock in steps, each letting a paused frame draw and release what waits for it. */
    private static void idleFor(int seconds) {
        // Example: idleFor(6) runs 60 steps of 100 ms each.
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void movingIconStartsAfterTheDelayAndATapShowsAnInterstitial() {
        // Static, so a value left over from another test would keep the icon hidden; it is set
        // before the screen is built.
        Tabs.buy = false;
        // Frames wait for the clock: unpaused, the icon's endless animation would draw them all at once.
        ShadowChoreographer.setPaused(true);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        View icon = settings.findViewById(R.id.img), button = settings.findViewById(R.id.btn);
        // Six seconds in, the plain button is still expected on screen.
        idleFor(6);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Two seconds more, eight in all, and the icon is expected to have replaced the button,
        // which is also disabled.
        idleFor(2);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertFalse(button.isEnabled());

        // load_ad's static interstitial must be loaded before the tap. The tap shows it and
        // empties it, and one second later it is expected to be loaded again.
        assertTrue(load_ad.mInterstitial.isLoaded());
        icon.performClick();
        assertFalse(load_ad.mInterstitial.isLoaded());
        idleFor(1);
        assertTrue(load_ad.mInterstitial.isLoaded());
    }

    @Test
    public void movingIconsEdgesAreMeasuredInsideTheParentsPadding() {
        RelativeLayout parent = new RelativeLayout(app);
        // Worked example: a parent 1000 pixels high, with top padding 10 and bottom padding 30,
        // holds a 100-pixel icon. The expected bottom edge is 1000 - 10 - 30 - 100 = 860 and the
        // top edge is 0, so edges are counted from inside the top padding.
        parent.setPadding(0, 10, 0, 30);
        ImageView icon = new ImageView(app);
        parent.addView(icon, new RelativeLayout.LayoutParams(100, 100));
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1000);
        Map edges = new AnimIcon(parent, new Button(app), icon, null).getMovableEdge(parent, icon);
        assertEquals(0f, (Float) edges.get("Top"), 0);
        assertEquals(860f, (Float) edges.get("Bottom"), 0);
    }

    @Test
    public void boughtScreensShowNoMovingIcon() {
        // With a purchase recorded, the icon stays invisible after the same eight seconds. The
        // flag is put back afterwards for later tests.
        Tabs.buy = true;
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        idleFor(8);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.img).getVisibility());
        Tabs.buy = false;
    }

    /**
     * The "banner" extra picks which ad banner the login screen shows.
     */
    private LoginActivity login(boolean admob) {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("banner", admob)).setup().get();
    }

    @Test
    public void loginShowsTheBannerItsExtraAsksFor() {
        LoginActivity admob = login(true);
        assertEquals(View.VISIBLE, admob.findViewById(R.id.adView).getVisibility());
        // With true, the layout's own adView shows and the container keeps its single child.
        assertEquals(1, ((LinearLayout) admob.findViewById(R.id.banner_container)).getChildCount());

        LoginActivity audienceNetwork = login(false);
        assertEquals(View.GONE, audienceNetwork.findViewById(R.id.adView).getVisibility());
        // With false, adView is gone and a com.facebook.ads AdView is added after the container's
        // first child.
        View added = ((LinearLayout) audienceNetwork.findViewById(R.id.banner_container)).getChildAt(1);
        assertTrue(added instanceof com.facebook.ads.AdView);
    }

    @Test
    public void loginSignsInWithADeviceAccountAndSignsOut() {
        List<String> launcher = new ArrayList<>();
        // Collects this package's launcher activities; both the splash and the login screen are
        // expected as entry points.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            launcher.add(entry.activityInfo.name);
        }
        assertTrue(launcher.contains(view_splash.class.getName()));
        assertTrue(launcher.contains(LoginActivity.class.getName()));

        // Adds one account of the "com.google" type, the type GPlusFragment asks AccountManager
        // for.
        shadowOf(AccountManager.get(app)).addAccount(new Account("hiker@example.com", "com.google"));
        LoginActivity screen = login(true);
        TextView status = screen.findViewById(R.id.status);
        assertEquals("Not signed in", status.getText().toString());

        screen.findViewById(R.id.sign_in).performClick();
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the dialog's first and only row, then idles so the choice handler runs.
        accounts.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Signed in as hiker@example.com", status.getText().toString());
        assertEquals("hiker@example.com", app.getSharedPreferences("account", 0).getString("email", ""));
        assertEquals(View.GONE, screen.findViewById(R.id.sign_in).getVisibility());

        // Signing out must restore the status text and remove the "email" key entirely.
        screen.findViewById(R.id.sign_out).performClick();
        assertEquals("Not signed in", status.getText().toString());
        assertFalse(app.getSharedPreferences("account", 0).contains("email"));
    }
}
