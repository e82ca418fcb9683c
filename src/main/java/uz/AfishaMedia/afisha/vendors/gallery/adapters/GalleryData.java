package uz.AfishaMedia.afisha.vendors.gallery.adapters;

/**
 * One photo of a gallery strip: the thumbnail shown in the strip and the full image.
 */
public class GalleryData {
    private String small;
    private String big;

    public GalleryData(String small, String big) {
        this.small = small;
        this.big = big;
    }

    public String getSmall() {
        return small;
    }
}
