/*
 * Renders one review row with a preview image, title, formatted publish date and section names
 * from a recent-review container. The constructor stores the position counter and the list size
 * minus one, and marks the row as first when the counter is 0. getView hides the top divider on
 * the first row and shows the footer only on the row whose counter equals the stored size, which
 * is the last row. getTitle and getId return the review's name and material id.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.movies;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.main.models.MainRecentReviewsContainer;

public class MoviesListItemReviews implements MainItem {

    private UiHelper ui = UiHelper.getInstance();

    private MainRecentReviewsContainer recentReview;

    private int counter;
    private int size;
    private int type;

    private boolean first;

    /**
     * The review argument must be a MainRecentReviewsContainer. For example, size 3 is stored as
     * 2, so counters 0, 1 and 2 become first, middle and last.
     */
    public MoviesListItemReviews(Object mainRecentReview, int size, int counter) {

        this.recentReview = (MainRecentReviewsContainer) mainRecentReview;
        this.size = size - 1;
        this.counter = counter;
        this.type = type;
        // For any counter other than 0, first keeps its default of false.
        if (counter == 0) {
            first = true;
        }
    }

    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_REVIEWS.ordinal();
    }

    public String getTitle() {
        return recentReview.name;
    }

    public String getPermalink() {
        return null;
    }

    public String getId() {
        return recentReview.material_id;
    }

    public String getSearchType() {
        return null;
    }

    public int getType() {
        return C.AD_REVIEWS;
    }

    public String[] getArrayData() {
        return new String[0];
    }

    public String getObjectType() {
        return null;
    }

    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view;
        ui.setHandler(handler);

        ReviewsHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_reviews, null);
            holder = new ReviewsHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReviewsHolder) view.getTag();
        }

        // Resources are taken from the row's own view and passed to the date formatter below.
        final Resources res = view.getResources();

        String date = "";

        // The top divider is hidden only on the first row and shown again on reused rows, so no
        // line appears above the first item.
        if (first) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The footer shows only on the last row: with size 3 the stored value is 2, so only the
        // row with counter 2 shows it.
        if (counter == size) {
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }

        // date_published is read with the pattern yyyy-MM-dd HH:mm:ss and rewritten as dd MMMM,
        // using the handler's language prefix. The result replaces the empty default before it is
        // displayed.
        date = this.ui.formatDate(recentReview.date_published, res, "yyyy-MM-dd HH:mm:ss", "dd MMMM", false, true, handler.langPrefixName);

        // The normal item container is set visible on every call, so a reused row always shows it.
        holder.normal_item.setVisibility(View.VISIBLE);

        ui.setBackground(handler, recentReview.image_url, holder.preview);
        ui.setTextSimple(recentReview.name, holder.name);
        ui.setTextSimple(date, holder.date);
        // The review's genre array is shown in the section_name view through the helper's array
        // setter.
        ui.setTextArray(recentReview.genre, holder.section_name);

        return view;
    }

    /**
     * Caches every child view of the review layout on first inflation, so reused rows skip the
     * lookups.
     */
    static class ReviewsHolder {
        TextView name;
        TextView date;
        TextView section_name;
        ImageView preview;
        LinearLayout mainLayout;
        RelativeLayout normal_item;
        View divider;
        View footer;

        ReviewsHolder(View v) {
            name           = (TextView) v.findViewById(R.id.name);
            date           = (TextView) v.findViewById(R.id.date);
            section_name   = (TextView) v.findViewById(R.id.section_name);
            preview        = (ImageView) v.findViewById(R.id.preview);
            mainLayout     = (LinearLayout) v.findViewById(R.id.mainLayout);
            normal_item    = (RelativeLayout) v.findViewById(R.id.normal_item);
            divider        = v.findViewById(R.id.divider);
            footer         = v.findViewById(R.id.footer);
        }
    }
}
