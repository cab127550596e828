/*
 * Lists up to five of the user's most recently saved trails by reading stored trail ids from
 * DataBaseAdapter and fetching their details from the hikingproject.com get-trails-by-id endpoint
 * in a single GET request. onCreate opens the database, sets up ads when the user has not bought
 * them out, builds the request URL and queues a CustomJSONObjectRequest, passing this activity as
 * both the success and the error listener. onResponse parses the reply into the static trailslist
 * and attaches a new Recent_Trails_Adapter. A row tap reads that same list by position to open
 * Trail_Detail. onDestroy cancels the delayed icon animation and closes the database.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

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
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Adapters.Recent_Trails_Adapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomJSONObjectRequest;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomVolleyRequestQueue;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.RecyclerItemClickListener;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Trail_Detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class recent extends AppCompatActivity  implements Response.Listener, Response.ErrorListener {
    DataBaseAdapter dataBaseAdapter;
    private Recent_Trails_Adapter mAdapter;
    /**
     * Copied from the static Tabs.buy once, when the activity is constructed, so a later change to
     * Tabs.buy does not affect a screen that is already open.
     */
    Boolean buy = Tabs.buy;
    /**
     * True selects the AdMob banner and false selects the Facebook banner; onCreate overwrites the
     * default from the "banner" intent extra.
     */
    boolean banner = true;
    /**
     * Rows from dataBaseAdapter.getAll(), and each row is expected to hold an "id" entry.
     */
    ArrayList<HashMap<String, Object>> originalValues;
    /**
     * Static, so the list is shared by every instance and outlives the activity; onResponse
     * replaces it, and the click listener indexes into it by row position.
     */
    private static List<model_Trails> trailslist = new ArrayList<>();

    private RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd;

    /**
     * The tag set on the request, so queued requests can be looked up or cancelled by this value.
     */
    public static final String REQUEST_TAG = "MainVolleyActivity";
    private RequestQueue mQueue;
    /**
     * Created on the thread that builds the activity and used only for the 8-second delayed
     * animation, which onDestroy cancels.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        dataBaseAdapter = new DataBaseAdapter(
                getApplicationContext());
        // To return open toown DataBase
        dataBaseAdapter = dataBaseAdapter.open();
        banner = getIntent().getBooleanExtra("banner", true);
        // Banner ads, the interstitial and the delayed icon animation are all set up only when buy
        // is false.
        if (buy == false) {
            if (banner == true) {
                AdView adView = (AdView) this.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                facebook_banner();
            }
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial_details));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // After 8000 ms the icon animation starts; removeCallbacksAndMessages in onDestroy
            // drops this callback if the screen closes first.
            handler.postDelayed(() -> {
                animateButton();
            }, 8000);
        }
        this.setTitle("Recent");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mQueue = CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();

        // The code takes ids from the end of this list and treats the last rows as the newest.
        // With 7 rows it reads indices 6, 5, 4, 3 and 2, and the URL carries those ids newest
        // first.
        originalValues = dataBaseAdapter.getAll();
        int size = originalValues.size();
            String url = null;
            // Each branch joins 1 to 5 ids with commas. When size is 0, url stays null, and that
            // case is sent to the empty message below instead of to the network.
            if (size == 1) {
                String[] all_ids = new String[1];
                all_ids[0] = originalValues.get(size - 1).get("id").toString();
                url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + all_ids[0] + "&key=YOUR_HIKING_PROJECT_API_KEY";
            } else if (size == 2) {
                String[] all_ids = new String[2];
                all_ids[0] = originalValues.get(size - 1).get("id").toString();
                all_ids[1] = originalValues.get(size - 2).get("id").toString();
                url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + all_ids[0] + "," + all_ids[1] + "&key=YOUR_HIKING_PROJECT_API_KEY";
            } else if (size == 3) {
                String[] all_ids = new String[3];
                all_ids[0] = originalValues.get(size - 1).get("id").toString();
                all_ids[1] = originalValues.get(size - 2).get("id").toString();
                all_ids[2] = originalValues.get(size - 3).get("id").toString();
                url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + all_ids[0] + "," + all_ids[1] + "," + all_ids[2] + "&key=YOUR_HIKING_PROJECT_API_KEY";
            } else if (size == 4) {
                String[] all_ids = new String[4];
                all_ids[0] = originalValues.get(size - 1).get("id").toString();
                all_ids[1] = originalValues.get(size - 2).get("id").toString();
                all_ids[2] = originalValues.get(size - 3).get("id").toString();
                all_ids[3] = originalValues.get(size - 4).get("id").toString();
                url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + all_ids[0] + "," + all_ids[1] + "," + all_ids[2] + "," + all_ids[3] + "&key=YOUR_HIKING_PROJECT_API_KEY";
            } else if (size >= 5) {
                String[] all_ids = new String[5];
                all_ids[0] = originalValues.get(size - 1).get("id").toString();
                all_ids[1] = originalValues.get(size - 2).get("id").toString();
                all_ids[2] = originalValues.get(size - 3).get("id").toString();
                all_ids[3] = originalValues.get(size - 4).get("id").toString();
                all_ids[4] = originalValues.get(size - 5).get("id").toString();
                url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + all_ids[0] + "," + all_ids[1] + "," + all_ids[2] + "," + all_ids[3] + "," + all_ids[4] + "&key=YOUR_HIKING_PROJECT_API_KEY";
            }
            // mAdapter is still null at this point, so the list shows no rows until onResponse
            // attaches the adapter built from the reply.
            if(size>0) {
                CustomJSONObjectRequest mRequest = new CustomJSONObjectRequest(Request.Method.GET,
                        url, new JSONObject(),this, this);
                mRequest.setTag(REQUEST_TAG);
                mQueue.add(mRequest);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            }else
            {
                // Shown only when the database holds no trails. A failed request leaves the list
                // blank without this message, because onErrorResponse does nothing.
                TextView empty = (TextView)findViewById(R.id.empty);
                empty.setVisibility(View.VISIBLE);
            }

        // Added in both the empty and the non-empty case. Row positions match trailslist because
        // onResponse builds the adapter from that list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent i = new Intent(getApplicationContext(),Trail_Detail.class);
                // The numeric trail id is passed to Trail_Detail as a String extra.
                i.putExtra("id",""+trailslist.get(position).getTrail_id());
                startActivity(i);
            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Looks up the rl, btn and img views and hands them to AnimIcon, then starts its effect; the
     * layout must contain all three ids.
     */
    public void animateButton() {
        AnimIcon animIcon;
        RelativeLayout full_layout = (RelativeLayout) this.findViewById(R.id.rl);
        Button target = (Button) this.findViewById(R.id.btn);
        ImageView img = (ImageView) this.findViewById(R.id.img);
        animIcon = new AnimIcon(full_layout, target, img, recent.this);
        animIcon.onButtonClicked();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // app icon in action bar clicked; goto parent activity.
        if (item.getItemId() == android.R.id.home) {
            // The Up button just closes this screen, returning to whatever activity started it.
            this.finish();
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
     * Reads a string from the "account" preferences file and returns "" when the key is absent.
     */
    public String getSharedPrefvalue(String key) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            return preferences.getString(key, "");
        }
        return "";
    }

    @Override
    public void onResponse(Object response) {
        try {
            // The response is turned into text and parsed again, so any response object whose
            // string form is a JSON object with a "trails" array works here.
            JSONObject jo = new JSONObject(String.valueOf(response));
            JSONArray trails = jo.getJSONArray("trails");
            // A new list replaces the shared one, which leaves any earlier adapter holding the old
            // list.
            trailslist = new ArrayList<>();
            for (int i = 0; i < trails.length(); i++) {
                JSONObject jsonObject = trails.getJSONObject(i);
                String name = jsonObject.getString("name");
                String location = jsonObject.getString("location");
                String stars = jsonObject.getString("stars");
                // The id and coordinates are read as strings and then converted. The catch below
                // handles only JSONException, not a number-format failure.
                int trail_id = Integer.parseInt(jsonObject.getString("id"));
                Double lat = Double.valueOf(jsonObject.getString("latitude"));
                Double lng = Double.valueOf(jsonObject.getString("longitude"));
                String imgMedium = jsonObject.getString("imgMedium");
                model_Trails trails1 = new model_Trails(name, stars, location, trail_id,lat,lng,imgMedium);
                trailslist.add(trails1);
            }
            // The adapter is built only after the whole array has been parsed, so a mid-array JSON
            // error leaves the previous adapter in place.
            mAdapter = new Recent_Trails_Adapter(getApplicationContext(), trailslist);
            recyclerView.setAdapter(mAdapter);

        } catch (JSONException e) {
            // A malformed reply is only logged, and the screen keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
    /**
     * Hides the AdMob banner and adds a 50-dp-high Facebook banner to banner_container in its
     * place.
     */
    public void facebook_banner()
    {
        //        Fb_banner
        LinearLayout ad_container =(LinearLayout) findViewById(R.id.banner_container);
        AdView adView_fb = (AdView) this.findViewById(R.id.adView);
        adView_fb.setVisibility(View.GONE);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_recent), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        ad_container.addView(adView);
        // Request an ad
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }
        });
        adView.loadAd();
    }
}
