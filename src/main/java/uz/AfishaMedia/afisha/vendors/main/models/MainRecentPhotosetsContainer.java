/*
 * Holds one photoset entry as package-private strings plus a MainCoverContainer, created empty so
 * cover starts non-null.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

public class MainRecentPhotosetsContainer {
    String code;
    String material_id;
    String description;
    MainCoverContainer cover = new MainCoverContainer();
    String photoset;
    String date_event;
    String photographer;
    String photographer_link;
    String sponsor_logo;
    String status;
}
