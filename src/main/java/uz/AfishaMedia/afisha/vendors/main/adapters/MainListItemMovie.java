/*
 * Movie row in the main list. The constructor casts its Object argument to MainMoviesContainer and
 * keeps the row index. getView binds the premiere date, names, genre, country and preview image
 * through the shared UiHelper, hiding the divider on the first row. Title and id come from the
 * movie; the other MainItem getters return null or an empty array.
 */
package uz.AfishaMedia.afisha.vendors.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.main.models.MainMoviesContainer;

/**
 * movie list item in MainList
 */
public class MainListItemMovie implements MainItem {

    MainMoviesContainer movie;

    /**
     * UiHelper is a shared instance; getView sets its handler before each bind, so the helper
     * calls below use the current handler.
     */
    private UiHelper ui = UiHelper.getInstance();
    int counter;
    private String movieId;
    private int size;

    public MainListItemMovie(Object movie, int size, int i) {
        // Passing any other type throws ClassCastException here.
        this.movie = (MainMoviesContainer) movie;
        this.size = size;
        this.counter = i;
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_MOVIE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view = convertView;
        MovieHolder holder;

        ui.setHandler(handler);

        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_movies, null);
            holder = new MovieHolder(view);
            view.setTag(holder);
        } else holder = (MovieHolder) view.getTag();

        // Only index 0 hides the divider; for rows 0, 1 and 2, rows 1 and 2 show a divider.
        if (this.counter == 0)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        ui.checkPremier(movie.date_premiere, holder.date_premiere);
        ui.setTextSimple(movie.name, holder.name);
        ui.setTextSimple(movie.original, holder.original);
        // Genre is written into the view found by id section_name; see MovieHolder.
        ui.setTextArray(movie.genre, holder.genre);
        ui.setTextArray(movie.country, holder.country);
        // The preview image is loaded from image_url through the handler.
        ui.setBackground(handler, movie.image_url, holder.preview);

        return view;
    }

    @Override
    public String getTitle() {
        return movie.name;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        // The row's id is the movie's movie_id.
        return movie.movie_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return C.AD_MOVIE;
    }

    @Override
    public String[] getArrayData() {
        // Movie rows carry no extra array data.
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    static class MovieHolder {
        TextView name, country, genre, original, date, date_premiere ,section_name;
        ImageView preview;
        View divider;

        MovieHolder(View v) {
            name            = v.findViewById(R.id.name);
            country         = v.findViewById(R.id.country);
            original        = v.findViewById(R.id.original);
            genre           = v.findViewById(R.id.section_name);
            date_premiere   = v.findViewById(R.id.date_premiere);
            preview         = v.findViewById(R.id.preview);
            divider         = v.findViewById(R.id.divider);
            date            = v.findViewById(R.id.date);
        }
    }
}
