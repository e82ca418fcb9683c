/*
 * A list row that shows a formatted show date as a header above cinema sessions. The date comes
 * from the afisha container given at construction. The row reports the header row type so the
 * adapter inflates the matching layout, and it reuses recycled views through a holder stored in
 * the view's tag. The MainItem accessors for title, id and the like return null or an empty array,
 * since this row carries no selectable content.
 */
package uz.AfishaMedia.afisha.vendors.cinema.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaMovieAfishaContainer;

public class CinemaListItemHead implements MainItem {

    private UiHelper ui = UiHelper.getInstance();
    private CinemaMovieAfishaContainer afisha;
    private Context context;

    public CinemaListItemHead(CinemaMovieAfishaContainer afisha) {
        this.afisha = afisha;
        // Resources for date formatting come from this application-wide context, not from the
        // handler passed to getView.
        context = AfishaApplication.applicationContext;
    }

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.HEADER_ITEM.ordinal();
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

        // show_date must be in yyyy-MM-dd form; the helper turns it into display text in the
        // handler's language.
        String dateParse = ui.anonsDate(afisha.show_date, context.getResources(), "yyyy-MM-dd", handler.langPrefixName);
        ui.setTextSimple(dateParse, holder.session_date);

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
        // Shares the AD_SESSIONS_HEAD type code with the other header-style rows.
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
        TextView session_date;

        MovieHolder(View v) {
            session_date = (TextView) v.findViewById(R.id.session_date);
        }
    }
}
