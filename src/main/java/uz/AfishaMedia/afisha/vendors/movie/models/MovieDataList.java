/*
 * Top-level reply wrapper: the movie sits under data, which starts non-null.
 */
package uz.AfishaMedia.afisha.vendors.movie.models;

public class MovieDataList {
    public MovieDataContainer data = new MovieDataContainer();

    public MovieDataContainer getData() {
        return data;
    }
}
