/*
 * One show entry: its time strings and its films, whose count the cinema list passes to each row.
 */
package uz.AfishaMedia.afisha.vendors.cinema.models;

import java.util.ArrayList;
import java.util.List;

public class CinemaMoviesShowsContainer {
    public String[] times;
    public List<CinemaMoviesMovieContainer> movie = new ArrayList<CinemaMoviesMovieContainer>();
}
