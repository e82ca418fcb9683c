/*
 * Feeds a pinned-section list with a mixed list of MainItem rows. Each item picks its own view
 * type and builds its own row view, and the adapter only passes on the shared inflater and
 * handler. RowType fixes the set of view types, and rows of type HEADER_ITEM are the ones the list
 * pins at the top.
 */
package uz.AfishaMedia.afisha.system.core.baseadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import uz.AfishaMedia.afisha.app.helpers.ui.PinnedSectionListView;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsItem;

public class TabsTextArrayAdapter extends ArrayAdapter<MainItem> implements PinnedSectionListView.PinnedSectionListAdapter{

    private LayoutInflater mInflater;
    private BaseHandler handler;
    private List<?> items;

    public TabsTextArrayAdapter(Context context, List<MainItem> items, BaseHandler bh) {
        super(context, 0, items);
        this.items=items;
        this.mInflater = LayoutInflater.from(context);
        this.handler = bh;
    }

    public int getItemsCount(){
        return items.size();
    }
    
    protected void prepareSections(int sectionsNumber) {}

    protected void onSectionAdded(AnonsItem section, int sectionPosition) {}


    @Override
    public int getViewTypeCount() {
        // The count equals the number of RowType constants (11), so each ordinal from 0 to 10 that
        // an item's getViewType returns is a valid type. Adding a constant grows the count with
        // it.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The list uses this value to choose which recycled view it passes back to getView, so
        // items with different RowType values never receive each other's layouts.
        return getItem(position).getViewType();
    }

    public enum RowType {
        HEADER_ITEM,
        LIST_ITEM_MOVIE,
        LIST_ITEM_SESSION,
        MOVIE_SHOW_MORE,
        REVIEWS_SHOW_MORE,
        LIST_ITEM_REVIEWS,
        LIST_ITEM,
        LIST_ITEM_SUB,
        LIST_ITEM_DATES,
        LIST_ITEM_CINEMA,
        CINEMA_HEADER_ITEM
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainItem item = getItem(position);
        // The item inflates or refills its own row, which is why convertView is passed on
        // unchanged.
        return item.getView(mInflater,convertView,position,handler);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only HEADER_ITEM rows (ordinal 0) are pinned; CINEMA_HEADER_ITEM rows scroll normally.
        return viewType == RowType.HEADER_ITEM.ordinal();
    }

}
