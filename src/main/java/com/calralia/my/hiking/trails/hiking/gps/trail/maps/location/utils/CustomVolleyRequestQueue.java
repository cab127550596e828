package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

/**
 * The one request queue of the app.
 */
public class CustomVolleyRequestQueue {

    private static CustomVolleyRequestQueue mInstance;
    private final RequestQueue mRequestQueue;

    private CustomVolleyRequestQueue(Context context) {
        mRequestQueue = new RequestQueue(new DiskBasedCache(context.getCacheDir(), 10 * 1024 * 1024),
                new BasicNetwork(new HurlStack(CustomVolleyRequestQueue::serverUrl)));
        mRequestQueue.start();
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue(context.getApplicationContext());
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * The "trails.server" setting, absent on a phone, names a server (such as http://127.0.0.1:8080)
     * that takes the place of a URL's https://host part.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("trails.server");
        return server == null ? url : url.replaceFirst("^https://[^/]+", server);
    }
}
