/*
 * Shows a fixed six-entry menu in a ListView and runs the matching action when an entry is tapped:
 * opening the recent, settings or purchase screens, asking for a rating, opening a store page, or
 * sharing the app. onCreateView fills array_more and hands it to the inner dataListAdapter, which
 * tags each row with its title, and the click listener switches on that tag. The static context
 * set in onCreateView is what the listener, rate and share use later. The database opened there is
 * closed again in onDestroyView.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment;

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

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Adapters.Recent_Trails_Adapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.DataBaseAdapter;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models.model_Trails;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.R;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Settings;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.buy_panel;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.dialogg;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.recent;

import java.util.ArrayList;
import java.util.List;

public class more extends Fragment {
    dataListAdapter adapter;
    ListView listView;


    ArrayList<String> array_more;
    DataBaseAdapter dataBaseAdapter;

    /**
     * Static, so it holds the context from whichever instance of this fragment last created its
     * view, shared by every instance.
     */
    static Context context;

    /**
     * Sent to the recent screen and then inverted, so successive openings send false, true, false
     * and so on; being static, the alternation carries over to new instances of this fragment in
     * the same process.
     */
    private static boolean banner = false;

    private static List<model_Trails> trailslist = new ArrayList<>();
    private Recent_Trails_Adapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.more, container, false);



        listView = (ListView) root.findViewById(R.id.more);

        context = getContext();
        dataBaseAdapter = new DataBaseAdapter(getContext());
        // open returns the adapter to keep, so its result replaces the field before anything uses
        // it.
        dataBaseAdapter = dataBaseAdapter.open();

        // The order of these titles is the order of the rows, and dataListAdapter picks each icon
        // by position, so entry 0 gets the recent icon and entry 5 the remove-ads icon. The texts
        // must also match the case labels in the click listener exactly.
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
                // The row's tag is its title, set in dataListAdapter.getView, so the action is
                // chosen by text rather than by position; a title with no matching case reaches
                // default and does nothing.
                String title = view.getTag().toString();

                switch (title) {

                    case "Map Types":
                        startActivity(new Intent(context, Settings.class));
                        break;

                    case "Rate us":
                        rate();
                        break;

                    case "More Apps":
                        more();
                        break;

                    case "Share":
                        share();
                        break;

                    case "Recent":
                        Intent i=new Intent(getContext(), recent.class);
                        i.putExtra("banner",banner);
                        banner=(!banner);
                        startActivity(i);
                        break;

                    case "Remove Ads":
                        startActivity(new Intent(context, buy_panel.class));
                        break;
                    default:
                        break;
                }

            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The database opened in onCreateView closes with the view.
        dataBaseAdapter.close();
    }


    public void rate() {
        showRatePrompt(context, context.getPackageName());
    }

    /**
     * If no activity can handle the store link, the exception is caught and ignored, so the tap
     * has no effect.
     */
    public void more() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=")));
        } catch (ActivityNotFoundException anfe) {

        }

    }

    /**
     * Offers a plain-text message through the system chooser, with the app name as the subject and
     * a body made of a recommendation line, the app name and the package name.
     */
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n " + getString(R.string.app_name) + "\n" + context.getPackageName() + "\n\n");
        startActivity(Intent.createChooser(sendIntent, "Share Link"));
    }


    /**
     * Yes records the rating and tries to open the store page for APP_PNAME; No cancels the dialog
     * and opens the feedback screen instead.
     */
    public void showRatePrompt(final Context mContext, final String APP_PNAME) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Rate us");
        builder.setMessage("Are you satisfied using \"" + getResources().getString(R.string.app_name) + "\"\n")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "rated" flag is written to the "apprater" preferences with commit,
                        // which saves synchronously, before the store page is tried, so it is
                        // stored even when no store app opens.
                        SharedPreferences pref = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("rated", true);
                        editor.commit();
                        // With no app-store app on the device, nothing opens.
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                        } catch (ActivityNotFoundException anfe) {

                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        showFeedbackDialog();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Backs the ListView with the Title list passed in; getItemId is the position and getItem
     * gives no object, so the click listener relies on the row tag instead.
     */
    class dataListAdapter extends BaseAdapter {
        ArrayList<String> Title = null;
        ArrayList<String> Url = null;
        ArrayList<String> Numb = null;
        int[] Val = null;


        dataListAdapter() {
        }

        public dataListAdapter(ArrayList<String> list) {
            Title = list;


        }

        @Override
        public int getCount() {
            return Title.size();

        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call and the recycled view passed in is not reused,
            // so the icon and tags are always set from scratch.
            view = getActivity().getLayoutInflater().inflate(R.layout.more_items, viewGroup, false);

            TextView title;

            title = (TextView) view.findViewById(R.id.opt);
            ImageView imageView = view.findViewById(R.id.icon);


            // Icons are chosen by position to match the order of array_more; a position past 5
            // would keep the layout's own icon.
            if (i == 0) {
                imageView.setImageResource(R.drawable.recent);
            }
            if (i == 1) {
                imageView.setImageResource(R.drawable.map_layers);
            }
            if (i == 2) {
                imageView.setImageResource(R.drawable.rateus);
            }
            if (i == 3) {
                imageView.setImageResource(R.drawable.moreapps);
            }
            if (i == 4) {
                imageView.setImageResource(R.drawable.share);
            }
            if (i == 5) {
                imageView.setImageResource(R.drawable.remove_ads);
                imageView.setBackgroundResource(R.drawable.circular);
            }


            // Both the row and its title view carry the title as a tag; the click listener reads
            // the row's tag from the view passed to onItemClick.
            title.setText(Title.get(i));
            view.setTag(Title.get(i));
            title.setTag(Title.get(i));

            return view;
        }


    }


    public void showFeedbackDialog() {
        startActivity(new Intent(getContext(), dialogg.class));
    }
}
