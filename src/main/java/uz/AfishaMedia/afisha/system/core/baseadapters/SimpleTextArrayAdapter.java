package uz.AfishaMedia.afisha.system.core.baseadapters;

import android.content.Context;

import java.util.List;

import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * The tabs adapter with the row types of the home, search and more-materials lists.
 */
public class SimpleTextArrayAdapter extends TabsTextArrayAdapter {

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

    public SimpleTextArrayAdapter(Context context, List<MainItem> items, BaseHandler bh) {
        super(context, items, bh);
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }
}
