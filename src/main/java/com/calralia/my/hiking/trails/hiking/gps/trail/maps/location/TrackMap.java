/*
 * Shows a trail's start point on a map, draws a walking route to it, and offers a button that
 * sends a fixed emergency text message. onCreate reads the start coordinates and name from the
 * launching intent and asks the map fragment for its map. onMapReady then places the marker and,
 * with location permission, starts DownloadTask on the URL built by getDirectionsUrl. DownloadTask
 * fetches the response text through downloadUrl and hands it to ParserTask, which turns it into
 * point lists and draws a polyline on the map that onMapReady stored in googlemap.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.AppPreferences;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomVolleyRequestQueue;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.DirectionsJSONParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TrackMap extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap googlemap;
    Double start_lat,start_long;
    Toolbar toolbar;
    String url_global;
    Marker markerName;
    Button btn_sendmessage;
    /**
     * emergency_number is read from AppPreferences once in onCreate and never re-read, so a number
     * changed elsewhere takes effect only the next time this screen is created.
     */
    String emergency_number, message;

    SupportMapFragment mSupportMapFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_track_map);

        initilizeMap();

        // Both extras must hold decimal strings: Trail_Detail passes the trail's latitude and
        // longitude text from its server reply, so for example "39.9" becomes 39.9.
        start_lat =Double.valueOf(getIntent().getStringExtra("start_lat"));
        start_long =Double.valueOf(getIntent().getStringExtra("start_long"));
        String name_of_marker=getIntent().getStringExtra("name");


        initToolBar(name_of_marker);
        btn_sendmessage= (Button) findViewById(R.id.btn_sendmessage);

        emergency_number= AppPreferences.getPreferences(this).getemergencynumber();
        message="its an emergency.";

        btn_sendmessage=(Button)findViewById(R.id.btn_sendmessage);
        btn_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored number shows a toast instead of sending. Because equals is
                // called on emergency_number, the preference getter must return a non-null string.
                if(!emergency_number.equals(""))
                {
                    sendSMS(emergency_number, message);
                }else
                {
                    Toast.makeText(TrackMap.this,"No Emergency number",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initilizeMap() {

        // The layout must contain a SupportMapFragment with id map. getMapAsync calls back
        // onMapReady on this activity once the map exists, and every map call in this class
        // happens from there.
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mSupportMapFragment.getMapAsync(this);

    }

    /**
     * Runs the download off the UI thread and starts ParserTask from onPostExecute, which runs on
     * the UI thread, so parsing begins only after the whole text has arrived. Any exception leaves
     * the result as the empty string, and that string is still handed to ParserTask.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }

    /**
     * Reads the whole response body as one string. The URL actually opened is strUrl passed
     * through CustomVolleyRequestQueue.serverUrl, while the log line shows strUrl as given. The
     * connection is wrapped by Firebase Performance's instrument so its timing is recorded. Lines
     * are joined with no separator, which keeps JSON intact because JSON text never needs its
     * newlines. Exceptions inside the try are logged and yield the empty string.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(CustomVolleyRequestQueue.serverUrl(strUrl));
            Log.e("url -->",strUrl);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Parses the directions JSON on a worker thread into a list of routes, each a list of maps
     * whose "lat" and "lng" keys hold decimal strings. The drawing then happens on the UI thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // This stays null when the text is not valid JSON or when the parser throws.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                // Each route gets a fresh point list and options object, so with two routes the
                // first route's options are built and then replaced by the second route's.
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);


                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // The line is 5 pixels wide and uses a fixed colour parsed from a hex string.
                // Geodesic segments follow the earth's curve instead of straight lines on the
                // projected map.
                lineOptions.width(5);
                int color = Color.parseColor("#24abe2");

                lineOptions.color(color);
                lineOptions.geodesic(true);
            }

            // Drawing polyline in the Google Map for the last route
            if (lineOptions == null)
                Toast.makeText(TrackMap.this, "no result", Toast.LENGTH_SHORT).show();
            else {

                // Reached only when at least one route was parsed. googlemap is already set here,
                // because this task chain is started from onMapReady after that assignment.
                googlemap.addPolyline(lineOptions);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googlemap = googleMap;

        // Without either location permission the method shows the start marker and moves the
        // camera, but enables no location layer and fetches no route from the saved place.
        boolean located = ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED;
        if (located) {
            googlemap.setMyLocationEnabled(true);
        }

        // This one point serves both as the marker position and as the route destination passed to
        // getDirectionsUrl below.
        LatLng location_marker= new LatLng(start_lat, start_long);
        googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(start_lat, start_long), 15));
        googlemap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
        // The marker uses the route_pointer1 drawable, and its title "Start Point" appears in the
        // info window when the marker is tapped.
        googlemap.addMarker(new MarkerOptions().position(location_marker).title("Start Point").icon(BitmapDescriptorFactory
                .fromResource(R.drawable.route_pointer1)));
        googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(location_marker, 14.0f));
        if (!located) {
            return;
        }

        // The origin comes from floats stored under "lat" and "lon" in the private "location"
        // preferences. A missing key yields 0, and each float is widened to double for LatLng.
        DownloadTask downloadTask = new DownloadTask();
        // The walking route from the place saved by the map page to the trail start.
        downloadTask.execute(getDirectionsUrl(new LatLng(getSharedPreferences("location", Context.MODE_PRIVATE).getFloat("lat", 0),
                getSharedPreferences("location", Context.MODE_PRIVATE).getFloat("lon", 0)), location_marker));
    }



    /**
     * Builds a Directions query for walking between two points as plain concatenated text, with no
     * escaping, because only numbers and fixed words go into it. A stored float of 47.6 widens to
     * the double 47.599998474121094, so the query reads origin=47.599998474121094,... . A double
     * destination prints as given, for example destination=39.9,-105.2.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {


        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor and travel mode
        String sensor = "sensor=false";
        String mode = "mode=walking";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;

        url_global=url;

        return url;
    }


    /**
     * Puts the layout's toolbar in place as the action bar and writes the title into its own
     * TextView, using the Calibri font loaded from assets. The built-in title is switched off so
     * the name does not appear twice. The navigation icon finishes the activity, returning to the
     * caller.
     */
    public void initToolBar(String toolbar_title) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle;
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        Typeface myTypeface;
        myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Calibri.ttf");

        mTitle.setTypeface(myTypeface);

        mTitle.setText(toolbar_title);

        // getSupportActionBar gives a non-null bar here only because setSupportActionBar was
        // called above, since onCreate requested FEATURE_NO_TITLE.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.route_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends a single text through the default SmsManager with no sent or delivery intents. The
     * "Message Sent" toast therefore means only that the call returned without throwing, not that
     * the text was delivered. A thrown exception, such as one for a missing SMS permission, shows
     * its message in a toast instead.
     */
    public void sendSMS(String phoneNumber, String message) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNumber, null, message, null, null);
            Toast.makeText(getApplicationContext(), "Message Sent",
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }


}
