/*
 * Binds a list of model_Trails to RecyclerView rows from the trails_item_copy layout. Each row
 * gets the trail's name, its rating as a number, its location, a Picasso-loaded picture and five
 * star icons. Rows are created in onCreateViewHolder, whose MyViewHolder looks up the child views
 * once. onBindViewHolder rewrites all of them for the trail at each position, so reused rows show
 * only current data. The adapter keeps the caller's list itself rather than a copy and reports its
 * size as the item count.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Trails_Adapter extends RecyclerView.Adapter<Trails_Adapter.MyViewHolder> {

    private List<model_Trails> trailslist;
    Context context;
    /**
     * Keeps references to the row's text, picture and star views so each bind reuses them;
     * findViewById gives null for an id the layout lacks.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView trail_name, rating,location;

        public ImageView img_trail_item,star1,star2,star3,star4,star5;

        public MyViewHolder(View view) {
            super(view);
            trail_name = (TextView) view.findViewById(R.id.trail_name);
            rating = (TextView) view.findViewById(R.id.trail_rating);
            location = (TextView) view.findViewById(R.id.trail_location);
            img_trail_item = view.findViewById(R.id.img_trail_item);

            star1=view.findViewById(R.id.iv_litem_star1);
            star2=view.findViewById(R.id.iv_litem_star2);
            star3=view.findViewById(R.id.iv_litem_star3);
            star4=view.findViewById(R.id.iv_litem_star4);
            star5=view.findViewById(R.id.iv_litem_star5);

        }
    }

    public Trails_Adapter(Context context,List<model_Trails> trailslist) {
        this.context = context;
        this.trailslist = trailslist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trails_item_copy, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final model_Trails data = trailslist.get(position);
        // Final because each branch below assigns it exactly once: empty text gives 0.0, and other
        // text is parsed with Double.parseDouble, which throws NumberFormatException when the text
        // is not a number.
        final double rating;
        if (data.getTrail_rating().isEmpty())
        {
            rating=0.0;
        }else {
            rating=Double.parseDouble(data.getTrail_rating());
        }
        holder.trail_name.setText(data.getTrail_name());
        // The view gets the double's string form, so a rating of "3" is shown as 3.0.
        holder.rating.setText(String.valueOf(rating));
        holder.location.setText(data.getLocation());

        String imgurl=data.getTrail_image_name();
        // The image name must not be null here; an empty name loads no picture and clears the old one.
        if (!imgurl.isEmpty())
        {
            Picasso.with(context).load(imgurl).into(holder.img_trail_item);
        }else
        {
            Picasso.with(context).load((String) null).into(holder.img_trail_item);
        }

        // A star is filled when the rating reaches its place and plain otherwise, so a rating of
        // 4.9 fills four stars and leaves the fifth plain. Setting the image in both branches
        // keeps a reused row from showing stars left over from another trail.
        if (rating>=1)
        {
            holder.star1.setImageResource(R.drawable.trails_starfilled);
        }else
        {
            holder.star1.setImageResource(R.drawable.trails_star);
        }
        if (rating>=2)
        {
            holder.star2.setImageResource(R.drawable.trails_starfilled);
        }else
        {
            holder.star2.setImageResource(R.drawable.trails_star);
        }
        if (rating>=3)
        {
            holder.star3.setImageResource(R.drawable.trails_starfilled);
        }else
        {
            holder.star3.setImageResource(R.drawable.trails_star);
        }
        if (rating>=4)
        {
            holder.star4.setImageResource(R.drawable.trails_starfilled);
        }else
        {
            holder.star4.setImageResource(R.drawable.trails_star);
        }
        if (rating>=5)
        {
            holder.star5.setImageResource(R.drawable.trails_starfilled);

        }else
        {
            holder.star5.setImageResource(R.drawable.trails_star);
        }



    }

    @Override
    public int getItemCount() {
        return trailslist.size();
    }

}
