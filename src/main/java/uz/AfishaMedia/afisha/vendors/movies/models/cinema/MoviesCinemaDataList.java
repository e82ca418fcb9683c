/*
 * Wraps a list of cinemas; the list starts empty and getItemsCount returns its size.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.cinema;

import java.util.ArrayList;
import java.util.List;

public class MoviesCinemaDataList {
    public List<MoviesCinemaDataContainer> data = new ArrayList<>();

    public List<MoviesCinemaDataContainer> getData() {
        return data;
    }
    public int getItemsCount() { return data.size(); }
}
