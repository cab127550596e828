/*
 * Builds the More tab, a list of six fixed options. Each row carries its title as a tag, and the
 * click listener uses that title to open the recent-trails screen, the settings screen, the
 * purchase screen, a store page, a share chooser or a rating dialog. onCreateView stores the
 * context in a static field and opens the database, which onDestroyView closes; rate() and the
 * listener rely on onCreateView having run first. In the rating dialog, Yes records a rated flag
 * in preferences before going to the store, while No opens the feedback screen.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Adapters.Recent_Trails_Adapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.DataBaseAdapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.R;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Settings;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.buy_panel;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.dialogg;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.recent;

import java.util.ArrayList;
import java.util.List;

public class more extends Fragment {
    DataBaseAdapter dataBaseAdapter;
    dataListAdapter adapter;
    ListView listView;
    private Recent_Trails_Adapter mAdapter;
    /**
     * Static, so its value outlives any one fragment instance; each Recent click sends the current
     * value and then flips it.
     */
    private static boolean banner;
    private static List<model_Trails> trailslist = new ArrayList<>();
    ArrayList<String> array_more;
   /**
    * Reassigned on every onCreateView; rate() and the click cases read it instead of calling
    * getContext().
    */
   static Context context;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more, container,false);
        listView =  (ListView) view.findViewById(R.id.more);
        context = getContext();
        dataBaseAdapter = new DataBaseAdapter(getContext());
        dataBaseAdapter=dataBaseAdapter.open();

        // This order must match the position checks in dataListAdapter.getView, which pick each
        // row's icon by index. Clicks go by the text, so reordering only this list moves the text
        // and actions but leaves the icons where they were.
        array_more = new ArrayList<>();
        array_more.add("Recent");
        array_more.add("Map Types");
        array_more.add("Rate us");
        array_more.add("More Apps");
        array_more.add("Share");
        array_more.add("Remove Ads");
        adapter = new dataListAdapter(array_more);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The tag is the option title set in getView, so each case string must equal an
               // entry of array_more exactly; a title with no matching case does nothing.
               switch (view.getTag().toString()){
                   case "Recent": // if user wants a list of recently viewed Trails from history Data
                       Intent recentIntent = new Intent(getContext(), recent.class);
                       // The extra gets the value before the flip; starting from false, the first
                       // opening sends false, the second true, the third false again.
                       recentIntent.putExtra("banner", banner);
                       banner = !banner;
                       startActivity(recentIntent);
                       break;
                   case "Rate us": // If user wants to rate the app
                          showRatePrompt(context,context.getPackageName());
                       break;
                   case "More Apps": // If user wants to see some other applications from developer
                          more();
                       break;
                   case "Share":  // If user wants to share the app. A default sharing template will be opened in users phone
                       share();
                       break;
                   case "Map Types":  // opens the settings screen where the map type can be chosen
                       Intent intent = new Intent(context, Settings.class);
                       startActivity(intent);
                       break;
                   case "Remove Ads":
                       startActivity(new Intent(context, buy_panel.class));
                       break;

               }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The database opened in onCreateView closes with the view.
        dataBaseAdapter.close();
    }

  /**
   * Reads the static context, so it works only after some onCreateView has set it.
   */
  public     void rate() {
       showRatePrompt(context,context.getPackageName());
    }
   public  void more() {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=")));
        }
        catch(ActivityNotFoundException e){}
    }
    /**
     * Sends plain text holding the app name and package name through a chooser, so the user picks
     * the target app each time.
     */
    public  void share() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n " + getString(R.string.app_name) +
                "\n"+context.getPackageName()+"\n\n");

        startActivity(Intent.createChooser(sendIntent, "Share Link"));

    }
    /**
     * Row adapter for the options list; only Title is read, and its size sets the row count.
     */
    class  dataListAdapter extends BaseAdapter {
        ArrayList<String> Title=null;
        ArrayList<String> Url;
        ArrayList<String> Numb;
        int Val[];
        dataListAdapter() {
        }
        public dataListAdapter(ArrayList<String> Title) {
            this.Title = Title;
        }
        @Override
        public int getCount() {
            return this.Title.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row rather than reusing convertView.
            View vi=  getActivity().getLayoutInflater().inflate(R.layout.more_items, parent,false);

            TextView t = (TextView)vi.findViewById(R.id.opt);
           ImageView ims = (ImageView)vi.findViewById(R.id.icon);
           // Icons follow positions 0 to 5 in the same order as array_more; any position beyond 5
           // keeps the layout's own icon.
           if(position == 0)
               ims.setImageResource(R.drawable.recent);
            if(position == 1)
                ims.setImageResource(R.drawable.map_layers);
            if(position == 2)
                ims.setImageResource(R.drawable.rateus);
            if(position == 3)
                ims.setImageResource(R.drawable.moreapps);
            if(position == 4)
                ims.setImageResource(R.drawable.share);
            // Only the last option also gets a circular background behind its icon.
            if(position == 5) {
                ims.setImageResource(R.drawable.remove_ads);
                ims.setBackgroundResource(R.drawable.circular);
            }

            // the tag is used by the click listener to tell the options apart
            t.setText(Title.get(position));
            // Both the row and its text view get the title; the listener reads the row's tag.
            vi.setTag(Title.get(position));
            t.setTag(Title.get(position));
            return vi;
        }
    }
    /**
     * Builds and shows a two-button dialog; the button handlers run later, on click, with mContext
     * and APP_PNAME captured here.
     */
    public void showRatePrompt(final Context mContext , final String APP_PNAME) {
        AlertDialog.Builder alB = new AlertDialog.Builder(mContext);
        alB.setTitle("Rate us");
        alB.setMessage("Are you satisfied using " + "\"" + getResources().getString(R.string.app_name) + "\""
                + "\n");

        alB.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit() writes synchronously, so the rated flag is stored before the store page
                // is launched.
                SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("rated", true);
                editor.commit();

                // With no app-store app on the device, nothing opens.
                try
                {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + APP_PNAME)));
                }
                catch(ActivityNotFoundException e){}

                dialog.dismiss();

            }
        });


        alB.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes this dialog before the feedback screen starts.
                dialog.cancel();
                showFeedbackDialog();

            }
        });

        AlertDialog alert = alB.create();
        alert.show();
    }
    /**
     * Uses getContext(), so the fragment must still be attached when No is pressed.
     */
    public void showFeedbackDialog()
    {
        startActivity(new Intent(getContext(), dialogg.class));
    }

}
