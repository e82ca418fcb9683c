/*
 * Holds where a play is shown: theatre id, theatre name and its show times.
 */
package uz.AfishaMedia.afisha.vendors.theatres.models.repertoire;

public class ShowsContainer {
    public String theatre_id;
    public String theatre;
    public String[] times;
}
