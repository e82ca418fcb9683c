/*
 * Supplies one row of a more-materials list: it wraps a MoreMaterialsItems entry and, in getView,
 * inflates or reuses a row layout and fills its name, section and preview image. A first flag
 * fixed at construction hides the divider for that row, and the other MainItem methods return the
 * item's name and id or fixed values.
 */
package uz.AfishaMedia.afisha.vendors.materials.adapters;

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
import uz.AfishaMedia.afisha.vendors.materials.models.MoreMaterialsItems;

public class MoreMaterialsAdapter implements MainItem {

    private UiHelper ui = UiHelper.getInstance();
    /**
     * Boxed Boolean; getView unboxes it, so a null passed to the constructor throws
     * NullPointerException when the row is drawn.
     */
    private Boolean first = false;
    private MoreMaterialsItems item;

    public  MoreMaterialsAdapter(MoreMaterialsItems item, Boolean first) {
        this.item = item;
    this.first = first;
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_REVIEWS.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        // A new row is inflated and its MoreHolder stored as the tag only when convertView is
        // null; otherwise the tag is cast back, which assumes convertView was built here.
        View view = convertView;
        MoreHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_page_materials_more, null);
            holder = new MoreHolder(view);
            view.setTag(holder);
        } else {
            holder = (MoreHolder) view.getTag();
        }

        // Both branches set visibility because a recycled row keeps its previous item's state;
        // without the else, a row reused after a first item would keep its divider hidden.
        if (first)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        ui.setTextSimple(item.name, holder.more_materials_name);
        ui.setTextSimple(item.sectionname, holder.more_materials_section,true);
        ui.setBackground(handler, item.image_small_path, holder.preview);
        return view;
    }

    @Override
    public String getTitle() {
        return item.name;
    }

    /**
     * Returns null, as do getSearchType and getObjectType; getArrayData returns an empty array
     * instead.
     */
    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        return item.material_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return C.AD_ITEM;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    /**
     * Caches child views found once at inflation so reused rows skip findViewById.
     */
    static class MoreHolder {
        ImageView preview;
        TextView more_materials_name;
        TextView more_materials_section;
        View divider;
        View divider_long;

        MoreHolder(View v) {
            preview = (ImageView) v.findViewById(R.id.preview);
            more_materials_name = (TextView) v.findViewById(R.id.more_materials_name);
            more_materials_section = (TextView) v.findViewById(R.id.more_materials_section);
            divider = v.findViewById(R.id.divider);
            divider_long = v.findViewById(R.id.divider_long);
        }
    }
}
