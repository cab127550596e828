/*
 * Fetches trails near the saved position and lets the user narrow them by name as they type.
 * onResponse fills the static trailslist, then calls filter with the current search text. filter
 * builds a matching sublist, stores it in shownList and installs an adapter over that sublist.
 * Taps index into shownList, so a tapped position always refers to the list on screen, whether it
 * is filtered or not.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public class trails_search extends Fragment implements Response.Listener, Response.ErrorListener {


    public static final String REQUEST_TAG = "MainVolleyActivity";
    /**
     * This list is static and shared by every instance; it holds the full, unfiltered result from
     * the last reply.
     */
    private static List<model_Trails> trailslist = new ArrayList<model_Trails>();
    // Trails currently shown in the list (full or filtered)
    private List<model_Trails> shownList = trailslist;
    private RecyclerView recyclerView;
    private TextView empty;
    private Trails_Adapter mAdapter;
    private RequestQueue mQueue;
    private EditText searchField;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragment_trails_search, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        empty = (TextView) v.findViewById(R.id.empty);

        mQueue = CustomVolleyRequestQueue.getInstance(getActivity()).getRequestQueue();

        // The search radius is maxDistance=100, much smaller than the 10000 used by the trails
        // fragment.
        String url = "https://www.hikingproject.com/data/get-trails?lat="+(double) getSharedPrefvalue("lat")+"&lon=" +
                (double) getSharedPrefvalue("lon")+"&maxDistance=100&key=YOUR_API_KEY";

        CustomJSONObjectRequest request = new CustomJSONObjectRequest(Request.Method.GET, url, new JSONObject(), this, this);
        request.setTag(REQUEST_TAG);
        mQueue.add(request);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i=new Intent(getActivity(), Trail_Detail.class);
                // The trail is looked up in shownList, not trailslist, because after filtering the
                // positions match the filtered adapter.
                i.putExtra("id",""+shownList.get(position).getTrail_id());
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));


        searchField = (EditText) v.findViewById(R.id.search);
        // Any edit to the text, including clearing it, runs filter again on the full list.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // filter runs after each change with the whole current text.
                filter(editable.toString());

            }
        });


        // The search key hides the keyboard and consumes the event; any other action returns false
        // so the default handling still runs.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });


        return v;
    }


    /**
     * Reads from the private "location" preferences file, and returns 0 when the key is absent.
     */
    public Float getSharedPrefvalue(String key){
        SharedPreferences pref = getContext().getSharedPreferences("location", Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getFloat(key,0);
    }
    /**
     * Matches case-insensitive substrings of the trail name. For example, "ridge" matches "Blue
     * Ridge Loop". An empty string matches every trail, so clearing the field shows the full list
     * again.
     */
    void filter(String text){

        ArrayList<model_Trails> temp = new ArrayList();
        // Always searches the full trailslist, so deleting characters can bring back trails that
        // an earlier filter dropped.
        for(model_Trails x : trailslist){
            if(x.getTrail_name().toLowerCase().contains(text.toLowerCase())){
                temp.add(x);
            }
        }
        // shownList must change together with the adapter, or tap positions would point to the
        // wrong trail.
        shownList = temp;
        //update recyclerview
        mAdapter = new Trails_Adapter(getActivity(), temp);

        mAdapter.notifyDataSetChanged();

        // A fresh adapter over the filtered list replaces the current one in the view.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(Object o) {


        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(o));

            // If the "trails" key is missing, a JSONException is thrown; the catch leaves the
            // current list and adapter as they are.
            JSONArray jsonArray = jsonObject.getJSONArray("trails");

            // A new list replaces the shared full list before it is filled, so filter only sees
            // the latest results.
            trailslist = new ArrayList<model_Trails>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);

                String text_name = obj.getString("name");

                String text_location=obj.getString("location");

                String text_rating=obj.getString("stars");


                // The id is read as a string and parsed to int; a numeric id of 42 becomes "42"
                // and then 42.
                int id = Integer.parseInt(obj.getString("id"));

                Double start_lat= Double.valueOf(obj.getString("latitude"));

                Double start_lon= Double.valueOf(obj.getString("longitude"));

                String img_name= obj.getString("imgMedium");




                model_Trails trail =new model_Trails(text_name,text_rating,text_location,id,start_lat,start_lon,img_name);
                trailslist.add(trail);
            }

            // The empty message is shown only when the reply holds no trails; an empty filter
            // result does not show it.
            if(!(trailslist.size()> 0)){
                empty.setVisibility(View.VISIBLE);
            }

            // Text typed before the response arrived filters the new list, as it would have.
            filter(searchField.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
