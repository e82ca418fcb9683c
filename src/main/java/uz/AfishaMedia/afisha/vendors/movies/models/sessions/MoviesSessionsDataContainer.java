/*
 * Holds the movies listed for one show date; the list starts empty.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.sessions;

import java.util.ArrayList;
import java.util.List;

public class MoviesSessionsDataContainer {
    public String show_date;
    public List<MoviesSessionContainer> movies = new ArrayList<>();
}
