/*
 * Supplies a list row that holds no data, built from the gray button layout and marked by the
 * REVIEWS_SHOW_MORE view type and its own type constant. Unlike MoviesShowMore, getView also makes
 * the layout's more_view element visible. Every text accessor returns null and getArrayData
 * returns an empty array.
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

public class MoviesShowReviews implements MainItem {

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.REVIEWS_SHOW_MORE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view;
        HeaderHolder holder;

        // The button layout is inflated and its holder cached only when no view is available for
        // reuse; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_element_gray_button, null);
            holder = new HeaderHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderHolder) view.getTag();
        }

        // more_view is set visible on every call, whether the row is new or reused, so it shows
        // whatever its initial visibility in the layout.
        holder.layout.setVisibility(View.VISIBLE);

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
        return C.AD_SHOW_MORE_REVIEW;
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
     * Caches the separator text and the more_view element so getView can change the element's
     * visibility without searching the layout again.
     */
    static class HeaderHolder {
        TextView name;
        View layout;

        HeaderHolder(View v) {
            name = (TextView) v.findViewById(R.id.separator);
            layout = v.findViewById(R.id.more_view);
        }
    }
}
