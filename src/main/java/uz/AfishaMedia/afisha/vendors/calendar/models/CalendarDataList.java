/*
 * Wraps a section container and counts how many sections have featured materials. The constructor
 * builds an empty container, and isEmpty recomputes that count each time it is called.
 */
package uz.AfishaMedia.afisha.vendors.calendar.models;

public class CalendarDataList {
    public int size = 0;
    public CalendarDataContainer data;

    public CalendarDataList() {
        data = new CalendarDataContainer();
    }

    public Boolean isNull() {
        return data == null;
    }

    protected void test() {
    }
    /**
     * Counts the sections whose top_materials list is non-empty and stores the count in size as a
     * side effect. Any exception stops counting early, and size keeps the sections counted so far;
     * if data is null, size stays 0 and the result is true.
     */
    public Boolean isEmpty() {
        size = 0;
        try {
            if (data.cinema.top_materials.size() > 0){
                size++;
            }
            if (data.clubs.top_materials.size() > 0){
                size++;
            }
            if (data.concerts.top_materials.size() > 0){
                size++;
            }
            if (data.exhibitions.top_materials.size() > 0){
                size++;
            }
            if (data.theatres.top_materials.size() > 0){
                size++;
            }
            if (data.restaurants.top_materials.size() > 0){
                size++;
            }
            if (data.misc.top_materials.size() > 0){
                size++;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return size <= 0;
    }
}
