/*
 * Describes a place linked to a material, with its contact details, and with coords kept as one
 * unparsed string.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

public class MaterialsObject {
    public String city;
    public String district;
    public String name;
    public String object_id;
    public String image_small_path;
    public String address;
    public String phone_code;
    public String phone;
    public String email;
    public String website;
    public String coords;
    public String cuisine;
}
