/*
 * Holds one material record as mostly string fields, plus nested dates, movie, play, place and
 * related-material parts that start as empty instances rather than null. The nested parts are
 * private and reached through getters. getMoreMaterials unwraps the related item list and returns
 * null when that list is null or empty, so callers test for null instead of size.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.comments.models.CommentsContainer;

public class MaterialsDataContainer {
    public String material_id;
    public String type;
    public String name;
    public String intro;
    public String body;
    public String section_name;
    public String image_path;
    public String image_big_path;
    public String image_small_path;
    public String include_intro;
    public String urgency;
    public String author;
    /**
     * Counts such as views and num_comments are kept as text, so numeric use needs parsing first.
     */
    public String views;
    public String num_comments;
    public String link_source;
    public String link_id;
    public String permalink;
    public String userpic;
    public String date_published;
    public List<CommentsContainer> comments = new ArrayList<>();
    private List<MaterialsDates> dates = new ArrayList<>();
    private MaterialsMovie movie = new MaterialsMovie();
    private MaterialsPlay play = new MaterialsPlay();
    private MaterialsObject object = new MaterialsObject();
    private MoreMaterials more_materials = new MoreMaterials();
    public String event_place;
    public String place_id;

    public List<MaterialsDates> getDates() {
        return dates;
    }

    public MaterialsMovie getMovie() {
        return movie;
    }

    public MaterialsPlay getPlay() {
        return play;
    }

    public MaterialsObject getObject() {
        return object;
    }

    public List<MoreMaterialsItems> getMoreMaterials() {
        // Returns the wrapped list itself, not a copy: a size of 0 yields null, while a list of
        // two items is returned as that same list.
        return (more_materials.items != null && more_materials.items.size() > 0) ? more_materials.items : null;
    }
}
