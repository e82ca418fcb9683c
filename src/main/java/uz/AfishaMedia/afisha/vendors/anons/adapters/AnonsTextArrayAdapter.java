/*
 * Feeds a mixed list of MainItem rows to the pinned-section list view and lets each item inflate
 * and bind its own row. Each item's getViewType returns an ordinal of RowType, so the type count
 * equals the number of RowType constants. Recycling therefore keeps headers, events and ad rows
 * apart. Header rows are the only pinned type.
 */
package uz.AfishaMedia.afisha.vendors.anons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import uz.AfishaMedia.afisha.app.helpers.ui.PinnedSectionListView;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class AnonsTextArrayAdapter extends ArrayAdapter<MainItem> implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<?> items;
    private LayoutInflater mInflater;

    private BaseHandler handler;

    public enum RowType {

        ANONS_HEADER_ITEM,
        ANONS_LIST_ITEM, LIST_ITEM_ADV_EMPTY,
        LIST_ITEM_ADV
    }

    public AnonsTextArrayAdapter(Context context, List<MainItem> values, BaseHandler handler) {
        super(context, 0, values);

        this.items = values;
        this.mInflater = LayoutInflater.from(context);

        this.handler = handler;
    }

    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to be below this count, so each new
        // row kind needs its own RowType constant.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return this.getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MainItem mainItem = this.getItem(position);

        // The BaseHandler given at construction is passed to every row, so all rows bind with the
        // same handler.
        return mainItem.getView(mInflater, convertView, position, handler);
    }

    protected void prepareSections(int sectionsNumber) {}

    protected void onSectionAdded(AnonsItem section, int sectionPosition) {}

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only date header rows stay pinned at the top while their section scrolls.
        return viewType == RowType.ANONS_HEADER_ITEM.ordinal();
    }
}
