/*
 * Counts app launches in the private apprater preferences. On each fifth launch not yet marked
 * rated, it sets Tabs.feedback and resets the stored count to zero; a stored dontshowagain flag
 * stops all counting.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRater {
	private static String APP_TITLE;// App Name 
	private static String APP_PNAME;// Package
    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 5;//Min number of launches
    static long launch_count;
    public static void app_launched(Context mContext,String pname,String title) 
    {
    	APP_PNAME=pname;
    	APP_TITLE=title;
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE); 
        if (prefs.getBoolean("dontshowagain", false)) { return ; } 
        
        SharedPreferences.Editor editor = prefs.edit(); 
        
        // Increment launch counter
         launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        
        // Example: a stored count of 4 becomes 5 here, so the flag is set and 0 is written; if
        // rated is true the count keeps climbing instead.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) 
        {
            if (!prefs.getBoolean("rated", false)) 
            {
            	Tabs.feedback=true;
                editor.putLong("launch_count",0);    	
            } 
        }
          // commit writes synchronously, so the new count is saved before the method returns.
          editor.commit();
}


}
