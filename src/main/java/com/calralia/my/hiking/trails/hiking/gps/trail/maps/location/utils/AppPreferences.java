package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings in the "app_preferences" file.
 */
public class AppPreferences {

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getPreferences(Context context) {
        return new AppPreferences(context);
    }

    /**
     * The stored emergency number, "" when none is stored.
     */
    public String getemergencynumber() {
        return preferences.getString("emergency_number", "");
    }
}
