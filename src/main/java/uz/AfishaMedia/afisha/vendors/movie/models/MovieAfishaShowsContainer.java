/*
 * Holds one cinema's id and name, with raw and formatted show times.
 */
package uz.AfishaMedia.afisha.vendors.movie.models;

public class MovieAfishaShowsContainer {
    public String cinema_id;
    public String cinema;
    public String[] times;
    public String[] formatted_times;
}
