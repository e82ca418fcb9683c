/*
 * Renders one movie row showing the premiere marker, name, original title, genre and country
 * lists, and a preview image taken from the movie's image URL. The constructor casts an untyped
 * object to the movie container and records a position counter and a bottom-divider flag. getView
 * inflates or reuses a row and uses the counter and flag to decide which dividers show. getTitle
 * and getId return the movie's name and id; the other accessors return null or an empty array.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.movies;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.main.models.MainMoviesContainer;

public class MoviesListItemMovie implements MainItem {

    private UiHelper ui = UiHelper.getInstance();

    private MainMoviesContainer movie;
    private int counter;
    private int size;
    private Boolean divider_bottom;

    /**
     * The movie argument must be a MainMoviesContainer, or the cast fails here; size is stored
     * minus one, so a list size of 5 is kept as 4.
     */
    public MoviesListItemMovie(Object movie, int size, int counter, Boolean divider_bottom) {
        this.movie = (MainMoviesContainer) movie;
        this.size = size - 1;
        this.divider_bottom = divider_bottom;
        this.counter = counter;
    }

    /**
     * This shorter form passes false, so rows built through it never show the bottom divider.
     */
    public MoviesListItemMovie(Object movie, int size, int counter) {
        this(movie, size, counter, false);
    }

    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_MOVIE.ordinal();
    }

    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view;
        ui.setHandler(handler);

        MovieHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_movies, null);
            holder = new MovieHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MovieHolder) view.getTag();
        }

        // The top divider is hidden only for counter 0, so the first row has no line above it and
        // every later row does.
        if (counter == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The bottom divider needs both conditions; for example, counter 2 with the flag set still
        // hides it, as does counter 1 without the flag.
        if (counter == 1 && divider_bottom) {
            holder.divider_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.divider_bottom.setVisibility(View.GONE);
        }

        // Every field is written on each call, so a reused row does not keep the previous movie's
        // text or image.
        ui.checkPremier(movie.date_premiere, holder.date_premiere);
        ui.setTextSimple(movie.name, holder.name);
        ui.setTextSimple(movie.original, holder.original);
        ui.setTextArray(movie.genre, holder.genre);
        ui.setTextArray(movie.country, holder.country);

        // The preview image is set through the helper from the movie's image URL, using the
        // handler passed to getView.
        ui.setBackground(handler, movie.image_url, holder.preview);

        return view;
    }

    public String getTitle() {
        return this.movie.name;
    }

    public String getPermalink() {
        return null;
    }

    public String getId() {
        return this.movie.movie_id;
    }

    public String getSearchType() {
        return null;
    }

    public int getType() {
        return C.AD_MOVIE;
    }

    public String[] getArrayData() {
        return new String[0];
    }

    public String getObjectType() {
        return null;
    }

    /**
     * Caches the row's text, image and divider views; genre is bound to the view with id
     * section_name.
     */
    static class MovieHolder {
        TextView name;
        TextView country;
        TextView original;
        TextView genre;
        TextView date_premiere;
        ImageView preview;
        View divider;
        View divider_bottom;

        MovieHolder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            country = (TextView) v.findViewById(R.id.country);
            original = (TextView) v.findViewById(R.id.original);
            genre = (TextView) v.findViewById(R.id.section_name);
            date_premiere = (TextView) v.findViewById(R.id.date_premiere);
            preview = (ImageView) v.findViewById(R.id.preview);
            divider = v.findViewById(R.id.divider);
            divider_bottom = v.findViewById(R.id.divider_bottom);
        }
    }
}
