/*
 * Pair of paths to a small and a big image.
 */
package uz.AfishaMedia.afisha.vendors.gallery.models;

public class PhotoGallery{
	public String image_small_path;
	public String image_big_path;
}
