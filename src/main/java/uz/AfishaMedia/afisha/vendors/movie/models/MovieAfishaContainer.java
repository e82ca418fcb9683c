/*
 * Holds one show date and the session entries listed under that date in a movie's afisha.
 */
package uz.AfishaMedia.afisha.vendors.movie.models;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionShowsContainer;

public class MovieAfishaContainer {
    public String show_date;
    public List<MoviesSessionShowsContainer> shows = new ArrayList<>();
}
