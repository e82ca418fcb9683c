/*
 * Renders one of the larger review rows in the main list from a MainRecentReviewsContainer. The
 * list adapter uses getViewType to pick a layout slot, then calls getView, which inflates or
 * reuses the big review layout, caches its views in ReviewsBigHolder, and fills in the title,
 * section, date and image. The accessors give the review's name and material id to the main
 * activity's click handler. The empty array data and null permalink leave routing to the item
 * type.
 */
package uz.AfishaMedia.afisha.vendors.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.fonts.TypeFaceProvider;
import uz.AfishaMedia.afisha.app.helpers.ui.ResizableImageView;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.main.models.MainRecentReviewsContainer;

public class MainListItemReviewsTop implements MainItem {

    private UiHelper ui = UiHelper.getInstance();
    private int size;
    private int type;
    private int counter;
    private boolean first;
    private Context context;
    private MainRecentReviewsContainer review;

    public MainListItemReviewsTop(Object object, int size, int counter, int type) {
        this.review = (MainRecentReviewsContainer) object;
        // Stores the index of the last review rather than the count, so a list of 5 reviews gives
        // 4.
        this.size = size - 1;
        this.counter = counter;
        this.type = type;

        // The application context, not an activity, backs the typeface lookup in getView, so the
        // item keeps no reference to a screen.
        this.context = AfishaApplication.applicationContext;
        if (counter == 0) {
            this.first = true;
        }
    }

    public MainListItemReviewsTop(Object object, int size, int counter) {
        // The three-argument form fixes type at 1, and a counter of 0 marks the first review.
        this(object, size, counter, 1);
        if (counter == 0) {
            this.first = true;
        }
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_REVIEWS_TOP.ordinal();
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        // The shared UiHelper singleton is pointed at this handler before any helper call below
        // uses it.
        ui.setHandler(handler);
        View view = convertView;
        ReviewsBigHolder holder;
        // A layout is inflated only when the list offers no recycled row. A recycled row already
        // carries its ReviewsBigHolder as its tag, so the findViewById lookups run once per row
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_reviews_big, null);
            holder = new ReviewsBigHolder(view);
            view.setTag(holder);
        } else {
            holder = (ReviewsBigHolder) view.getTag();
        }

        Resources res = view.getResources();
        // Parses the publish timestamp in the yyyy-MM-dd HH:mm:ss form and renders it as day and
        // month name, using the handler's language prefix.
        String formattedDate = ui.formatDate(review.date_published, res, "yyyy-MM-dd HH:mm:ss", "dd MMMM", false, true, handler.langPrefixName);
        holder.big_name.setTextColor(res.getColor(R.color.main_title_red));

        TextView name = holder.big_name;
        TextView section_name = holder.big_section_name;
        TextView date = holder.big_date;

        // Falls back to the regular image path when UiHelper reports the big image path as null.
        String image = (ui.isNull(review.image_big_path)) ? review.image_path : review.image_big_path;
        ui.setBackground(handler, image, holder.big_preview);
        name.setTypeface(TypeFaceProvider.getTypeFace(context, "osbold"), Typeface.NORMAL);
        ui.setTextSimple(review.name, name);
        ui.setTextSimple(formattedDate, date);
        ui.setTextSimple(review.section_name, section_name, true);

        return view;
    }

    @Override
    public String getTitle() {
        // The title and material id below are what the click handler puts into the page bundle as
        // title and id.
        return review.name;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        return review.material_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return C.AD_REVIEWS_TOP;
    }

    @Override
    public String getObjectType() {
        return null;
    }

    /**
     * Holds the four views of the big review layout so that binding a recycled row skips the
     * lookups.
     */
    static class ReviewsBigHolder {
        TextView big_date;
        TextView big_name;
        TextView big_section_name;
        ResizableImageView big_preview;

        ReviewsBigHolder(View v) {
            big_date = (TextView) v.findViewById(R.id.big_date);
            big_name = (TextView) v.findViewById(R.id.big_name);
            big_section_name = (TextView) v.findViewById(R.id.big_section_name);
            big_preview = (ResizableImageView) v.findViewById(R.id.big_preview);
        }
    }
}
