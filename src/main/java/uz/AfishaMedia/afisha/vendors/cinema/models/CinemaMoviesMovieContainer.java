/*
 * One film within a show: its id, name, genre and format, all as strings.
 */
package uz.AfishaMedia.afisha.vendors.cinema.models;

public class CinemaMoviesMovieContainer {
    public String movie_id;
    public String name;
    public String genre;
    public String format;
}
