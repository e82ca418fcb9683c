/*
 * Renders one event row in the events block of the main list from a MainTopMaterialsContainer, and
 * prepares redirect data for clicks while binding. getView inflates or reuses the row layout
 * through TopHolder, hides the divider above the first row, and fills in the name, start date,
 * section and image. For rows of type news_redirect it stores the link source and link id in
 * arrayData. The main activity reads them on click to choose the target screen, and getObjectType
 * exposes the same type string.
 */
package uz.AfishaMedia.afisha.vendors.main.adapters;

import android.content.res.Resources;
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
import uz.AfishaMedia.afisha.vendors.main.models.MainTopMaterialsContainer;

public class MainListItemTopMaterials extends MainBaseListItem implements MainItem {

    private UiHelper ui = UiHelper.getInstance();
    private int counter;
    private boolean first;
    MainTopMaterialsContainer top;

    /**
     * Starts empty and is rebuilt on every getView call, so redirect data exists only after the
     * row has been bound at least once.
     */
    private String arrayData[] = new String[0];

    public MainListItemTopMaterials(Object object, int counter) {
        this.top = (MainTopMaterialsContainer) object;
        this.counter = counter;
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_TOP.ordinal();
    }

    @Override
    public String[] getArrayData() {
        return arrayData;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        ui.setHandler(handler);
        View view = convertView;
        TopHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_reviews, null);
            holder = new TopHolder(view);
            view.setTag(holder);
        } else {
            holder = (TopHolder) view.getTag();
        }

        // The counter is the row's index in the events list, so only the first row (index 0) drops
        // its top divider. Both branches set visibility because a recycled view may carry either
        // state.
        if (counter == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        Resources res = view.getResources();
        holder.name.setTextColor(res.getColor(R.color.main_title_red));
        // The start date arrives as yyyy-MM-dd and is shown as day and month name in the handler's
        // language.
        String start_date = ui.formatDate(top.date_start, res, "yyyy-MM-dd", "dd MMMM", false, true, handler.langPrefixName);

        ui.setTextSimple(top.name, holder.name);
        ui.setTextSimple(start_date, holder.section_name);
        ui.setTextSimple(top.section_name.toLowerCase(), holder.date);
        ui.setBackground(handler, top.image_url, holder.preview);

        // Reset first, so the array data stays empty unless this material is a news_redirect.
        arrayData = new String[0];

        // For example, link source movies with link id 42 gives [movies, 42], which the click
        // handler turns into the movie page for id 42.
        if ("news_redirect".equals(top.type)) {
            arrayData = new String[2];
            arrayData[0] = top.link_source;
            arrayData[1] = top.link_id;
        }
        return view;
    }

    @Override
    public String getTitle() {
        return top.name;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        return top.material_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return C.AD_TOP;
    }

    @Override
    public String getObjectType() {
        // The raw material type string, the same value that decides the redirect array above.
        return top.type;
    }

    static class TopHolder {
        TextView name;
        TextView date;
        TextView section_name;
        ImageView preview;
        View divider;

        TopHolder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            date = (TextView) v.findViewById(R.id.date);
            section_name = (TextView) v.findViewById(R.id.section_name);
            preview = (ImageView) v.findViewById(R.id.preview);
            divider = v.findViewById(R.id.divider);
        }
    }
}
