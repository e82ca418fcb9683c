/*
 * Renders the date heading that opens each group of events in the announcement list. It keeps the
 * raw date string from the data and, on each bind, formats it through UiHelper using the handler's
 * language prefix. If formatting throws, the raw text is shown instead. Its view type is the
 * pinned section type in the adapter, and its AD_HEADER type stops click handling from opening it
 * as an event.
 */
package uz.AfishaMedia.afisha.vendors.anons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class AnonsItemHeader implements MainItem {

    private final String date;
    private Context context;

    private UiHelper ui = UiHelper.getInstance();

    public AnonsItemHeader(String title) {
        this.date = title;
        // The application context is stored here and is used only to supply resources to the date
        // formatting.
        this.context = AfishaApplication.applicationContext;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    @Override
    public int getViewType() {
        return AnonsTextArrayAdapter.RowType.ANONS_HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {

        View view = convertView;

        ui.setHandler(handler);

        final HeaderHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout.activity_list_anons_item_head, null);
            holder = new HeaderHolder(view);

            view.setTag(holder);
        } else {

            holder = (HeaderHolder)view.getTag();
        }

        // ui.anonsDate is given the "yyyy-MM-dd" pattern; if it throws any exception, the heading
        // shows the date text exactly as it was received.
        String dateParse;
        try {
            dateParse = ui.anonsDate(date, context.getResources(), "yyyy-MM-dd", handler.langPrefixName);
        } catch (Exception e) {
            dateParse = date;
        }
        holder.date.setText(dateParse);

        return view;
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
        return C.AD_HEADER;
    }

    /**
     * Caches the view lookups for each inflated header; getView writes only the date view.
     */
    static class HeaderHolder {

        TextView date;
        LinearLayout anonsHead;
        LinearLayout anonsItem;

        HeaderHolder(View v) {

            date = (TextView)v.findViewById(R.id.clubs_date);

            anonsHead = (LinearLayout)v.findViewById(R.id.anons_head);
            anonsItem = (LinearLayout)v.findViewById(R.id.anons_item);
        }
    }
}
