/*
 * Lets the user pick a map type from four views in the map_layers layout. saveType applies the
 * choice to the shared map in overview.googlemap1, stores the clicked view's id under type in the
 * maps preferences, returns the Tabs pager to its first page and closes. Unless Tabs.buy is set,
 * the screen also shows a banner and starts the floating AnimIcon seven seconds after creation,
 * and onDestroy cancels that timer. Back and the action bar's up arrow both just finish the
 * screen.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment.overview;

public class Settings extends AppCompatActivity
{
    int choice1 = 1;
    int choice2 = 2;
    int choice3 = 3;
    boolean add1=false,add2=false;
    PopupWindow popupWindow;
    private RelativeLayout parentLayout;
    private final Handler handler = new Handler();
    private static boolean banner=true;
    @Override
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
     
        setContentView(R.layout.map_layers);
        setTitle("Map Types");

      ActionBar ab=  getSupportActionBar();
       ab.setDisplayHomeAsUpEnabled(true);
        
        
        if(!Tabs.buy)
		{
			if(banner)
			{
				AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.loadAd(new AdRequest.Builder().build());
			}
			else
				facebook_banner();
			// Posted through the handler so onDestroy can remove it before it runs on a closed
			// screen.
			handler.postDelayed(
					() -> animateButton(),
					7000);
		}
    }

	/**
	 * Hides the AdMob view and adds a Facebook banner 50 dp tall to banner_container in its place,
	 * with a listener that ignores loaded events.
	 */
	public void facebook_banner() {


		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.GONE);


		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_settings), AdSize.BANNER_HEIGHT_50);


// Add the ad view to your activity layout
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(adView);

		AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
		AbstractAdListener Listener = new AbstractAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}
		};

// Request an ad
		adView.setAdListener(Listener);
		adView.loadAd();
	}
	/**
	 * Builds an AnimIcon over this layout's rl, btn and img views and starts its loop; the
	 * constructor hands the image to load_ad first.
	 */
	public void animateButton()
	{
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rl);
		Button btn=(Button)findViewById(R.id.btn);
		ImageView iv=(ImageView)findViewById(R.id.img);
		AnimIcon ai=new AnimIcon(rl,btn,iv,this);
		ai.onButtonClicked();

	}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // The home case has no break, so after finish() the call still goes on to the superclass,
    // whose result is returned.
    switch (item.getItemId()) {
        case android.R.id.home:
            finish();
    }
    return super.onOptionsItemSelected(item);
}



		/**
		 * Writes one int to the maps preferences with commit, which saves before returning; the
		 * success flag it returns is not checked.
		 */
		public void putSharedPrefvalue(String key, int value) {
			Context con = getApplicationContext();
			SharedPreferences sharedPref = con.getSharedPreferences("maps", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(key, value);
			editor.commit();
		}

		public void saveType(View v) {
			
			int selectedType;
			// An id outside the four cases changes nothing on the map, but the code below still
			// switches the page, stores that id and closes.
			switch (v.getId()) {
			case R.id.normal:
				selectedType = overview.googlemap1.MAP_TYPE_NORMAL;
				overview.googlemap1.setMapType(selectedType);
				break;

			case R.id.satellite:
				selectedType = overview.googlemap1.MAP_TYPE_SATELLITE;
				overview.googlemap1.setMapType(selectedType);
				break;
			case R.id.hybrid:
				selectedType = overview.googlemap1.MAP_TYPE_HYBRID;
				overview.googlemap1.setMapType(selectedType);
				break;
			case R.id.terrain:
				selectedType = overview.googlemap1.MAP_TYPE_TERRAIN;
				overview.googlemap1.setMapType(selectedType);
				break;
			}
			Tabs.mViewPager.setCurrentItem(0);
			// The view id, not the map-type constant, is stored, so any reader of this key must
			// map ids back to types.
			putSharedPrefvalue("type", v.getId());
			finish();

		}



		@Override
	    public void onBackPressed() {
	        finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The icon's timer ends with the screen.
		handler.removeCallbacksAndMessages(null);
	}
}
