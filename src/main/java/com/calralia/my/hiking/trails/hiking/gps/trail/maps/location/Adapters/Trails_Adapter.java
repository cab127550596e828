package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds each model_Trails of the given list to a trails_item_copy row, using the same rules as
 * Recent_Trails_Adapter.
 */
public class Trails_Adapter extends RecyclerView.Adapter<Trails_Adapter.MyViewHolder>{

    /*The adapter telling the recycleView what to load and how many to load*/
    private List<model_Trails> trailslist;
    Context context; /// context of the app
    /*
    constructor receiving the data list to show
    */
    public Trails_Adapter(Context context,List<model_Trails> trailslist) {
        this.context = context;
        // The list is held by reference, so changes to it need an adapter notification before they
        // appear.
        this.trailslist = trailslist;
    }

    /*
    View holder keeping the views of a single item in the list
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView trail_name, rating,location;
        public ImageView img_trail_item,star1,star2,star3,star4,star5;
        public MyViewHolder(View view) {
            super(view); // getting the view of the each item in the list  to set up the views
            trail_name = (TextView) view.findViewById(R.id.trail_name);
            rating = (TextView) view.findViewById(R.id.trail_rating);
            location = (TextView) view.findViewById(R.id.trail_location);
            img_trail_item = (ImageView) view.findViewById(R.id.img_trail_item);
            star1 = (ImageView) view.findViewById(R.id.iv_litem_star1);
            star2 = (ImageView) view.findViewById(R.id.iv_litem_star2);
            star3 = (ImageView) view.findViewById(R.id.iv_litem_star3);
            star4 = (ImageView) view.findViewById(R.id.iv_litem_star4);
            star5 = (ImageView) view.findViewById(R.id.iv_litem_star5);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the trails_item_copy layout, View v will hold one item of the list
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trails_item_copy, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //here is where you actually publish the data in the recycler views
        model_Trails trail = trailslist.get(position); //// getting the each object out of list and going to show it in the ListView
        double rating = 0.0 ;
        // An empty rating becomes 0.0. A non-empty rating that is not a valid double throws
        // NumberFormatException here.
        if(trail.getTrail_rating().isEmpty())
            rating = 0.0;
        else
            rating =  Double.parseDouble(trail.getTrail_rating());

        /*** Here i am setting the title of the trail */
        holder.trail_name.setText(trail.getTrail_name()); // publishing the trail name in listview
        // Shows the parsed value, so "5" is displayed as "5.0".
        holder.rating.setText(String.valueOf(rating)); // publishing the rating of trail in ListView
        holder.location.setText(trail.getLocation()); // publishing the location of the trail in listview
        /*** Loading the trail image with Picasso **/

        String path = trail.getTrail_image_name();
        // An empty image path loads no picture; a null path clears what a recycled row showed.
        if(!path.isEmpty())
            Picasso.with(context).load(path).into(holder.img_trail_item); // fetching and plotting the trail image
        else
            Picasso.with(context).load((String) null).into(holder.img_trail_item);


       // setting the star according to rating of trail

        /** Algorithm for showing the stars for each layout**/
        if(rating >= 1)
            holder.star1.setImageResource(R.drawable.trails_starfilled);
        else
            holder.star1.setImageResource(R.drawable.trails_star);
        // Star n is filled only when the rating reaches n. For example, 2.9 fills stars 1 and 2.
        if(rating >= 2)
            holder.star2.setImageResource(R.drawable.trails_starfilled);
        else
            holder.star2.setImageResource(R.drawable.trails_star);
        if(rating >= 3)
            holder.star3.setImageResource(R.drawable.trails_starfilled);
        else
            holder.star3.setImageResource(R.drawable.trails_star);
        if(rating >= 4)
            holder.star4.setImageResource(R.drawable.trails_starfilled);
        else
            holder.star4.setImageResource(R.drawable.trails_star);
        if(rating >= 5)
            holder.star5.setImageResource(R.drawable.trails_starfilled);
        else
            holder.star5.setImageResource(R.drawable.trails_star);
    }

    /**
     * Row count equals the list size, and zero items gives an empty list.
     */
    @Override
    public int getItemCount() {
        // return the size of the recycler list, if else items can never be visible in list
        return trailslist.size();
    }


}
