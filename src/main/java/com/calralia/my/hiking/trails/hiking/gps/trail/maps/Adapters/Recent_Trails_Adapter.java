/*
 * Fills a RecyclerView with trail rows built from a list of model_Trails. Each row is inflated
 * from trails_item_copy and shows a name, a numeric rating, a location, a picture loaded through
 * Picasso and five star icons. onCreateViewHolder inflates a row, and MyViewHolder finds its views
 * once. onBindViewHolder then reads the trail at the given position and sets every one of those
 * views, so a recycled row keeps nothing from the trail it showed before. The adapter keeps the
 * caller's list by reference, and getItemCount reads its size directly.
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

public class Recent_Trails_Adapter extends RecyclerView.Adapter<Recent_Trails_Adapter.MyViewHolder> {

    private List<model_Trails> trailslist;
    Context context;
    /**
     * Holds the row's views, found once when the row is created, so binding does not search the
     * view tree again; an id missing from the layout leaves its field null.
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

    public Recent_Trails_Adapter(Context context,List<model_Trails> trailslist) {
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
        // An empty rating string becomes 0.0, and any other text goes through Double.parseDouble,
        // so the text must be numeric or binding throws NumberFormatException; isEmpty is called
        // on it, so getTrail_rating must not return null.
        model_Trails data = trailslist.get(position);
        double rating=0.0;
        if (data.getTrail_rating().isEmpty())
        {
            rating=0.0;
        }else {
            rating=Double.parseDouble(data.getTrail_rating());
            }
        holder.trail_name.setText(data.getTrail_name());
        // Shows the parsed double, so a stored "4" appears as 4.0.
        holder.rating.setText(String.valueOf(rating));
        holder.location.setText(data.getLocation());

        String imgurl=data.getTrail_image_name();
        // Picasso rejects an empty path
        if (imgurl == null || !imgurl.isEmpty())
        {
            Picasso.with(context).load(imgurl).into(holder.img_trail_item);
        }else
        {
            // a null path clears the picture a recycled row still shows
            Picasso.with(context).load((String) null).into(holder.img_trail_item);
        }

        // Star k is filled when the rating is at least k and outlined otherwise, so 3.5 fills
        // stars one to three and leaves four and five outlined. Every star gets an image in both
        // branches, which clears the stars a recycled row had for its last trail.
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
