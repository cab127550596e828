/*
 * Shows a list of trails near the user's saved position and opens a detail screen when one is
 * tapped. When the view is created, it reads the saved latitude and longitude and sends one GET
 * request with Volley, passing this fragment as both the success and error listener. onResponse
 * parses the returned "trails" array into the static trailslist and installs a new adapter over
 * it. The tap handler reads trailslist by position, so it depends on that list and the adapter
 * holding the same items in the same order.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Adapters.Trails_Adapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.R;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Trail_Detail;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomJSONObjectRequest;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.CustomVolleyRequestQueue;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Volley callbacks itself, so the request built in onCreateView reports straight back
 * to onResponse and onErrorResponse.
 */
public class trails extends Fragment implements Response.Listener, Response.ErrorListener {

    /**
     * Tagging the request with this name lets the queue cancel it by tag; trails_search uses the
     * same string.
     */
    public static final String REQUEST_TAG = "MainVolleyActivity";
    TextView empty;
    private RequestQueue mQueue;
    /**
     * This list is static, so every instance of this fragment shares it; onResponse replaces it
     * with a fresh list on each reply.
     */
    private static List<model_Trails> trailslist = new ArrayList<model_Trails>();
    private RecyclerView recyclerView;
    private Trails_Adapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragment_trails, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        empty = (TextView) v.findViewById(R.id.empty);

        // Requests go through the queue obtained from CustomVolleyRequestQueue for the activity,
        // not a queue created here.
        mQueue = CustomVolleyRequestQueue.getInstance(getActivity()).getRequestQueue();

         // The float read from preferences is widened to double before it goes into the query;
         // with nothing saved, this gives "lat=0.0&lon=0.0". maxDistance is 10000 here, compared
         // with 100 in trails_search.
         String url = "https://www.hikingproject.com/data/get-trails?lat="+(double) getSharedPrefvalue("lat")+"&lon=" +
                (double) getSharedPrefvalue("lon")+"&maxDistance=10000&key=YOUR_API_KEY";


        // The request body is an empty JSONObject, and this fragment handles both the reply and
        // any error.
        CustomJSONObjectRequest request = new CustomJSONObjectRequest(Request.Method.GET, url, new JSONObject(), this, this);
        request.setTag(REQUEST_TAG);
        mQueue.add(request);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list starts with whatever mAdapter holds; onResponse later sets an adapter that
        // holds the parsed trails.
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i=new Intent(getActivity(), Trail_Detail.class);
                // The int id is turned into a string by concatenation, so 7011192 becomes
                // "7011192", and it is passed under the key "id".
                i.putExtra("id",""+trailslist.get(position).getTrail_id());
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));




        return v;
    }


    /**
     * Reads from the private "location" preferences file, and returns 0 when the key is absent.
     */
    public Float getSharedPrefvalue(String key){
        SharedPreferences pref = getContext().getSharedPreferences("location", Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getFloat(key,0);
    }
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(Object o) {

        try {
            // The reply comes in as a plain Object; its string form is parsed back into a
            // JSONObject before the fields are read.
            JSONObject jsonObject = new JSONObject(String.valueOf(o));

            // If the reply has no "trails" array, this throws; the catch below then leaves the
            // earlier list and adapter in place.
            JSONArray jsonArray = jsonObject.getJSONArray("trails");

            // A new list replaces the shared one, so later taps look up positions in the newest
            // results.
            trailslist = new ArrayList<model_Trails>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);

                String text_name = obj.getString("name");

                String text_location=obj.getString("location");

                String text_rating=obj.getString("stars");

                // The id is read as a string and parsed to int; a numeric id of 42 comes back as
                // "42" and then 42.
                int id = Integer.parseInt(obj.getString("id"));

                // The coordinates are parsed from their string form into boxed Doubles.
                Double start_lat= Double.valueOf(obj.getString("latitude"));

                Double start_lon= Double.valueOf(obj.getString("longitude"));

                String img_name= obj.getString("imgMedium");




                model_Trails trail =new model_Trails(text_name,text_rating,text_location,id,start_lat,start_lon,img_name);
                trailslist.add(trail);
            }


            // The empty message is shown only when the reply holds no trails.
            if(!(trailslist.size()> 0)){
                empty.setVisibility(View.VISIBLE);
            }


            // A new adapter is built over the list just parsed and replaces the one the view
            // holds.
            mAdapter = new Trails_Adapter(getActivity(), trailslist);

            recyclerView.setAdapter(mAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
