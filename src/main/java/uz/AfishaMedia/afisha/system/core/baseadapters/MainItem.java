package uz.AfishaMedia.afisha.system.core.baseadapters;

import android.view.LayoutInflater;
import android.view.View;

import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public interface MainItem {
    int getType();
    /**
     * The returned value is used directly as the list view type, so it must be an
     * ordinal of the RowType enum of the adapter that shows the item.
     */
    int getViewType();
    View getView(LayoutInflater inflater, View convertView, int position, BaseHandler bh);
    String getId();
    String[] getArrayData();
    String getObjectType();
    String getSearchType();
    String getTitle();
    String getPermalink();
}
