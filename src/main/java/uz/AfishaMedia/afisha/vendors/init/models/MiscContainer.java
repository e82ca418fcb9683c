/*
 * Holds a single public string, menu_icons_url_base, which is null until assigned.
 */
package uz.AfishaMedia.afisha.vendors.init.models;

public class MiscContainer {
    public String menu_icons_url_base;
}
