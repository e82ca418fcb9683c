/*
 * Carries the same fields as MovieDataContainer, with the same non-null starting lists and review
 * object. Neither class extends the other, so code written against MovieDataContainer cannot take
 * this type in its place.
 */
package uz.AfishaMedia.afisha.vendors.movie.models;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;
import uz.AfishaMedia.afisha.vendors.objects.models.ObjectsReviewContainer;

public class MovieDataContainerArray {
    public String movie_id;
    public String name;
    public String alt_name;
    public String original;
    public String url;
    public String date_premiere;
    public String avg_rate;
    public String rating;
    public String rating_code;
    public String rating_notice;
    public String mpaa_rating_code;
    public String mpaa_rating_notice;
    public String imdb_rating;
    public String director;
    public String actors;
    public String production;
    public String country;
    public String genre;
    public String trailer_moveruz;
    public String format;
    public String voices;
    public String duration;
    public String image_small_path;
    public String image_path;
    public String image_big_path;
    public String permalink;
    public String budget;
    public String is_recommended;
    public String description;
    /**
     * Show dates with their sessions, in the same form as MovieDataContainer.afisha.
     */
    public List<MovieAfishaContainer> afisha = new ArrayList<>();
    public List<PhotoGallery> photos = new ArrayList<>();
    /**
     * Starts as an empty review object rather than null.
     */
    public ObjectsReviewContainer review = new ObjectsReviewContainer();
}
