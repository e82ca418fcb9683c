/*
 * Holds one movie's session-listing details, every field kept as a plain string.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.sessions;

public class MoviesSessionMovieContainer {
    public String movie_id;
    public String name;
    public String original;
    public String country;
    public String genre;
    public String duration;
    public String image_small_path;
    public String shows;
}
