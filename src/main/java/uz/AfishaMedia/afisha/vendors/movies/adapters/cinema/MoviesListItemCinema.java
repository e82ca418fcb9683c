/*
 * Builds one cinema row for a tabbed list, using the LIST_ITEM_SUB view type so the adapter can
 * recycle it with other rows of that type. The constructor casts an untyped object to the cinema
 * container and stores the striping and first-row flags. getView inflates or reuses a row, picks a
 * gray or plain selector background, hides the divider on the first row, and fills in the name and
 * address. getTitle, getPermalink and getId expose the cinema's name, permalink and object id; the
 * other accessors return null or an empty array.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.cinema;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.models.cinema.MoviesCinemaDataContainer;

public class MoviesListItemCinema implements MainItem {

    private UiHelper ui = UiHelper.getInstance();

    private MoviesCinemaDataContainer cinema;
    private int cinemaCount;
    private Boolean even;
    private Boolean first;

    /**
     * The first argument must be a MoviesCinemaDataContainer, or the cast throws
     * ClassCastException when the item is built rather than when it is drawn.
     */
    public MoviesListItemCinema(Object cinema, int cinemaCount, Boolean even, Boolean first) {
        this.cinema      = (MoviesCinemaDataContainer) cinema;
        this.cinemaCount = cinemaCount;
        this.even        = even;
        this.first       = first;
    }

    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_SUB.ordinal();
    }

    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view;
        // The handler is given to the UiHelper before any text is set, so the helper calls below
        // work against this row's handler.
        ui.setHandler(handler);

        CinemaHolder holder;
        int drawableId;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its child views are looked up once and cached in the tag. A reused row takes the cached
        // holder, which only works if every view passed back here was created by this branch.
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_list_movies_tab_cinema_item, null);
            holder = new CinemaHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CinemaHolder) view.getTag();
        }

        // The background and divider are set on every call because a reused view may still carry
        // another cinema's state.
        if (even) {
            drawableId = R.drawable.session_list_selector_gray;
        } else {
            drawableId = R.drawable.session_list_selector;
        }
        view.setBackgroundDrawable(handler.res.getDrawable(drawableId));

        if (!first) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        // When ui.isNull does not flag the district, it is appended to the address through the
        // theatres_dist format string; otherwise the bare address is shown.
        String address = cinema.address;
        if (!ui.isNull(cinema.district)) {
            address += String.format(handler.res.getString(R.string.theatres_dist), cinema.district);
        }

        ui.setTextSimple(cinema.name, holder.name);
        ui.setTextSimple(address, holder.address);

        return view;
    }

    public String getTitle() {
        return cinema.name;
    }

    public String getPermalink() {
        return cinema.permalink;
    }

    public String getId() {
        return cinema.object_id;
    }

    public String getItemId() {
        return null;
    }

    public String getSearchType() {
        return null;
    }

    public int getType() {
        return C.AD_CINEMA;
    }

    public String[] getArrayData() {
        return new String[0];
    }

    public String getObjectType() {
        return null;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class CinemaHolder {
        TextView name;
        TextView address;
        View divider;

        CinemaHolder(View v) {
            name = (TextView) v.findViewById(R.id.tab_cinema_name);
            address = (TextView) v.findViewById(R.id.tab_cinema_address);
            divider = v.findViewById(R.id.divider);
        }
    }
}
