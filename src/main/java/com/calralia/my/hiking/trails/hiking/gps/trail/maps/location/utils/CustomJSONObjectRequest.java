/*
 * Thin subclass of Volley's JsonObjectRequest that adds no behaviour of its own.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON object request whose answer reaches the given listeners.
 */
public class CustomJSONObjectRequest extends JsonObjectRequest {

    /**
     * Passes every argument straight to JsonObjectRequest; a null jsonRequest sends no body.
     */
    public CustomJSONObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
