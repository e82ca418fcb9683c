/*
 * Builds the date header row of a sessions list. The item is created from either a sessions-day
 * container or an afisha-day container. getView reads the show_date of whichever one was given,
 * formats it with UiHelper.anonsDate using the handler's language prefix, and puts the result in
 * the header's date TextView. Row views are reused through a holder kept in the view tag. Apart
 * from the type and view type, the MainItem accessors return null or an empty array, so the header
 * carries no id, title or link.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.sessions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movie.models.MovieAfishaContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionsDataContainer;

public class MoviesListItemSessionsHead implements MainItem {
    /**
     * Only the field set by the constructor that ran holds data; the other stays null.
     */
    private MoviesSessionsDataContainer session = null;
    private MovieAfishaContainer afisha = null;
    /**
     * Comes from UiHelper.getInstance(); getView hands it the current handler before any
     * formatting call.
     */
    private UiHelper ui = UiHelper.getInstance();

    public MoviesListItemSessionsHead(MoviesSessionsDataContainer sessionsDay){
        session = sessionsDay;
    }

    public MoviesListItemSessionsHead(MovieAfishaContainer afishaDay){
        afisha = afishaDay;
    }

    @Override
    public int getType() {
        return C.AD_SESSIONS_HEAD;
    }

    @Override
    public int getViewType() {
        // The HEADER_ITEM ordinal gives header rows a view type of their own, apart from the list
        // item rows.
        return TabsTextArrayAdapter.RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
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
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View rowView = convertView;
        ui.setHandler(handler);
        // reuse views
        MovieHolder mHolder = null;
        // A null convertView means a fresh inflate with a new holder attached as its tag.
        // Otherwise the tag is cast to this class's MovieHolder, so a recycled view from another
        // row type would throw ClassCastException.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.activity_list_movies_tab_sessions_head, null);
            // configure view holder
            mHolder = new MovieHolder(rowView);
            rowView.setTag(mHolder);
        }else
            mHolder = (MovieHolder) rowView.getTag();
        // set item info

        String showDate =  "";

        // session wins when it is set, and afisha is read only otherwise. If neither holds data,
        // this throws NullPointerException.
        if(session==null)
            showDate = afisha.show_date;
        else
            showDate = session.show_date;

        // The "yyyy-MM-dd" pattern tells anonsDate how to parse showDate; the output text depends
        // on the handler's resources and language.
        String date = ui.anonsDate(showDate, handler.context.getResources(), "yyyy-MM-dd", handler.langPrefixName);

        ui.setTextSimple(date, mHolder.session_date);

        return rowView;
    }

    @Override
    public String getObjectType() {
        return null;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    public String getItemId() {
        return null;
    }

    /**
     * Caches the date TextView so a reused row skips findViewById.
     */
    static class MovieHolder{
        TextView session_date;

        MovieHolder(View v){
            session_date = (TextView) v.findViewById(R.id.session_date);
        }
    }
}
