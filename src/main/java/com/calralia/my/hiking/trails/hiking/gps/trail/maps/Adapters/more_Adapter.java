/*
 * Lists option strings in a RecyclerView, one more_items row per entry, with onBindViewHolder
 * putting the string at each position into the row's opt text view and getItemCount following the
 * list's size.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.R;

import java.util.ArrayList;

public class more_Adapter extends RecyclerView.Adapter<more_Adapter.MyViewHolder> {

    private ArrayList<String> options;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView option;
        ImageView icon;

        /**
         * Finds the row's opt text view once, when the row is created, so binding only has to set
         * its text.
         */
        public MyViewHolder(View view) {
            super(view);
            option = (TextView) view.findViewById(R.id.opt);

        }
    }

    public more_Adapter(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The caller's list is read by position, so positions must stay within its current size.
        String option = options.get(position);


        holder.option.setText(option);



    }

    @Override
    public int getItemCount() {
        return options.size();
    }

}
