/*
 * Renders one date row in a movies list from a string array: index 0 serves as the item id and
 * indexes 1 to 3 are shown as text. The chainable setEven and setType calls, made before the row
 * is drawn, choose the striped background and one of two layouts. Type 1, the default, puts each
 * of the three values in its own view. Any other type shows index 1 in the day view at a fixed
 * size, joins indexes 2 and 3 into the day-of-week view, and hides the month view.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.dates;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class MoviesListItemDates implements MainItem {

    private UiHelper ui = UiHelper.getInstance();

    private String[] dates;

    private Boolean even = false;

    private int type = 1;

    /**
     * The array needs at least four entries: getId reads index 0 and getView reads indexes 1 to 3,
     * so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public MoviesListItemDates(String[] dates) {
        this.dates = dates;
    }

    /**
     * Returns this so it can be chained with setType after the constructor; even defaults to
     * false, which gives the plain selector.
     */
    public MoviesListItemDates setEven(Boolean even) {
        this.even = even;
        return this;
    }

    /**
     * Only the value 1 selects the three-field layout; every other value takes the compact branch
     * in getView.
     */
    public MoviesListItemDates setType(int type) {
        this.type = type;
        return this;
    }

    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_DATES.ordinal();
    }

    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view;
        ui.setHandler(handler);

        MovieHolder holder;
        int drawableId;
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_list_movies_tab_dates_items, null);
            holder = new MovieHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MovieHolder) view.getTag();
        }

        if (even) {
            drawableId = R.drawable.session_list_selector_gray;
        } else {
            drawableId = R.drawable.session_list_selector;
        }
        view.setBackgroundDrawable(handler.res.getDrawable(drawableId));

        // Type 1 maps index 1, passed through ui.firstUpper, to the day-of-week view, index 2 to
        // the day view and index 3 to the month view.
        if (type == 1) {
            ui.setTextSimple(ui.firstUpper(dates[1]), holder.sessions_day_of_week);
            ui.setTextSimple(dates[2], holder.sessions_day);
            ui.setTextSimple(dates[3], holder.sessions_month_name);
        } else {
            ui.setTextSimple(ui.firstUpper(dates[1]), holder.sessions_day);
            ui.setTextSimple(dates[2] + " " + dates[3], holder.sessions_day_of_week);
            holder.sessions_day.setTextSize(18.0f);
            holder.sessions_month_name.setVisibility(View.GONE);
            int padding = ui.dpToPx(4, handler.context);
            holder.sessions_day.setPadding(0, padding, 0, padding);
        }

        return view;
    }

    public String getTitle() {
        return null;
    }

    public String getPermalink() {
        return null;
    }

    public String getId() {
        return this.dates[0];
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
     * Caches the three date text views so lookups happen only when a row is inflated.
     */
    static class MovieHolder {
        TextView sessions_day;
        TextView sessions_month_name;
        TextView sessions_day_of_week;

        MovieHolder(View v) {
            sessions_day = (TextView) v.findViewById(R.id.sessions_day);
            sessions_month_name = (TextView) v.findViewById(R.id.sessions_month_name);
            sessions_day_of_week = (TextView) v.findViewById(R.id.sessions_day_of_week);
        }
    }
}
