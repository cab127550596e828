/*
 * Shows the map page. onCreateView asks the child map fragment for its map. onMapReady runs once
 * the map exists and publishes it in the static googlemap1. It then applies the type saved in the
 * "maps" prefs. Only when fine location is granted does it turn on the my-location layer, store
 * the last known place in the "location" prefs and centre the camera there.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calralia.my.hiking.trails.hiking.gps.trail.maps.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * The map page. It shows the map type chosen in Settings and, with the location permission, the
 * user's place, which it stores for the trail pages.
 */
public class overview extends Fragment implements OnMapReadyCallback {
    /**
     * Static so that other screens, such as Settings in MoreTest, can change the live map; it
     * holds the map most recently handed to onMapReady.
     */
    public static GoogleMap googlemap1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.overview, container, false);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        return root;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set first, so the map is published even when the permission check below returns early.
        googlemap1 = googleMap;
        Context context = getContext();
        // Settings saves the id of the chosen option's view.
        int type = context.getSharedPreferences("maps", Context.MODE_PRIVATE).getInt("type", R.id.normal);
        // The default R.id.normal, like any id not matched here, leaves the map's own type in
        // place.
        if (type == R.id.satellite) {
            googlemap1.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (type == R.id.hybrid) {
            googlemap1.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (type == R.id.terrain) {
            googlemap1.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }

        // Without this grant the my-location layer and the last-location lookups would raise a
        // SecurityException, so the method stops once the map type is applied.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googlemap1.setMyLocationEnabled(true);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // When GPS has no cached fix, the network provider is tried; with neither, nothing is
        // stored and the camera stays where it is.
        if (last == null) {
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            // commit writes synchronously, so the place is on disk before this call returns.
            context.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
                    .putFloat("lat", (float) last.getLatitude())
                    .putFloat("lon", (float) last.getLongitude())
                    .commit();
            googlemap1.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(last.getLatitude(), last.getLongitude()), 12));
        }
    }
}
