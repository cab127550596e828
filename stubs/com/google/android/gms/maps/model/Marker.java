// Stand-in for Google Maps (a renderer that needs Google Play services): a marker on the map.
package com.google.android.gms.maps.model;

public class Marker {
}
