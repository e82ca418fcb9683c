/*
 * Holds one play's identifier, name, genre and duration, all as plain strings.
 */
package uz.AfishaMedia.afisha.vendors.theatres.models.repertoire;

public class PlaysContainer {
    public String play_id;
    public String name;
    public String genre;
    public String duration;
}
