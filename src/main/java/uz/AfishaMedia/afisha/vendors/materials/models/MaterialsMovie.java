/*
 * Describes a film linked to a material. has_afisha is typed Object, so any value shape fits
 * there, and photos starts as an empty list.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;

public class MaterialsMovie {
    public Object has_afisha;
    public String name;
    public String original;
    public String movie_id;
    public String country;
    public String genre;
    public String duration;
    public String date_premiere;
    public String image_url;
    public List<PhotoGallery> photos = new ArrayList<>();
}
