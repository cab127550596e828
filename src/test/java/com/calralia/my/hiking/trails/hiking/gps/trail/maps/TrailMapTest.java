/*
 * Drives the trail detail and track map screens against the server TestServer starts, reading
 * results from views, started intents, the database, toasts and sent SMS. Detail screens are built
 * with a trail id extra and are waited on until their title changes from the app name. Map screens
 * get start coordinates and a name as string extras, plus a saved place in preferences. Tabs.buy
 * is static, so tests that set it put it back.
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
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.TrackMap;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Trail_Detail;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrailMapTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private Trail_Detail detail(String id) throws Exception {
        Trail_Detail screen = Robolectric.buildActivity(Trail_Detail.class,
                new Intent(app, Trail_Detail.class).putExtra("id", id)).setup().get();
        // The title only changes from the app name once the trail's answer has arrived, so this is
        // the sign that the screen is filled.
        TestServer.idleUntil(() -> screen.getTitle().length() > 0 && !screen.getTitle().equals(app.getString(R.string.app_name)));
        return screen;
    }

    static boolean filled(ImageView star) {
        // Compares the resource the star's drawable was made from with the filled-star drawable;
        // TrailsTest uses it too.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.trails_starfilled;
    }

    @Test
    public void detailShowsTheTrailAndItsMapOpensAfterTheAdCloses() throws Exception {
        Tabs.buy = false;
        Trail_Detail screen = detail("7002");
        assertEquals("Rattlesnake Ridge", ((TextView) screen.findViewById(R.id.tv_trackname)).getText().toString());
        assertEquals("North Bend, Washington", ((TextView) screen.findViewById(R.id.tvlocation)).getText().toString());
        assertEquals("4 Miles", ((TextView) screen.findViewById(R.id.tvlength)).getText().toString());
        assertEquals("3.8", ((TextView) screen.findViewById(R.id.tv_rating)).getText().toString());
        assertEquals("Muddy in places", ((TextView) screen.findViewById(R.id.tvammenites)).getText().toString());
        // A rating of 3.8 fills the third star but not the fourth, so the rating is not rounded up
        // to the next whole star.
        assertTrue(filled(screen.findViewById(R.id.iv_star3)));
        assertFalse(filled(screen.findViewById(R.id.iv_star4)));

        screen.findViewById(R.id.btn_trail_detail).performClick();
        // The click records the trail first, so id 7002 is the first row of the recent-trails
        // table.
        assertEquals("7002", new DataBaseAdapter(app).open().getAll().get(0).get("id"));
        // Nothing starts at once, because the map waits on work posted to the main looper.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A condition that never holds makes this a fixed wait: 200 rounds of 25 ms, about 5
        // seconds, then one more idle.
        TestServer.idleUntil(() -> false);
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackMap.class.getName(), map.getComponent().getClassName());
        // Coordinates travel as strings, taken from the trail's answer.
        assertEquals("47.4345", map.getStringExtra("start_lat"));
        assertEquals("Rattlesnake Ridge", map.getStringExtra("name"));
    }

    @Test
    public void boughtDetailOpensTheMapWithoutAnAd() throws Exception {
        // Tabs.buy is static and shared across tests. With it true, the map opens on the click
        // itself without idling, and the field is set back to false at the end.
        Tabs.buy = true;
        Trail_Detail screen = detail("7101");
        assertTrue(filled(screen.findViewById(R.id.iv_star5)));
        screen.findViewById(R.id.btn_trail_detail).performClick();
        assertEquals(TrackMap.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Tabs.buy = false;
    }

    @Test
    public void detailOfAnUnknownTrailLeavesTheMapButtonInactive() throws Exception {
        Trail_Detail screen = Robolectric.buildActivity(Trail_Detail.class,
                new Intent(app, Trail_Detail.class).putExtra("id", "9999")).setup().get();
        // Gives the answer for an id the server doesn't know the full 5-second wait before
        // clicking, so an inactive button can't be mistaken for a slow answer.
        TestServer.idleUntil(() -> false);
        screen.findViewById(R.id.btn_trail_detail).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(new DataBaseAdapter(app).open().getAll().isEmpty());
    }

    @Test
    public void detailLeftBeforeItsTrailArrivedAsksAgainOnReturn() throws Exception {
        // The screen is only created and started, so it is stopped before its answer can be
        // handled.
        ActivityController<Trail_Detail> controller = Robolectric.buildActivity(Trail_Detail.class,
                new Intent(app, Trail_Detail.class).putExtra("id", "7003")).create().start();
        controller.stop();
        // Lets whatever the first request posted run while the screen is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume().visible();
        TextView name = controller.get().findViewById(R.id.tv_trackname);
        // The name fills only after restart and resume, which the test takes as the screen asking
        // for the trail again.
        TestServer.idleUntil(() -> name.length() > 0);
        assertEquals("Twin Lakes Path", name.getText().toString());
    }

    @Test
    public void detailOfATrailWithoutAPictureShowsTheRest() throws Exception {
        Trail_Detail screen = Robolectric.buildActivity(Trail_Detail.class,
                new Intent(app, Trail_Detail.class).putExtra("id", "9999")).setup().get();
        JSONObject trail = new JSONObject().put("name", "Bare Knob").put("location", "Nowhere").put("difficulty", "green")
                .put("stars", "2").put("summary", "").put("conditionStatus", "").put("length", "1").put("latitude", "47")
                .put("longitude", "-121").put("conditionDetails", "").put("imgMedium", "");
        // Calls the response handler directly with one trail whose imgMedium is empty, checking
        // that the other fields still reach the title.
        screen.onResponse(new JSONObject().put("trails", new JSONArray().put(trail)));
        assertEquals("Bare Knob", screen.getTitle().toString());
    }

    private TrackMap trackMap() {
        // Grants only fine location; trackMapWithoutPermission leaves it ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return trackMapWithoutPermission();
    }

    private TrackMap trackMapWithoutPermission() {
        // The saved place is where the walking route starts. The start_lat and start_long extras,
        // passed as strings, are where the route ends and where the marker goes.
        app.getSharedPreferences("location", 0).edit().putFloat("lat", 47.5f).putFloat("lon", -121.75f).commit();
        return Robolectric.buildActivity(TrackMap.class, new Intent(app, TrackMap.class)
                .putExtra("start_lat", "47.4871").putExtra("start_long", "-121.7862")
                .putExtra("name", "Cedar Falls Loop")).setup().get();
    }

    /** The screen's map, once it is ready. */
    private static GoogleMap map(TrackMap screen) {
        // A one-element array lets the async callback hand the map back out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The ready callback arrives through the main looper, so idling it fills map[0]; without
        // this, null would be returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void trackMapShowsTheStartAndTheWalkingRouteFromTheSavedPlace() throws Exception {
        TrackMap screen = trackMap();
        GoogleMap map = map(screen);
        // The route comes from the server after the marker, so the test waits until a polyline
        // exists.
        TestServer.idleUntil(() -> !map.polylines.isEmpty());

        MarkerOptions start = map.markers.get(0);
        assertEquals("Start Point", start.title);
        assertEquals(47.4871, start.position.latitude, 1e-9);
        assertEquals(-121.7862, map.cameraTarget.longitude, 1e-9);
        assertEquals(14f, map.cameraZoom, 0);
        assertTrue(map.myLocationEnabled);
        List<LatLng> route = map.polylines.get(0).points;
        // The route is checked to 1e-5, looser than the 1e-9 used for the marker, whose position
        // comes straight from the intent's strings.
        assertEquals(47.5, route.get(0).latitude, 1e-5);
        assertEquals(-121.75, route.get(0).longitude, 1e-5);
        assertEquals(47.4871, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(-121.7862, route.get(route.size() - 1).longitude, 1e-5);

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        assertEquals("Cedar Falls Loop", title.getText().toString());
        assertNotNull(title.getTypeface());
        // Clicks every ImageButton in the toolbar. The navigation button is one of them, and its
        // click finishes the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trackMapWithoutLocationPermissionStillShowsTheStart() throws Exception {
        GoogleMap map = map(trackMapWithoutPermission());
        assertFalse(map.myLocationEnabled);
        assertEquals("Start Point", map.markers.get(0).title);
        assertEquals(47.4871, map.cameraTarget.latitude, 1e-9);
    }

    @Test
    public void emergencyButtonTextsTheStoredNumberOrSaysThereIsNone() {
        // With no emergency_number in app_preferences, the button only shows a toast.
        trackMap().findViewById(R.id.btn_sendmessage).performClick();
        assertEquals("No Emergency number", ShadowToast.getTextOfLatestToast());

        app.getSharedPreferences("app_preferences", 0).edit().putString("emergency_number", "5551234").commit();
        // A new screen is built after the number is stored, and its button sends the fixed text to
        // that number.
        trackMap().findViewById(R.id.btn_sendmessage).performClick();
        assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("its an emergency.", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
