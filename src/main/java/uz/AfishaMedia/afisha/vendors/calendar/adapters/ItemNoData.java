/*
 * A single list row showing a message text, used by the calendar page when a day has no events. It
 * reuses the empty-data layout and makes its container visible on every bind. It has no title, id
 * or link, and reports the advertising row's view type, so the list recycles its view only among
 * rows of that type.
 */
package uz.AfishaMedia.afisha.vendors.calendar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsTextArrayAdapter;

public class ItemNoData implements MainItem {

    private String text;

    public ItemNoData(String text) {
        this.text = text;
    }

    @Override public int getViewType() {  return AnonsTextArrayAdapter.RowType.LIST_ITEM_ADV.ordinal(); }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {

        View rowView = convertView;
        NoDataHolder holder;
        // The holder is built once per inflated view and kept as its tag; a recycled view reuses
        // it instead of looking the children up again.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.activity_layout_empty_data, null);
            holder = new NoDataHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (NoDataHolder)rowView.getTag();
        }

        // Shown on every bind, including for a recycled view, instead of relying on the inflated
        // layout's own visibility.
        holder.layout.setVisibility(View.VISIBLE);
        holder.name.setText(text);

        return rowView;
    }

    @Override public String getTitle() { return null; }
    @Override public String getPermalink() { return null; }
    @Override public String getId() { return null; }
    @Override public String getSearchType() {return null; }
    @Override public int getType() { return 1; }
    @Override public String[] getArrayData() { return new String[3]; }
    @Override public String getObjectType() { return null; }

    /**
     * Holds the message text view and the container that wraps it, both taken from the empty-data
     * layout.
     */
    static class NoDataHolder {
        TextView name;
        LinearLayout layout;
        NoDataHolder(View v){
            name = (TextView) v.findViewById(R.id.empty_text);
            layout = (LinearLayout) v.findViewById(R.id.data_empty);
        }
    }

}
