/*
 * Plain record of one calendar material, with every field kept as a string, dates included, so any
 * date parsing is up to the code that reads it.
 */
package uz.AfishaMedia.afisha.vendors.calendar.models;

public class CalendarMaterialData {
    public String material_id;
    public String place_id;
    public String date_published;
    public String section;
    public String type;
    public String name;
    public String link_source;
    public String link_id;
    public String intro;
    public String author;
    public String image_url;
    public String event_place;
    public String date_start;
    public String date_end;
}
