/*
 * Holds one recent review as public strings, with a publish date, genre and image URL plus big and
 * default image paths.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

public class MainRecentReviewsContainer {
    public String intro;
    public String link_id;
    public String type;
    public String material_id;
    public String name;
    public String date_published;
    public String image_url;
    public String section_name;
    public String link_source;
    public String genre;
    public String image_big_path;
    public String image_path;
}
