/*
 * Top-level model the cinema JsonTask parses into; the getters read cinema and schedule from its
 * pre-created data container.
 */
package uz.AfishaMedia.afisha.vendors.cinema.models;

import java.util.List;

public class CinemaDataList {

    public CinemaDataListContainer data = new CinemaDataListContainer();

    public CinemaDataContainer getDataCinema() {
        return data.cinema;
    }

    public List<CinemaMovieAfishaContainer> getDataAfisha() {
        return data.afisha;
    }
}
