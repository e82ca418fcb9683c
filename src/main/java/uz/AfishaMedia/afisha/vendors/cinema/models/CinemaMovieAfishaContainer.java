/*
 * One schedule day: its date string and the shows listed for it, starting as an empty list.
 */
package uz.AfishaMedia.afisha.vendors.cinema.models;

import java.util.ArrayList;
import java.util.List;

public class CinemaMovieAfishaContainer {
    public String show_date;
    public List<CinemaMoviesShowsContainer> shows = new ArrayList<CinemaMoviesShowsContainer>();
}
