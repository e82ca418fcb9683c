/*
 * Holds one related material entry: its id, name, section name and several image paths or URLs.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

public class MoreMaterialsItems {
    public String material_id;
    public String name;
    public String image_big_path;
    public String image_small_path;
    public String img_url;
    public String sectionname;
    public String thumb_url;
}
