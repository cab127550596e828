/*
 * Checks the main screen's pages, the trail list adapters and the recent-trails screen against the
 * server TestServer starts. Trail pages read the place saved under "location" in preferences, so
 * tests save one first, build Tabs, pick the page fragment by class and wait for its list to fill.
 * The names and tap helpers read rows and open them the way a user would, and TrailMapTest and
 * Start reuse them.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Adapters.Recent_Trails_Adapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment.overview;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Adapters.Trails_Adapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment.trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment.trails_search;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Trail_Detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrailsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private void saveLocation(float lat, float lon) {
        // The floats under lat and lon in the "location" preferences are what the trail pages
        // search around.
        app.getSharedPreferences("location", 0).edit().putFloat("lat", lat).putFloat("lon", lon).commit();
    }

    /** The page of the given kind in a new main screen. */
    private Fragment page(Class<? extends Fragment> kind) {
        // Builds a fresh Tabs on each call. Setup attaches the pager's fragments, so the page is
        // looked up among them.
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) return fragment;
        }
        throw new AssertionError(kind + " not in the pager");
    }

    /** The names of all the list's rows, shown or scrolled off. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder of view type 0 for each position, so rows not laid out on
        // screen are read too; names come back in adapter order.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.trail_name)).getText().toString());
        }
        return names;
    }

    /** Taps the row at the position and returns the trail id the opened screen was given. */
    static String tap(RecyclerView list, int position) {
        // getChildAt counts attached children, so the position matches the adapter position only
        // while the list is scrolled to its top.
        View row = list.getChildAt(position);
        // The centre of the row in the list's own coordinates, since getX and getY are relative to
        // the parent.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The started screen is read from the application, where the row's click starts it, rather
        // than from an activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Trail_Detail.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("id");
    }

    @Test
    public void mapPageSavesTheLastKnownPlaceForTheTrailPagesAndCentresOnIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location place = new Location(LocationManager.NETWORK_PROVIDER);
        place.setLatitude(40.01);
        place.setLongitude(-105.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place);
        // Building Tabs attaches the overview page, which takes the last known location set above
        // and writes it to the "location" preferences.
        page(overview.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40.01f, app.getSharedPreferences("location", 0).getFloat("lat", 0), 0);
        assertEquals(-105.3f, app.getSharedPreferences("location", 0).getFloat("lon", 0), 0);
        // googlemap1 is a static field on overview, so it is read without the page instance.
        assertTrue(overview.googlemap1.myLocationEnabled);
        assertEquals(40.01, overview.googlemap1.cameraTarget.latitude, 1e-9);
    }

    @Test
    public void nearbyTrailsListTheStubsTrailsAndATapOpensTheDetail() throws Exception {
        saveLocation(47.45f, -121.6f);
        View page = page(trails.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        // Eight trails come back for a place at 47.45, -121.6, in this order.
        assertEquals(Arrays.asList("Cedar Falls Loop", "Rattlesnake Ridge", "Twin Lakes Path", "Mesa Overlook",
                "Canyon Creek Trail", "Aspen Meadow Walk", "Granite Shore Trail", "Pine Ridge Climb"), names(list));
        assertEquals(View.GONE, page.findViewById(R.id.empty).getVisibility());
        // Row 1 is Rattlesnake Ridge, so the detail screen opens with id 7002.
        assertEquals("7002", tap(list, 1));
    }

    @Test
    public void nearbyTrailsShowTheEmptyTextWhenNoneAreNear() throws Exception {
        // A place at -45, 60 has no trails near it, so the list gets an adapter with zero rows and
        // the empty text shows.
        saveLocation(-45f, 60f);
        View page = page(trails.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void searchFiltersByNameWhileTypingAndATapOpensTheShownTrail() throws Exception {
        saveLocation(47.45f, -121.6f);
        View page = page(trails_search.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        // The search page lists three of the trails for the same place.
        assertEquals(Arrays.asList("Cedar Falls Loop", "Rattlesnake Ridge", "Twin Lakes Path"), names(list));

        EditText search = page.findViewById(R.id.search);
        // Upper-case LAKE still matches Twin Lakes Path, so matching ignores case.
        search.setText("LAKE");
        // A condition that is already true skips the loop and runs a single idle of the main
        // looper.
        TestServer.idleUntil(() -> true);
        assertEquals(Arrays.asList("Twin Lakes Path"), names(list));
        // Row 0 after filtering opens 7003, the shown trail's id, not the id the unfiltered first
        // row had.
        assertEquals("7003", tap(list, 0));
        search.setText("");
        TestServer.idleUntil(() -> true);
        assertEquals(3, names(list).size());

        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(search, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // The keyboard's search action hides the keyboard again.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnTrailsStarsAndPicture() throws Exception {
        // A 5.0 trail with a picture from the server, and a 1.5 trail with an empty picture url.
        List<model_Trails> rows = Arrays.asList(
                new model_Trails("Mesa Overlook", "5.0", "Boulder", 7101, 40.0, -105.3, System.getProperty("trails.server") + "/images/trail.png"),
                new model_Trails("Bare Knob", "1.5", "Nowhere", 7999, 47.0, -121.0, ""));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // Four adapters from two packages share the row layout and the same two rows.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new Trails_Adapter(app, rows),
                new com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Adapters.Recent_Trails_Adapter(app, rows),
                new com.calralia.my.hiking.trails.hiking.gps.trail.maps.Adapters.Trails_Adapter(app, rows),
                new Recent_Trails_Adapter(app, rows)}) {
            // One holder is bound to row 0 and then rebound to row 1, as happens when a row is
            // recycled.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            ImageView picture = holder.itemView.findViewById(R.id.img_trail_item);
            adapter.bindViewHolder(holder, 0);
            // Picasso hands finished pictures on in batches timed by the clock.
            for (int wait = 0; wait < 100 && picture.getDrawable() == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertNotNull(picture.getDrawable());
            assertTrue(TrailMapTest.filled(holder.itemView.findViewById(R.id.iv_litem_star5)));

            adapter.bindViewHolder(holder, 1);
            // A rating of 1.5 fills only the first star. The second star, and the fifth that row 0
            // filled, must both be cleared.
            assertTrue(TrailMapTest.filled(holder.itemView.findViewById(R.id.iv_litem_star1)));
            assertFalse(TrailMapTest.filled(holder.itemView.findViewById(R.id.iv_litem_star2)));
            assertFalse(TrailMapTest.filled(holder.itemView.findViewById(R.id.iv_litem_star5)));
            // An empty url must clear row 0's picture rather than leave it in place.
            assertNull(picture.getDrawable());
        }
    }

    @Test
    public void recentListsTheLastFiveRecordedTrailsNewestFirst() throws Exception {
        DataBaseAdapter db = new DataBaseAdapter(app).open();
        // Eight inserts with 7103 twice leave seven rows, so a repeated id adds no new row.
        for (String id : new String[]{"7001", "7002", "7003", "7101", "7102", "7103", "7201", "7103"}) {
            db.insertEntry(id, "url of " + id);
        }
        assertEquals(7, db.getAll().size());
        recent screen = Robolectric.buildActivity(recent.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        // Newest first and five at most gives 7201, 7103, 7102, 7101, 7003. The second 7103 insert
        // does not move that trail ahead of 7201.
        assertEquals(Arrays.asList("Granite Shore Trail", "Aspen Meadow Walk", "Canyon Creek Trail",
                "Mesa Overlook", "Twin Lakes Path"), names(list));
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        assertEquals("7201", tap(list, 0));
    }

    @Test
    public void recentShowsTheEmptyTextWhenNothingWasRecorded() {
        recent screen = Robolectric.buildActivity(recent.class).setup().get();
        // With nothing recorded, the empty text shows at once, with no wait for the server.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }
}
