package uz.AfishaMedia.afisha.system.core.baseadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * Each MainItem builds its own row; this adapter only reports the row types. Used by the home,
 * search and more-materials lists.
 */
public class SimpleTextArrayAdapter extends ArrayAdapter<MainItem> {

    private LayoutInflater mInflater;
    private BaseHandler handler;

    public SimpleTextArrayAdapter(Context context, List<MainItem> items, BaseHandler bh) {
        super(context, 0, items);
        this.mInflater = LayoutInflater.from(context);
        this.handler = bh;
    }

    /**
     * ListItemAdvertising reports LIST_ITEM_ADV in the anons, tabs and articles lists too, so it
     * stays at 2, and HEADER_ITEM at 0 is the pinned header type in the tabs lists.
     */
    public enum RowType {
        HEADER_ITEM,
        LIST_ITEM_MOVIE,
        LIST_ITEM_ADV,
        LIST_ITEM_TABLE,
        LIST_ITEM_TOP,
        LIST_ITEM_NEAREST,
        LIST_ITEM_BUTTONS,
        LIST_ITEM_REVIEWS_TOP,
        LIST_ITEM_REVIEWS
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(mInflater, convertView, position, handler);
    }
}
