/*
 * Holds one top material as public strings with the same fields as MainNearestMaterialsContainer:
 * ids, type, name, date range, image and section.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

public class MainTopMaterialsContainer {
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
