/*
 * Review row in the main list. A constructor casts the Object argument to
 * MainRecentReviewsContainer and records the size, index and a type code. getView inflates or
 * reuses the reviews layout and binds the preview image, name, publication date and section name
 * through the shared UiHelper. Title and id come from the review; the other MainItem getters
 * return null or an empty array.
 */
package uz.AfishaMedia.afisha.vendors.main.adapters;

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
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.main.models.MainRecentReviewsContainer;

/**
 * review list item in MainList
 */
public class MainListItemReviews implements MainItem {

    private  MainRecentReviewsContainer review;
    private  UiHelper ui = UiHelper.getInstance();
    private  int size;
    private  int counter;
    private  boolean first;
    private  int type;

    /**
     * Stores size minus one, so 5 becomes 4, and marks index 0 as first.
     */
    public MainListItemReviews(Object recentReview, int size, int i, int type) {
        this.review =  (MainRecentReviewsContainer) recentReview;
        this.size = size - 1;
        this.counter = i;
        this.type = type;

        if (i == 0)
            this.first = true;
    }

    /**
     * The three-argument form delegates with type 1.
     */
    public MainListItemReviews(Object recentReview, int size, int i) {
        this(recentReview, size, i, 1);

        if (i == 0)
            this.first = true;
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_REVIEWS.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view = convertView;
        ReviewsHolder holder;
        // The shared UiHelper gets this handler before any binding call below.
        ui.setHandler(handler);

        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_reviews, null);
            holder = new ReviewsHolder(view);
            view.setTag(holder);
        } else holder = (ReviewsHolder) view.getTag();

        Resources res = view.getResources();

        // date_published is parsed with the full yyyy-MM-dd HH:mm:ss pattern, unlike the date-only
        // pattern used for nearest rows, and shown as dd MMMM.
        String date = ui.formatDate(review.date_published, res, "yyyy-MM-dd HH:mm:ss", "dd MMMM", false, true, handler.langPrefixName);
        TextView name   = holder.name;
        TextView section_name = holder.section_name;
        TextView dates  = holder.date;

        ui.setBackground(handler, review.image_url, holder.preview);
        // Name, date and section name each go to the TextView with the matching id.
        ui.setTextSimple(review.name, name);
        ui.setTextSimple(date, dates);
        ui.setTextSimple(review.section_name, section_name, true);

        return view;
    }

    @Override
    public String getTitle() {
        return review.name;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        // The id is the review's material_id.
        return review.material_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public String[] getArrayData() {
        // Review rows carry no extra array data.
        return new String[0];
    }

    @Override
    public int getType() {
        return C.AD_REVIEWS;
    }

    @Override
    public String getObjectType() {
        return null;
    }

    static class ReviewsHolder {
        TextView date, name, section_name;
        ImageView preview;
        RelativeLayout normal_item;
        LinearLayout mainLayout;
        View    divider;

        ReviewsHolder(View v) {
            name            = v.findViewById(R.id.name);
            date            = v.findViewById(R.id.date);
            section_name    = v.findViewById(R.id.section_name);
            preview         = v.findViewById(R.id.preview);
            mainLayout      = v.findViewById(R.id.mainLayout);
            normal_item     = v.findViewById(R.id.normal_item);
            divider         = v.findViewById(R.id.divider);
        }
    }
}
