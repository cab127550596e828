/*
 * Robolectric tests of the More menu and what it opens: each row's target, the rate prompt's two
 * answers, both More fragments on a device without a store, the map type choice, and ad removal
 * through a wrapped billing client. Menu rows are found by their tag, not their position.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment.more;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment.overview;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Idles the looper so the pager's pages and posted work exist before a test looks for
     * fragments.
     */
    private Tabs tabs() {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /** Clicks the More menu's row with the label and returns what it started. */
    private Intent choose(Tabs tabs, String label) {
        return choose(tabs, more.class, label);
    }

    /**
     * Takes the menu list from the last fragment of the given class and clicks every row whose tag
     * equals the label. It then idles and returns the next started activity, or null.
     */
    private Intent choose(Tabs tabs, Class<? extends Fragment> kind, String label) {
        ListView menu = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) menu = fragment.getView().findViewById(R.id.more);
        }
        for (int i = 0; i < menu.getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (label.equals(row.getTag())) menu.performItemClick(row, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void moreMenuRowsOpenWhatTheySay() {
        Tabs tabs = tabs();
        Intent recentScreen = choose(tabs, "Recent");
        assertEquals(recent.class.getName(), recentScreen.getComponent().getClassName());
        // Recent flips its "banner" extra on each launch, so whatever the first click sent, the
        // second must send the opposite.
        boolean banner = recentScreen.getBooleanExtra("banner", true);
        assertEquals(!banner, choose(tabs, "Recent").getBooleanExtra("banner", banner));
        assertEquals(Settings.class.getName(), choose(tabs, "Map Types").getComponent().getClassName());
        assertEquals(buy_panel.class.getName(), choose(tabs, "Remove Ads").getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/developer?id=", choose(tabs, "More Apps").getDataString());
        // Share wraps an ACTION_SEND in a chooser.
        Intent share = choose(tabs, "Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void rateUsYesStoresRatedAndOpensTheStoreAndNoAsksForFeedback() {
        Tabs tabs = tabs();
        choose(tabs, "Rate us");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After yes, rated must be stored and the store's page for this package opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("rated", false));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(tabs).getNextStartedActivity().getDataString());

        choose(tabs, "Rate us");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After no, the dialogg feedback screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogg.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        dialogg feedback = Robolectric.buildActivity(dialogg.class).setup().get();
        feedback.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void bothMoreMenusShareThisAppAndRateOnADeviceWithoutAStore() {
        Tabs tabs = tabs();
        // Adds the location package's More fragment beside the pager's, so both menus are tested
        // in one activity.
        tabs.getSupportFragmentManager().beginTransaction()
                .add(new com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment.more(), null).commitNow();
        for (Class<? extends Fragment> kind : Arrays.asList(more.class,
                com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment.more.class)) {
            Intent share = choose(tabs, kind, "Share").getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_name)));

            app.getSharedPreferences("apprater", 0).edit().clear().commit();
            // With activity checks on, starting an intent that nothing resolves throws, as on a
            // device without a store. Rate us must still record rated and close its prompt.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            choose(tabs, kind, "Rate us");
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("rated", false));
            assertFalse(prompt.isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void choosingAMapTypeSetsTheMapSavesItAndReturnsToTheMapPage() {
        tabs();
        // Leaves the map page first, so coming back to page 0 is a real change.
        Tabs.mViewPager.setCurrentItem(2);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, overview.googlemap1.mapType);
        assertEquals(0, Tabs.mViewPager.getCurrentItem());
        // The chosen view id is saved as "type" in the "maps" prefs, the key overview.onMapReady
        // reads.
        assertEquals(R.id.satellite, app.getSharedPreferences("maps", 0).getInt("type", 0));
        assertTrue(settings.isFinishing());

        // A fresh Tabs rebuilds the map, which must come back as satellite from the saved id.
        tabs();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, overview.googlemap1.mapType);
    }

    @Test
    public void removeAdsStoresOnlyAPurchaseTheStoreConfirms() {
        buy_panel panel = Robolectric.buildActivity(buy_panel.class).setup().get();
        List<String> asked = new ArrayList<>();
        // Wraps the billing client to record each product id asked for, while still running the
        // real purchase call.
        panel.bp = new BillingProcessor(panel, null, panel) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                asked.add(productId);
                return super.purchase(activity, productId);
            }
        };
        panel.findViewById(R.id.six_months).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("remove_ads_six_months"), asked);
        // Asking is not buying: nothing is stored and Tabs.buy stays false until the store
        // confirms.
        assertFalse(app.getSharedPreferences("ads", 0).contains("buy"));
        assertFalse(Tabs.buy);

        // Stands in for the store's confirmation: duration 6 is stored, and a new splash reads the
        // purchase as held.
        panel.onProductPurchased("remove_ads_six_months", null);
        assertTrue(Tabs.buy);
        assertEquals(6, app.getSharedPreferences("ads", 0).getInt("duration", 0));
        assertTrue(Robolectric.buildActivity(view_splash.class).create().get().buy);
        // Reset because the static flag would otherwise carry into later tests.
        Tabs.buy = false;
    }
}
