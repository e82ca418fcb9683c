package uz.AfishaMedia.afisha.vendors.articles.adapters;

import android.content.Context;

import java.util.List;

import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * The tabs adapter with the rows of the paged article list: big and compact articles, the ad.
 */
public class ArticlesTextArrayAdapter extends TabsTextArrayAdapter {

    /**
     * LIST_ITEM_ADV keeps ordinal 2 free for ListItemAdvertising's row.
     */
    public enum RowType {
        ARTICLES_BIG_ITEM,
        ARTICLES_LIST_ITEM,
        LIST_ITEM_ADV
    }

    public ArticlesTextArrayAdapter(Context context, List<MainItem> values, BaseHandler handler) {
        super(context, values, handler);
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }
}
