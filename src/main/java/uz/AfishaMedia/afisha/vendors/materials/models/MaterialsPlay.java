/*
 * Describes a stage play linked to a material. actors is a single string rather than a list, and
 * photos starts as an empty gallery list.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;

public class MaterialsPlay {
    public String play_id;
    public String name;
    public String author;
    public String director;
    public String actors;
    public String theatre_id;
    public String date_premiere;
    public String duration;
    public String genre;
    public String image_url;
    public List<PhotoGallery> photos = new ArrayList<>();
}
