/*
 * Renders a header row that shows one formatted show date above a list of theatre sessions. The
 * constructor keeps the date container and the application context. getView inflates or reuses the
 * header layout through a view holder and fills its single text field. The other MainItem
 * accessors return null or an empty array, so the row carries no title, id or link.
 */
package uz.AfishaMedia.afisha.vendors.theatre.adapters;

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
import uz.AfishaMedia.afisha.vendors.movie.models.MovieAfishaContainer;

public class TheatreListItemHead implements MainItem {

    private MovieAfishaContainer afisha;
    private UiHelper ui = UiHelper.getInstance();
    private Context context;

    public TheatreListItemHead(MovieAfishaContainer object) {
        this.afisha = object;
        // The application-wide context is taken once here, so getView reads resources without
        // relying on the handler's context.
        context = AfishaApplication.applicationContext;
    }

    @Override
    public int getViewType() {
        // The ordinal of HEADER_ITEM separates header rows from other row kinds by view type.
        return TabsTextArrayAdapter.RowType.HEADER_ITEM.ordinal();
    }

    static class MovieHolder {

        TextView session_date;

        MovieHolder(View v) {
            session_date = (TextView) v.findViewById(R.id.session_date);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View vi = convertView;

        ui.setHandler(handler);

        MovieHolder holder;

        // A view is inflated and its holder stored as the tag only when no recycled view is passed
        // in. A recycled view's tag is cast to MovieHolder, so it must come from this same header
        // layout.
        if (vi == null) {
            vi = inflater.inflate(R.layout.activity_list_movies_tab_sessions_head, null);
            holder = new MovieHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (MovieHolder) vi.getTag();
        }

        // show_date is parsed with the pattern yyyy-MM-dd and formatted for the handler's language
        // prefix.
        String formattedDate = ui.anonsDate(afisha.show_date, context.getResources(), "yyyy-MM-dd", handler.langPrefixName);
        ui.setTextSimple(formattedDate, holder.session_date);

        return vi;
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

    public String getItemId() {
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
        return new String[]{};
    }

    @Override
    public String getObjectType() {
        return null;
    }
}
