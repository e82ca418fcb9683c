/*
 * Supplies a list row that holds no data, built from the gray button layout. It is distinguished
 * only by its MOVIE_SHOW_MORE view type and its type constant. Every text accessor returns null
 * and getArrayData returns an empty array.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.movies;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class MoviesShowMore implements MainItem {

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.MOVIE_SHOW_MORE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view;
        HeaderHolder holder;

        // The layout is inflated only when no view is available for reuse. A reused view is
        // returned unchanged because nothing in this row depends on item data.
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_element_gray_button, null);
            holder = new HeaderHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderHolder) view.getTag();
        }
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    };

    @Override
    public String getPermalink() {
        return null;
    };

    @Override
    public String getId() {
        return null;
    };

    @Override
    public String getSearchType() {
        return null;
    };

    @Override
    public int getType() {
        return C.AD_SHOW_MORE_MOVIE;
    };

    @Override
    public String[] getArrayData() {
        return new String[0];
    };

    @Override
    public String getObjectType() {
        return null;
    };

    /**
     * Holds the separator text view found in the gray button layout.
     */
    static class HeaderHolder {
        TextView name;

        HeaderHolder(View v) {
            name = (TextView) v.findViewById(R.id.separator);
        }
    }
}
