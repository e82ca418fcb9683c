/*
 * Holds the cinema details and its schedule by date, both created up front as an empty object and
 * an empty list.
 */
package uz.AfishaMedia.afisha.vendors.cinema.models;

import java.util.ArrayList;
import java.util.List;

public class CinemaDataListContainer {
    public CinemaDataContainer cinema = new CinemaDataContainer();
    public List<CinemaMovieAfishaContainer> afisha = new ArrayList<CinemaMovieAfishaContainer>();
}
