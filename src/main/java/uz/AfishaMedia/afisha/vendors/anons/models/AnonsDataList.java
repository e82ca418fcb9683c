/*
 * Wraps the announcements payload and reports whether either of its two lists holds entries.
 */
package uz.AfishaMedia.afisha.vendors.anons.models;

public class AnonsDataList {
    public AnonsDataContainer data = new AnonsDataContainer();
    public AnonsDataContainer getData() {
        return data;
    }

    private int size = 0;

    /**
     * Adds one to size for each non-empty list and reports empty while size is zero or below; size
     * persists between calls.
     */
    public Boolean isEmpty() {
        try {
            if (data.top_material.size() > 0) {
                size++;
            }
            if (data.nearest.size() > 0) {
                size++;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return size <= 0;
    }

}
