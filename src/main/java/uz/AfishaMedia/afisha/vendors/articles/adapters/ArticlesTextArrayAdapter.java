package uz.AfishaMedia.afisha.vendors.articles.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * Paged article list: big and compact article rows plus the ad row, each building its own view.
 */
public class ArticlesTextArrayAdapter extends ArrayAdapter<MainItem> {

    private LayoutInflater mInflater;
    private BaseHandler handler;

    /**
     * LIST_ITEM_ADV keeps ordinal 2 free for ListItemAdvertising's row.
     */
    public enum RowType {
        ARTICLES_BIG_ITEM,
        ARTICLES_LIST_ITEM,
        LIST_ITEM_ADV
    }

    public ArticlesTextArrayAdapter(Context context, List<MainItem> values, BaseHandler handler) {
        super(context, 0, values);
        this.mInflater = LayoutInflater.from(context);
        this.handler = handler;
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
