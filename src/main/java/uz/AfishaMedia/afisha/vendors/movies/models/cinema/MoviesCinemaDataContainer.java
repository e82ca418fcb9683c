/*
 * Holds one cinema's details as public string fields, plus a location object that starts non-null.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.cinema;

import uz.AfishaMedia.afisha.vendors.objects.models.ObjectsLocationContainer;

public class MoviesCinemaDataContainer {
    public String object_id;
    public String name;
    public String phone;
    public String phone_code;
    public String short_name;
    public String guides;
    public String coords;
    public String city;
    public String district;
    public String address;
    public String permalink;
    public String services;
    public String image_small_path;
    public String description;
    public String is_special;
    public String num_comments;

    /**
     * location is created along with the object, so its fields can be read before any value is
     * assigned.
     */
    public ObjectsLocationContainer location = new ObjectsLocationContainer();
}
