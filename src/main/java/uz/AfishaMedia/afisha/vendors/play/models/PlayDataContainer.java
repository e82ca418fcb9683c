/*
 * Holds every field of one play as it is parsed from the play endpoint. All scalar values,
 * including flags and the rating, are kept as strings. The constructor starts the list fields and
 * the review as empty objects, so a payload that omits them still gives readers something to
 * iterate.
 */
package uz.AfishaMedia.afisha.vendors.play.models;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.comments.models.CommentsContainer;
import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;
import uz.AfishaMedia.afisha.vendors.movie.models.MovieAfishaContainer;
import uz.AfishaMedia.afisha.vendors.objects.models.ObjectsReviewContainer;

///////////////////////////////////////////////////////////////////////////////
//
// Play data shown on a single page
//
///////////////////////////////////////////////////////////////////////////////
public class PlayDataContainer {
    public String play_id;
    public String theatre_id;
    public String theatre_name;
    public String name;
    public String original;
    public String rating;
    public String author;
    public String genre;
    public String type;
    public String duration;
    public String permalink;
    public String image_small_path;
    public String image_path;
    public String image_big_path;
    public String date_premiere;
    public String director;
    public String actors;
    public String description;
    public String intro;
    public String material_id;
    public String is_tour;
    public String is_recommended;

    /**
     * afisha, photos and comments stay empty lists unless the parsed data fills or replaces them.
     */
    public List<MovieAfishaContainer> afisha;
    public List<PhotoGallery> photos;
    public ObjectsReviewContainer review;
    public List<CommentsContainer> comments;

    /**
     * Pre-filling here means that parsing, which goes through this no-argument constructor, leaves
     * a missing field as an empty object instead of null.
     */
    public PlayDataContainer() {
        afisha = new ArrayList<MovieAfishaContainer>();
        photos = new ArrayList<PhotoGallery>();
        review = new ObjectsReviewContainer();
        comments = new ArrayList<CommentsContainer>();
    }
}
