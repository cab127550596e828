/*
 * Holds the data for one trail: its name, star rating and location as strings, a numeric id, start
 * coordinates and an image name. Both fragments fill it through the seven-argument constructor and
 * read the id and name through its getters.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps.location.Models;

import java.util.List;

public class model_Trails {
    String trail_name;
    /**
     * Holds the "stars" value as the text it was given, not as a number.
     */
    String trail_rating;
    String Location;
    /**
     * Neither constructor sets amenities or trail_description, so both stay null until their
     * setters are called.
     */
    List<String> amenities;

    public Double getStart_long() {
        return start_long;
    }

    public void setStart_long(Double start_long) {
        this.start_long = start_long;
    }

    public Double getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(Double start_lat) {
        this.start_lat = start_lat;
    }

    public int getTrail_id() {
        return trail_id;
    }

    public void setTrail_id(int trail_id) {
        this.trail_id = trail_id;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * The fragments send this id to the detail screen as a string extra.
     */
    int trail_id;

    public String getTrail_description() {
        return trail_description;
    }

    /**
     * The coordinates are boxed Doubles, so they are null after the no-argument constructor.
     */
    Double start_lat,start_long;
    String trail_description;

    /**
     * Leaves every reference field null and trail_id at 0.
     */
    public model_Trails() {
    }
    /**
     * The arguments come in the order name, rating, location, id, lat, long, image; this is not
     * the order the fields are declared, so callers must keep to it.
     */
    public model_Trails(String trail_name, String trail_rating,String Location, int trail_id, Double start_lat,Double start_long,String imgname) {
        this.trail_name = trail_name;
        this.trail_rating = trail_rating;
        this.Location = Location;
        this.trail_id = trail_id;
        this.start_lat=start_lat;
        this.start_long=start_long;
        this.trail_image_name=imgname;

    }

    public void setTrail_description(String trail_description) {
        this.trail_description = trail_description;
    }

    public String getTrail_name() {
        return trail_name;
    }

    public void setTrail_name(String trail_name) {
        this.trail_name = trail_name;
    }

    public String getTrail_image_name() {
        return trail_image_name;
    }

    public void setTrail_image_name(String trail_image_name) {
        this.trail_image_name = trail_image_name;
    }

    /**
     * The fragments fill this from each trail's "imgMedium" value.
     */
    String trail_image_name;

    public String getTrail_rating() {
        return trail_rating;
    }

    public void setTrail_rating(String trail_rating) {
        this.trail_rating = trail_rating;
    }

    public List<String> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }
}
