package uz.AfishaMedia.afisha.app.components.navigationbar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * Drawer list: menu rows and the language row, each building its own view.
 */
public class DrawerTextArrayAdapter extends ArrayAdapter<MainItem> {

    private LayoutInflater mInflater;
    private BaseHandler handler;

    public enum RowType {
        LIST_ITEM,
        LANG_ITEM
    }

    public DrawerTextArrayAdapter(Context context, List<MainItem> values, BaseHandler handler) {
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
