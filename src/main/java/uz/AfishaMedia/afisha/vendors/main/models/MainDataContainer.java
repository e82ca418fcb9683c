/*
 * Groups four lists of movies, top materials, nearest materials and recent reviews; each getter
 * passes its list with the shared itemsCount cap to CollectionHelper.cutArrayList, then returns
 * that same list.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.app.helpers.libs.CollectionHelper;

public class MainDataContainer {
    /**
     * Cap of 14 shared by all four getters; it is an instance field, not a constant.
     */
    private int itemsCount = 14;
    private List<MainMoviesContainer> movies_afisha = new ArrayList<MainMoviesContainer>();

    private List<MainTopMaterialsContainer> top_materials = new ArrayList<MainTopMaterialsContainer>();
    private List<MainNearestMaterialsContainer> nearest_materials = new ArrayList<MainNearestMaterialsContainer>();
    private List<MainRecentReviewsContainer> recent_reviews = new ArrayList<MainRecentReviewsContainer>();

    /**
     * Returns the field itself, not a copy, so whatever cutArrayList or the caller does to it
     * stays in this container; a fresh container yields an empty list.
     */
    public List<MainMoviesContainer> getMovies() {
        CollectionHelper.cutArrayList(movies_afisha, itemsCount);
        return movies_afisha;
    }

    public List<MainTopMaterialsContainer> getTopMaterials() {
        CollectionHelper.cutArrayList(top_materials, itemsCount);
        return top_materials;
    }

    public List<MainNearestMaterialsContainer> getNearestMaterials() {
        CollectionHelper.cutArrayList(nearest_materials, itemsCount);
        return nearest_materials;
    }

    public List<MainRecentReviewsContainer> getRecentReviews() {
        CollectionHelper.cutArrayList(recent_reviews, itemsCount);
        return recent_reviews;
    }
}
