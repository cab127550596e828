package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.R;

import java.util.ArrayList;

/**
 * Shows each string of the list as the text of one more_items row.
 */
public class more_Adapter  extends RecyclerView.Adapter<more_Adapter.MyViewHolder>{

    private ArrayList<String> options;
    Context context; /// context of the app
    public more_Adapter(Context context,ArrayList<String> options) {
        this.context = context;
        // The list is stored by reference, so changes to it appear only after the adapter is
        // notified.
        this.options = options;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        public TextView option;
        public MyViewHolder(View view) {
            super(view); // getting the view of the each item in the list  to set up the views
            // Only the opt text view is looked up, and the holder's icon stays null.
            option = (TextView) view.findViewById(R.id.opt);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the more_items layout, View v will hold one item of the list
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_items, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //here is where you actually publish the data in the recycler views
        String option = options.get(position); //// getting the each object out of list and going to show it in the ListView

        // The string is shown exactly as stored, so an empty entry gives a blank row.
        holder.option.setText(option); // publishing options

    }

    /**
     * One row per string in the list.
     */
    @Override
    public int getItemCount() {
        // return the size here
        return options.size();
    }
}
