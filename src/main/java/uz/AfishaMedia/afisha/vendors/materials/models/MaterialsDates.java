/*
 * Pairs a start and an end date, both kept as unparsed strings.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

public class MaterialsDates {
    public String date_start;
    public String date_end;
}
