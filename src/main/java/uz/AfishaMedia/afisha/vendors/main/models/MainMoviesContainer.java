/*
 * Holds one movie's details as public strings, including its id, name, premiere date, format,
 * genre and duration.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

public class MainMoviesContainer {
    public String movie_id;
    public String name;
    public String original;
    public String date_premiere;
    public String format;
    public String genre;
    public String country;
    public String image_url;
    public String duration;
}
