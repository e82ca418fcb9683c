/*
 * Renders the movie table button that closes the cinema block of the main list, with its calendar
 * icon shown and the given title as its label. Its type C.AD_TABLE makes the main activity's click
 * handler open the movie list at page 1. Because getTitle and getId return null, that screen
 * receives no title or id.
 */
package uz.AfishaMedia.afisha.vendors.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class MainListItemTable implements MainItem {

    private final String title;

    public MainListItemTable(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_TABLE.ordinal();
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View v = convertView;
        if (v == null) {
            // Inflates only when no recycled view is passed. The views are looked up on every bind
            // because no holder is kept.
            v = inflater.inflate(R.layout.activity_element_blue_button, null);
        }

        View calendar = v.findViewById(R.id.ic_cal);
        calendar.setVisibility(View.VISIBLE);

        TextView item = (TextView) v.findViewById(R.id.blue_button_text);
        item.setText(title);

        return v;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        // This type, not the array data, is what the click handler checks to send taps to the
        // movie list.
        return C.AD_TABLE;
    }

    @Override
    public String getObjectType() {
        return null;
    }
}
