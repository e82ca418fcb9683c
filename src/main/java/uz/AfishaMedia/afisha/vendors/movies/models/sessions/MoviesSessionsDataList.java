/*
 * Wraps a list of per-date session data; the list starts empty and getItemsCount returns its size.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.sessions;

import java.util.ArrayList;
import java.util.List;

public class MoviesSessionsDataList {
    public List<MoviesSessionsDataContainer> data = new ArrayList<>();

    public List<MoviesSessionsDataContainer> getData() {
        return data;
    }
    public int getItemsCount() { return data.size(); }
}
