/*
 * Row for a nearby material in the main list, reusing the reviews row layout. getView binds the
 * name, formatted start date, lowercased section name and image through the shared UiHelper, and
 * recomputes arrayData on every bind. getArrayData returns whatever the last bind produced, which
 * is an empty array before the first bind. getObjectType exposes the material's type, which
 * decides whether arrayData holds link entries.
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
import uz.AfishaMedia.afisha.vendors.main.models.MainNearestMaterialsContainer;

public class MainListItemNearest implements MainItem {

    MainNearestMaterialsContainer nearest;

    private UiHelper ui = UiHelper.getInstance();
    int counter, size;
    private boolean first;

    /**
     * Starts empty, so getArrayData never returns null before the row is bound.
     */
    private String[] arrayData = new String[0];

    /**
     * nearest must be a MainNearestMaterialsContainer, or the cast throws.
     */
    public MainListItemNearest(Object nearest, int size, int i) {
        this.nearest = (MainNearestMaterialsContainer) nearest;
        this.size = size;
        this.counter = i;
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_NEAREST.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view = convertView;
        NearestHolder holder;
        ui.setHandler(handler);

        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_reviews, null);
            holder = new NearestHolder(view);
            view.setTag(holder);
        } else holder = (NearestHolder) view.getTag();

        Resources res = view.getResources();

        // date_start is parsed as yyyy-MM-dd and formatted as dd MMMM, with handler.langPrefixName
        // passed along.
        String date = ui.formatDate(nearest.date_start, res, "yyyy-MM-dd", "dd MMMM", false, true, handler.langPrefixName);

        ui.setTextSimple(nearest.name, holder.name);
        ui.setTextSimple(date, holder.section_name);
        // section_name must be non-null, or toLowerCase throws.
        ui.setTextSimple(nearest.section_name.toLowerCase(), holder.date);
        ui.setBackground(handler, nearest.image_url, holder.preview);
        // Reset on every bind, so the result depends only on the current type.
        arrayData = new String[0];

        // Constant-first equals, so a null type just keeps the empty array. Type "news_redirect"
        // gives {link_source, link_id}; any other type gives an empty array.
        if ("news_redirect".equals(nearest.type)) {
            arrayData = new String[2];
            arrayData[0] = nearest.link_source;
            arrayData[1] = nearest.link_id;
        }

        return view;
    }

    @Override
    public String getTitle() {
        return nearest.name;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        // The id is the material's material_id.
        return nearest.material_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public String[] getArrayData() {
        return arrayData;
    }

    @Override
    public int getType() {
        return C.AD_NEAR;
    }

    @Override
    public String getObjectType() {
        return nearest.type;
    }

    static class NearestHolder {
        TextView date, name, section_name;
        ImageView preview;
        View divider;

        NearestHolder(View v) {
            name            = v.findViewById(R.id.name);
            date            = v.findViewById(R.id.date);
            section_name    = v.findViewById(R.id.section_name);
            preview         = v.findViewById(R.id.preview);
            divider         = v.findViewById(R.id.divider);
        }
    }
}
