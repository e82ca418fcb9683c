/*
 * Describes one screening entry: times and formatted_times arrays, cinema and language details as
 * strings, and a play object created up front so it starts non-null.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.sessions;

import uz.AfishaMedia.afisha.vendors.theatre.model.AfishaPlayContainer;

public class MoviesSessionShowsContainer {
    public String[] times;
    public String[] formatted_times;
    public String cinema_id;
    public String cinema;
    public String lang;
    public String subtitle_lang;
    public String doubled;
    public String format;
    public String first;
    public AfishaPlayContainer play = new AfishaPlayContainer();
}
