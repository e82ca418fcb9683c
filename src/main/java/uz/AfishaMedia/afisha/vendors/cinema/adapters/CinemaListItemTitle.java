/*
 * Renders a plain text title row that reuses the sessions-head layout but restyles it as a smaller
 * grey label on the main background. The title is fixed at construction. getView inflates or
 * recycles the view through a holder in its tag, then sets size, colour and text on every bind.
 * All MainItem accessors return null or an empty array.
 */
package uz.AfishaMedia.afisha.vendors.cinema.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class CinemaListItemTitle implements MainItem {

    private UiHelper ui = UiHelper.getInstance();
    private String title;

    public CinemaListItemTitle(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        // Reports its own view type, separate from the date header, so the adapter can keep its
        // recycled views apart from date headers even though both inflate the same layout.
        return TabsTextArrayAdapter.RowType.CINEMA_HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view = convertView;
        MovieHolder holder;
        ui.setHandler(handler);

        if(view == null){
            view = inflater.inflate(R.layout.activity_list_movies_tab_sessions_head, null);
            holder = new MovieHolder(view);
            view.setTag(holder);
        } else {
            holder = (MovieHolder) view.getTag();
        }

        // Style is reapplied on every bind, not only on inflation, so a recycled view always shows
        // these values.
        holder.title.setTextSize(14);
        holder.title.setTextColor(Color.parseColor("#808181"));
        holder.title.setBackgroundColor(handler.context.getResources().getColor(R.color.main_background));

        ui.setTextSimple(title, holder.title);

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
        return C.AD_SESSIONS_HEAD;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    public String getItemId() {
        return null;
    }

    static class MovieHolder {
        TextView title;

        MovieHolder(View v) {
            // The layout's session_date view serves as the title text.
            title = (TextView) v.findViewById(R.id.session_date);
        }
    }
}
