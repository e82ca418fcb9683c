/*
 * Carries one top material's fields as strings, the same field set as a nearest event.
 */
package uz.AfishaMedia.afisha.vendors.anons.models;

public class AnonsTopContainer {
    public String name;
    public String image_url;
    public String intro;
    public String section;
    public String material_id;
    public String link_source;
    public String link_id;
    public String date_published;
    public String date_start;
    public String date_end;
    public String place_id;
    public String event_place;
    public String type;
    public String author;
}
