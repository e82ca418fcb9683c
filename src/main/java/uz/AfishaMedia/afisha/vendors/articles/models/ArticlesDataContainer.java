/*
 * Plain record of one article, with every field, counts and dates included, held as a public
 * String and no logic of its own.
 */
package uz.AfishaMedia.afisha.vendors.articles.models;

public class ArticlesDataContainer {

    public String name;
    public String type;
    public String image_big_path;
    public String image_small_path;
    public String image_path;
    public String permalink;
    public String material_id;
    public String date_published;
    public String date_start;
    public String date_end;
    public String link_id;
    public String link_source;
    public String intro;
    public String num_comments;
    public String section_name;
    public String urgency;

}
