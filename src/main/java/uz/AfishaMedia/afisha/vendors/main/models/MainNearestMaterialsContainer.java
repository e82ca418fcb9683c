/*
 * Holds one nearest material as public strings: intro, link and material ids, type, name, start
 * and end dates, image and section.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

public class MainNearestMaterialsContainer {
    public String intro;
    public String link_id;
    public String type;
    public String material_id;
    public String name;
    public String date_end;
    public String date_start;
    public String image_url;
    public String section_name;
    public String link_source;
}
