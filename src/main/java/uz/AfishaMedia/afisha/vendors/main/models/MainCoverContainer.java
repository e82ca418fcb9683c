/*
 * Holds three image path strings for one cover, in default, big and small variants.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

public class MainCoverContainer {
    String image_path;
    String image_big_path;
    String image_small_path;
}
