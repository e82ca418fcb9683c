/*
 * Holds a list of movies and a list of recent reviews, and hands each out in one of two ways:
 * through cutArrayList with itemsCount 7 (getMovies, getReviews), or split into a head and a tail.
 * The split depends on call order. getMoviesStart copies the full list into moviesStart, then
 * passes movies to cutArrayList with the limit of eight. getMoviesEnd later passes that copy to
 * cutArrayListRest with the same limit. Reviews follow the same pattern with a limit of five.
 */
package uz.AfishaMedia.afisha.vendors.movies.models.movies;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.app.helpers.libs.CollectionHelper;
import uz.AfishaMedia.afisha.vendors.main.models.MainMoviesContainer;
import uz.AfishaMedia.afisha.vendors.main.models.MainRecentReviewsContainer;

public class MoviesDataContainer {
    private List<MainMoviesContainer> movies = new ArrayList<>();
    private List<MainMoviesContainer> moviesStart;
    private List<MainRecentReviewsContainer> reviews = new ArrayList<>();
    private List<MainRecentReviewsContainer> reviewsStart;
    private int itemsCount = 7;
    private int limitMovieSections = 8;
    private int limitReviewsSections = 5;
    public int reviewsCount = 0;

    public int getItemsCount() {
        return movies.size();
    }
    public List<MainMoviesContainer> getMovies() {
        CollectionHelper.cutArrayList(movies, itemsCount);
        return movies;
    }

    public List<MainRecentReviewsContainer> getReviews() {
        CollectionHelper.cutArrayList(reviews, itemsCount);
        return reviews;
    }

    public List<MainMoviesContainer> getMoviesStart() {
        moviesStart = new ArrayList<>(movies);
        CollectionHelper.cutArrayList(movies, limitMovieSections);
        return movies;
    }

    /**
     * moviesStart is only assigned in getMoviesStart, so calling this first passes null.
     */
    public List<MainMoviesContainer> getMoviesEnd() {
        CollectionHelper.cutArrayListRest(moviesStart, limitMovieSections);
        return moviesStart;
    }

    public List<MainRecentReviewsContainer> getReviewsStart() {
        reviewsStart = new ArrayList<>(reviews);
        // reviewsCount is taken before the cut, so it counts every review, not only the head.
        reviewsCount = reviewsStart.size();
        CollectionHelper.cutArrayList(reviews, limitReviewsSections);
        return reviews;
    }

    public List<MainRecentReviewsContainer> getReviewsEnd() {
        CollectionHelper.cutArrayListRest(reviewsStart, limitReviewsSections);
        return reviewsStart;
    }

}
