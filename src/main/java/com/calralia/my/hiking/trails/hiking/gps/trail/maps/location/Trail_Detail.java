/*
 * Shows one trail's details, fetched from a web service by the trail's id, and opens TrackMap at
 * that trail's start. onCreate reads the id from the intent, opens a DataBaseAdapter, builds the
 * request URL and queues a Volley GET. The reply arrives in onResponse, which fills the views and
 * records the start coordinates and name. The start button does nothing until those coordinates
 * arrive; then it passes the trail to the adapter's insertEntry and opens TrackMap, first showing
 * an interstitial ad when ads are on. load_ads keeps both ad networks retrying their loads after
 * failures.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest.Builder;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomJSONObjectRequest;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomVolleyRequestQueue;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.DataBaseAdapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Tabs;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class Trail_Detail extends AppCompatActivity implements Response.Listener, Response.ErrorListener {
    private RequestQueue mQueue;
    public static final String REQUEST_TAG = "MainVolleyActivity";
    TextView tv_trackname, tv_rating, tv_tracklocation, tv_length, tv_difficuty, tv_detail, tv_time, tv_ammenities, mTitle;
    ImageView star1, star2, star3, star4, star5, img_trail;
    Button btn_trail_detail;
    /**
     * start_lat also works as the loaded flag: onCreate sets it to the empty string and only
     * onResponse replaces it, so both the button and onRestart test it for emptiness.
     */
    String start_lat, start_long, trail_id, name, end_lat, end_long, final_url;
    DataBaseAdapter dataBaseAdapter;

    /**
     * Copied from Tabs.buy when the activity is constructed. When it is true, load_ads never runs
     * and both ad fields stay null; every use of them is behind a !buy branch or a null check.
     */
    boolean buy = Tabs.buy;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitial_main;
    /**
     * Flips on every accepted tap while ads are on, so the Facebook ad is tried only on alternate
     * taps. The first tap, with detail false, may show it; the second tap skips straight to AdMob.
     */
    private boolean detail = false;
    /**
     * These hold the retries posted by load_ads so that onDestroy can remove any that are still
     * pending.
     */
    Handler handler_admob, handler_fb;
    Runnable admob, fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trail__detail);
        if (!this.buy) {
            load_ads();
        }
        this.start_lat = "";
        this.trail_id = getIntent().getStringExtra("id");
        this.dataBaseAdapter = new DataBaseAdapter(this);
        // The adapter returned by open replaces the field. It stays open for the screen's whole
        // life and is closed in onDestroy.
        this.dataBaseAdapter = this.dataBaseAdapter.open();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.btn_trail_detail = (Button) findViewById(R.id.btn_trail_detail);
        this.tv_trackname = (TextView) findViewById(R.id.tv_trackname);
        this.tv_rating = (TextView) findViewById(R.id.tv_rating);
        this.tv_tracklocation = (TextView) findViewById(R.id.tvlocation);
        this.tv_length = (TextView) findViewById(R.id.tvlength);
        this.tv_difficuty = (TextView) findViewById(R.id.tvdifficulty);
        this.tv_detail = (TextView) findViewById(R.id.tvdetail);
        this.tv_time = (TextView) findViewById(R.id.tvtime);
        this.img_trail = (ImageView) findViewById(R.id.img_trail);
        this.star1 = (ImageView) findViewById(R.id.iv_star1);
        this.star2 = (ImageView) findViewById(R.id.iv_star2);
        this.star3 = (ImageView) findViewById(R.id.iv_star3);
        this.star4 = (ImageView) findViewById(R.id.iv_star4);
        this.star5 = (ImageView) findViewById(R.id.iv_star5);
        this.tv_ammenities = (TextView) findViewById(R.id.tvammenites);
        this.btn_trail_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored until onResponse has set start_lat, so a tap before the details
                // arrive, or after a failed request, does nothing.
                if (!start_lat.equals("")) {
                    Intent i = new Intent(Trail_Detail.this, TrackMap.class);
                    i.putExtra("start_lat", start_lat);
                    i.putExtra("start_long", start_long);
                    i.putExtra("name", name);
                    // Each accepted tap passes the trail id and request URL to insertEntry,
                    // including taps that go on to show an ad, so repeated taps call it again.
                    dataBaseAdapter.insertEntry(trail_id, final_url);
                    if (buy) {
                        startActivity(i);
                    } else {
                        // When an ad is shown, TrackMap opens from the ad's close callback. A
                        // fresh ad load is requested first, so the next tap can have an ad ready.
                        if (interstitial_main.isAdLoaded() && !detail) {
                            interstitial_main.show();
                            interstitial_main.setAdListener(new AbstractAdListener() {
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    interstitial_main.loadAd();
                                    startActivity(i);
                                }
                            });
                        } else if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    mInterstitialAd.loadAd(new Builder().build());
                                    startActivity(i);
                                }
                            });
                        } else {
                            startActivity(i);
                        }
                        detail = !detail;
                    }
                }
            }
        });
        this.mQueue = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        // The id is appended without URL encoding, so it must already be URL-safe; id 123 gives
        // ids=123. The same string is kept in final_url for onRestart and insertEntry.
        this.final_url = "https://www.hikingproject.com/data/get-trails-by-id?ids=" + this.trail_id + "&key=YOUR_API_KEY";
        // The request's tag lets onStop cancel it, and onRestart sends it again.
        CustomJSONObjectRequest jsObject_request = new CustomJSONObjectRequest(Request.Method.GET, this.final_url, new JSONObject(), this, this);
        jsObject_request.setTag(REQUEST_TAG);
        this.mQueue.add(jsObject_request);
    }

    /**
     * The home arrow enabled in onCreate finishes the screen. The call still falls through to the
     * superclass and returns its result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void putSharedPrefvalue(String key, int value) {
        // Uses the private file "recent". commit writes synchronously and its result is ignored.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("recent", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Reads an int from the same "recent" file, returning 0 when the key is missing.
     */
    public int getSharedPrefvalue(String key) {
        return getApplicationContext().getSharedPreferences("recent", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * String overload of the same synchronous write to "recent".
     */
    public void putSharedPrefvalue(String key, String value) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("recent", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onRestart() {
        super.onRestart();
        // The request that onStop cancelled goes out again while the details have not arrived.
        if (this.start_lat.equals("")) {
            CustomJSONObjectRequest jsObject_request = new CustomJSONObjectRequest(Request.Method.GET, this.final_url, new JSONObject(), this, this);
            jsObject_request.setTag(REQUEST_TAG);
            this.mQueue.add(jsObject_request);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Ad reloads still waiting, the Facebook ad and the database opened in onCreate end with
        // the screen.
        if (this.handler_admob != null) {
            this.handler_admob.removeCallbacksAndMessages(null);
        }
        if (this.handler_fb != null) {
            this.handler_fb.removeCallbacksAndMessages(null);
        }
        if (this.interstitial_main != null) {
            this.interstitial_main.destroy();
        }
        this.dataBaseAdapter.close();
    }

    /**
     * Cancels every request tagged REQUEST_TAG, so a request cancelled here never reaches
     * onResponse. onRestart reissues it if the details are still missing.
     */
    protected void onStop() {
        super.onStop();
        if (this.mQueue != null) {
            this.mQueue.cancelAll(REQUEST_TAG);
        }
    }

    /**
     * Errors are ignored: the views keep their layout text and start_lat stays empty. The start
     * button therefore stays inert until a later onRestart retries the request.
     */
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * Reads only the first element of the "trails" array. Fields are set in the order written, and
     * a JSONException from a missing key stops the method at that point. For example, a reply
     * without "summary" leaves start_lat empty, so the button stays inert.
     */
    public void onResponse(Object response) {
        try {
            JSONObject myObject = new JSONObject(String.valueOf(response));
            JSONObject itm = myObject.getJSONArray("trails").getJSONObject(0);
            this.tv_trackname.setText(itm.getString("name"));
            this.tv_tracklocation.setText(itm.getString("location"));
            this.tv_trackname.setText(itm.getString("name"));
            this.tv_difficuty.setText(itm.getString("difficulty"));
            float starvalue = Float.parseFloat(itm.getString("stars"));
            // The rating is shown as the parsed float, so a stars value of "4" is displayed as
            // 4.0.
            this.tv_rating.setText(String.valueOf(starvalue));
            this.tv_detail.setText(itm.getString("summary"));
            this.tv_time.setText(itm.getString("conditionStatus"));
            this.tv_length.setText(itm.getString("length") + " Miles");
            this.start_lat = itm.getString("latitude");
            this.start_long = itm.getString("longitude");
            this.tv_ammenities.setText(itm.getString("conditionDetails"));
            // A trail without a picture has an empty imgMedium, which Picasso refuses.
            if (!itm.getString("imgMedium").isEmpty()) {
                Picasso.with(this).load(itm.getString("imgMedium")).into(this.img_trail);
            }
            // Stars fill by whole-number thresholds with no half star: a rating of 3.6 fills stars
            // one to three. Stars above the rating keep the image set in the layout.
            if (starvalue >= 1.0f) {
                this.star1.setImageResource(R.drawable.trails_starfilled);
            }
            if (starvalue >= 2.0f) {
                this.star2.setImageResource(R.drawable.trails_starfilled);
            }
            if (starvalue >= 3.0f) {
                this.star3.setImageResource(R.drawable.trails_starfilled);
            }
            if (starvalue >= 4.0f) {
                this.star4.setImageResource(R.drawable.trails_starfilled);
            }
            if (starvalue >= 5.0f) {
                this.star5.setImageResource(R.drawable.trails_starfilled);
            }
            setTitle(itm.getString("name"));
            this.name = itm.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates both interstitials and starts loading each one; onCreate calls this only when buy is
     * false. An AdMob failure is retried through handler_admob: code 3 waits 900000 ms (15
     * minutes) and any other code waits 2000 ms. Each retry is a new loadAd, whose failure comes
     * back here while this listener is set.
     */
    public void load_ads() {
        this.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial_details));
        this.mInterstitialAd.loadAd(new Builder().build());
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    handler_admob = new Handler();
                    admob = new Runnable() {
                        public void run() {
                            mInterstitialAd.loadAd(new Builder().build());
                        }
                    };
                    if (i == 3) {
                        handler_admob.postDelayed(admob, 900000);
                    } else {
                        handler_admob.postDelayed(admob, 2000);
                    }
                } catch (Exception ex) {
                }
            }
        });
        this.interstitial_main = new InterstitialAd(getApplicationContext(), getString(R.string.fb_intertitial_details));
        this.interstitial_main.setAdListener(new AbstractAdListener() {
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }

            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // Pending Facebook retries are cleared before a new one is posted, so at most one
                // 30000 ms reload is waiting at a time. Two errors in a row still leave only one
                // reload queued.
                if (handler_fb != null) {
                    handler_fb.removeCallbacksAndMessages(null);
                }
                handler_fb = new Handler();
                fb = new Runnable() {
                    public void run() {
                        interstitial_main.loadAd();
                    }
                };
                try {
                    handler_fb.postDelayed(fb, 30000);
                } catch (Exception ex) {
                }
            }
        });
        // Loading starts only after the listener is set, so even an early error reaches onError
        // and schedules a retry.
        this.interstitial_main.loadAd();
    }
}
