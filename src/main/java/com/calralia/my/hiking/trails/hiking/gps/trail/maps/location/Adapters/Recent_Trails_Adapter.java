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
 * Binds each model_Trails of the given list to one trails_item_copy row: name, rating, location,
 * image and five star icons.
 */
public class Recent_Trails_Adapter extends RecyclerView.Adapter<Recent_Trails_Adapter.MyViewHolder>{

    /*The adapter telling the recycleView what to load and how many to load*/
    private List<model_Trails> trailslist;
    Context context; /// context of the app
    /*
    constructor receiving the data list to show
    */
    public Recent_Trails_Adapter(Context context,List<model_Trails> trailslist) {
        this.context = context;
        // The list is kept by reference, not copied, so later changes to it show only after the
        // adapter is notified.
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
       // here you declare the creating view for each item in the recycler list
        // Inflate the trails_item_copy layout, View v will hold one item of the list
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trails_item_copy, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //here is where you actually publish the data in the recycler views
        model_Trails trail = trailslist.get(position); //// getting the each object out of list and going to show it in the ListView
        // An empty rating string counts as 0.0. Any other value must parse as a double, or
        // parseDouble throws NumberFormatException and the row is not bound.
        double rating = 0.0 ;
        if(trail.getTrail_rating().isEmpty())
            rating = 0.0;
        else
            rating =  Double.parseDouble(trail.getTrail_rating());

        /*** Here i am setting the title of the trail */
        holder.trail_name.setText(trail.getTrail_name()); // publishing the trail name in listview
        // The parsed double is shown, so a stored "4" appears as "4.0".
        holder.rating.setText(String.valueOf(rating)); // publishing the rating of trail in ListView
        holder.location.setText(trail.getLocation()); // publishing the location of the trail in listview
        /*** Loading the trail image with Picasso **/
        String path = trail.getTrail_image_name();

        // An empty path loads no picture; a null path clears what a recycled row showed.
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
        // With the check above, star n is filled when the rating is at least n. So 3.7 fills stars
        // 1 to 3, and a rating below 1 fills none.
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
     * The row count is the list size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        // return the size of the recycler list, if else items can never be visible in list
        return trailslist.size();
    }


}
