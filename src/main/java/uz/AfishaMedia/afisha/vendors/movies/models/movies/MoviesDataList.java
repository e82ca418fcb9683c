/*
 * Wraps one MoviesDataContainer, created non-null up front.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.movies;

public class MoviesDataList {
    public MoviesDataContainer data = new MoviesDataContainer();

    public MoviesDataContainer getData() {
        return data;
    }
}
