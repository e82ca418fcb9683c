/*
 * Plain holder of five public advertising settings; the ints default to 0 and the link to null.
 */
package uz.AfishaMedia.afisha.vendors.init.models;

public class InitAdvContainer {

    public int android_adv_enabled;
    public int android_adv_zone_id;
    public String adv_link;
    public int android_adv_width;
    public int android_adv_height;

}
