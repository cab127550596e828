/*
 * Shows the trails listed in a local database as a list loaded from the Hiking Project web
 * service. The ids of the last five or fewer rows that `getAll` returns are joined into one GET
 * request, with the last row first. `onResponse` parses the reply into `trailslist` and installs
 * an adapter over it. The touch listener uses that same list to open `Trail_Detail` for a tapped
 * row. Ads are set up only when `Tabs.buy` is false: an AdMob or Facebook banner chosen by the
 * "banner" extra, an AdMob interstitial, and an icon animation after eight seconds. The handler
 * and the database are released in `onDestroy`.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Adapters.Recent_Trails_Adapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomJSONObjectRequest;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomVolleyRequestQueue;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.RecyclerItemClickListener;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.AnimIcon;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.DataBaseAdapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Tabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class recent extends AppCompatActivity implements Response.Listener, Response.ErrorListener {
    /**
     * Copied from `Tabs.buy` when the activity object is built, so later changes to that field do
     * not reach this screen.
     */
    Boolean buy = Tabs.buy;
    boolean banner=true;

    private RecyclerView recyclerView;
    private Recent_Trails_Adapter mAdapter;
    /**
     * Attached to the trails request so requests from this screen can be found in the shared queue
     * by tag.
     */
    public static final String REQUEST_TAG = "MainVolleyActivity";
    private RequestQueue mQueue;
    /**
     * Static, so one list is shared by every instance. `onResponse` replaces it as a whole, and
     * the click handler indexes it by adapter position.
     */
    private static List<model_Trails> trailslist = new ArrayList<>();
    DataBaseAdapter dataBaseAdapter;
    /**
     * Rows from `getAll`; only each row's "id" value is read, through `toString`.
     */
    ArrayList<HashMap<String, Object>> originalValues;
    private InterstitialAd mInterstitialAd;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.recent);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        dataBaseAdapter = new DataBaseAdapter(getApplicationContext());
        // `open()` returns the adapter that the queries below go through; it stays open until
        // `onDestroy` closes it.
        dataBaseAdapter = dataBaseAdapter.open();
        // With no extra the default is true, which selects the AdMob banner; false selects the
        // Facebook banner.
        banner=getIntent().getBooleanExtra("banner",true);

        if (!buy) {

            if (banner){
                AdView adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                facebook_banner();
            }

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial_details));
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest2);


            // Runs `animateButton` after 8000 ms; `onDestroy` removes it if the screen closes
            // first.
            handler.postDelayed(() -> animateButton(), 8000L);
        }

        setTitle("Recent");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initialize the request queue
        mQueue = CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
                .getRequestQueue();

        String[] ids;
        // The row count picks one of the branches below, and so how many ids go into the request,
        // from one to five.
        originalValues = dataBaseAdapter.getAll();
        int size = originalValues.size();
        String url = null;
        // Ids are taken from the end of the list backwards. For example, with 7 rows the last
        // branch reads indices 6, 5, 4, 3, 2, and the query becomes ids=a,b,c,d,e in that order.
        // With 0 rows no branch matches and `url` stays null.
        if (size == 1) {
            ids = new String[]{originalValues.get(size - 1).get("id").toString()};

            url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + ids[0] + "&key=YOUR_HIKING_PROJECT_API_KEY";


        } else if (size == 2) {
            ids = new String[]{originalValues.get(size - 1).get("id").toString(), originalValues.get(size - 2).get("id").toString()};

            url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + ids[0] + ","+ids[1]+ "&key=YOUR_HIKING_PROJECT_API_KEY";


        } else if (size == 3) {
            ids = new String[]{originalValues.get(size - 1).get("id").toString(), originalValues.get(size - 2).get("id").toString(),originalValues.get(size - 3).get("id").toString()};

            url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + ids[0] + ","+ids[1]+ ","+ids[2]+ "&key=YOUR_HIKING_PROJECT_API_KEY";


        } else if (size == 4) {
            ids = new String[]{originalValues.get(size - 1).get("id").toString(), originalValues.get(size - 2).get("id").toString(),originalValues.get(size - 3).get("id").toString(),originalValues.get(size - 4).get("id").toString()};


            url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + ids[0] + ","+ids[1]+ ","+ids[2]+ ","+ids[3]+ "&key=YOUR_HIKING_PROJECT_API_KEY";


        } else if (size >= 5) {
            ids = new String[]{originalValues.get(size - 1).get("id").toString(), originalValues.get(size - 2).get("id").toString(),originalValues.get(size - 3).get("id").toString(),originalValues.get(size - 4).get("id").toString(),originalValues.get(size - 5).get("id").toString()};


            url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + ids[0] + ","+ids[1]+ ","+ids[2]+ ","+ids[3]+ ","+ids[4]+"&key=YOUR_HIKING_PROJECT_API_KEY";


        }
        // The request is only sent when there is at least one row, so the null `url` of an empty
        // table is never used. Otherwise the "empty" text is shown instead.
        if (size > 0) {
            CustomJSONObjectRequest jsonObjReq = new CustomJSONObjectRequest(Request.Method.GET,
                    url, new JSONObject(), this, this);
            jsonObjReq.setTag(REQUEST_TAG);
            mQueue.add(jsonObjReq);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter that actually holds trails is created and set in `onResponse` once the
            // reply arrives.
            recyclerView.setAdapter(mAdapter);
        } else {
            TextView empty = (TextView) findViewById(R.id.empty);
            empty.setVisibility(View.VISIBLE);
        }
        // Registered whether or not a request was sent; a tap needs `trailslist` to have an entry
        // at that position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), Trail_Detail.class);
                // The position matches `trailslist` because `onResponse` builds the adapter from
                // that same list. The numeric id is passed on as a string extra.
                intent.putExtra("id", "" + trailslist.get(position).getTrail_id());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));


    }

    /**
     * Hands the layout, button and image views to `AnimIcon`; called from the delayed handler post
     * in `onCreate`.
     */
    public void animateButton() {
        RelativeLayout rl = ( RelativeLayout ) findViewById(R.id.rl);
        Button btn = ( Button ) findViewById(R.id.btn);
        ImageView img = ( ImageView ) findViewById(R.id.img);
        new AnimIcon ( rl, btn, img, recent.this ).onButtonClicked();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen, returning to whatever started it; the item
        // is still passed to `super`.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The icon's timer and the database opened in onCreate end with the screen.
        handler.removeCallbacksAndMessages(null);
        dataBaseAdapter.close();
    }

    /**
     * Reads a string from the "account" preferences, giving "" when the key is absent.
     */
    public String getSharedPrefvalue(String key) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(Object object) {
        try {
            // The reply is turned into text with `String.valueOf` and parsed again, so it works
            // for any object whose string form is the JSON body.
            JSONObject obj = new JSONObject(String.valueOf(object));
            JSONArray list = obj.getJSONArray("trails");
            // A fresh list on each reply, so a repeated response replaces the trails rather than
            // appending to them.
            trailslist = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj1 = list.getJSONObject(i);
                String name = obj1.getString("name");
                String location = obj1.getString("location");
                String stars = obj1.getString("stars");
                // `id`, `latitude` and `longitude` arrive as strings and are parsed here. A
                // non-numeric value throws a `NumberFormatException`, which the `JSONException`
                // catch below does not handle.
                int id = Integer.parseInt(obj1.getString("id"));
                Double latitude = Double.valueOf(obj1.getString("latitude"));
                Double longitude = Double.valueOf(obj1.getString("longitude"));
                String imgMedium = obj1.getString("imgMedium");
                model_Trails model_trails1 = new model_Trails(name, stars, location, id, latitude, longitude, imgMedium);
                trailslist.add(model_trails1);
            }
            // The new adapter is built over the freshly filled list and swapped into the view.
            mAdapter = new Recent_Trails_Adapter(getApplicationContext(), trailslist);
            recyclerView.setAdapter(mAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the AdMob banner view and adds a 50-dp Facebook banner to `banner_container`, using
     * the placement id from the `fb_banner_recent` resource.
     */
    public void facebook_banner(){
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        com.facebook.ads.AdView adView1 = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_recent), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContinar = (LinearLayout) findViewById(R.id.banner_container);
        adContinar.addView(adView1);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        // The listener's `onAdLoaded` does nothing, so loading has no visible effect beyond the
        // banner itself.
        adView1.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }
        });

        adView1.loadAd();
    }
}
