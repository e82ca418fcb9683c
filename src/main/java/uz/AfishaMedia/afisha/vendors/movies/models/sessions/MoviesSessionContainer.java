/*
 * Groups show listings with movie entries; both lists start empty rather than null.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.sessions;

import java.util.ArrayList;
import java.util.List;

public class MoviesSessionContainer {
    public List<MoviesSessionShowsContainer> shows = new ArrayList<>();
    public List<MoviesSessionMovieContainer> movie = new ArrayList<>();
}
