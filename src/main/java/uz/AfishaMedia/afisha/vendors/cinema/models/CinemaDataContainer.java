/*
 * Plain holder for one cinema's details as parsed from the response; every field, coordinates and
 * is_ flags included, is a string.
 */
package uz.AfishaMedia.afisha.vendors.cinema.models;

public class CinemaDataContainer {
    /**
     * A non-null name is what the cinema page treats as a successful load.
     */
    public String name;
    public String city;
    public String district;
    public String address;
    public String phone;
    public String email;
    public String is_dinner;
    public String is_rest;
    public String description;
    public String coords;
    public String guides;
    public String dinner_to;
    public String dinner_from;
    public String object_id;
    public String image_big_path;
    public String image_small_path;
}
