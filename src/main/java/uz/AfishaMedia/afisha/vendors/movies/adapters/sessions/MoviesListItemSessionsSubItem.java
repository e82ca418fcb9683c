/*
 * Renders one cinema row under a movie in a sessions list from a MoviesSessionShowsContainer. The
 * row shows the cinema name, a format label for non-2D shows, the audio language, the subtitle
 * languages, an "X2" mark when countMovies exceeds one, and all show times. The times go into one
 * spannable string, where a time is grey only if it has passed and the show date is today. The
 * short constructor delegates with showDivider, removePadding and first all false. getView
 * combines those three flags to set padding and divider visibility.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.sessions;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dates.DateHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionShowsContainer;

public class MoviesListItemSessionsSubItem implements MainItem {
    private MoviesSessionShowsContainer sessionShows;
    private int countMovies;
    private Boolean even;
    private Boolean first;
    private Boolean removePadding;
    private String showDate;
    private Boolean showDivider;
    private UiHelper ui = UiHelper.getInstance();

    public MoviesListItemSessionsSubItem(Object shows, int countMovies, Boolean even, String showDate){
        // With removePadding false, getView ends with the divider GONE, so rows built here never
        // show one.
        this(shows,  countMovies,even,showDate, false,false,false);
    }

    public MoviesListItemSessionsSubItem(Object shows, int countMovies, Boolean even, String showDate, Boolean showDivider, Boolean removePadding, Boolean first){
        // Throws ClassCastException when shows is not a MoviesSessionShowsContainer.
        this.sessionShows = (MoviesSessionShowsContainer) shows;
        this.countMovies = countMovies;
        this.even = even;
        this.showDate = showDate;
        this.showDivider = showDivider;
        this.removePadding = removePadding;
        this.first = first;
    }

    @Override
    public int getType() {
        return C.AD_CINEMA;
    }

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_SUB.ordinal();
    }

    @Override
    public String getId() {
        return sessionShows.cinema_id;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getTitle() {
        return sessionShows.cinema;
    }

    @Override
    public String getPermalink() {
        // The permalink is the cinema name, the same value getTitle returns.
        return sessionShows.cinema;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {

        View rowView = convertView;
        ui.setHandler(handler);
        // reuse views
        MovieHolder mHolder = null;

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.activity_list_movies_tab_sessions_subitem, null);
            // configure view holder
            mHolder = new MovieHolder(rowView);
            rowView.setTag(mHolder);
        } else
            mHolder = (MovieHolder) rowView.getTag();
        // set item info

        //format
        String cinema_format = "";

        // A format of "2D" leaves the label empty; any other value, such as "3D", is shown as is.
        // A null format throws.
        if(!sessionShows.format.equals("2D"))
            cinema_format = sessionShows.format;

        ui.setTextSimple(cinema_format, mHolder.cinema_format);

        //subtitles
        String cinema_sub_lang = sessionShows.subtitle_lang;
        // Upper-cased, with commas turned to spaces, only when ui.isNull rejects the value:
        // "uz,ru" becomes "UZ RU".
        if(!ui.isNull(cinema_sub_lang)){
            cinema_sub_lang = cinema_sub_lang.toUpperCase().replace(",", " ");
        }

        ui.setTextSimple(sessionShows.cinema, mHolder.cinema_name);
        // lang is upper-cased without a null check, so a null lang throws here.
        ui.setTextSimple(sessionShows.lang.toUpperCase(), mHolder.cinema_lang);
        ui.setTextSimple(cinema_sub_lang, mHolder.cinema_subtitle_lang);

        int backgroundId = R.drawable.session_list_selector;

        if(even) {
            backgroundId = R.drawable.session_list_selector_gray;
        }

        rowView.setBackgroundDrawable(handler.res.getDrawable(backgroundId));

        // diffDay is the difference between showDate ("yyyy-MM-dd") and the current date; the
        // greying test below only checks it against zero.
        DateHelper date_helper = new DateHelper("yyyy-MM-dd").setHandler(handler).setCurrentDate().setParseDate(showDate).diffDate();

        long diffDay = date_helper.getDiffDay();

        SpannableStringBuilder times = new SpannableStringBuilder();

        // The "HH:mm" pattern lets isPassedTime compare each time string with the current clock.
        DateHelper dh = new DateHelper("HH:mm").setHandler(handler).setCurrentDate();

        boolean passed = false;
        String color = "";

        // times already passed today are greyed out
        for(String time: sessionShows.formatted_times){
            passed = dh.isPassedTime(time);

            // Both conditions are needed: a time earlier than now is greyed only on the show date
            // itself. For example, at 15:00 with diffDay 0, "14:30" gets #999999 and "18:00" gets
            // #333333. For any other diffDay, every time is #333333.
            if(passed && diffDay==0)
                color = "#999999";
            else
                color = "#333333";


            // Two trailing spaces separate the entries, so the last time also ends with two
            // spaces.
            CharSequence builder = ui.changeTextColor(time+"  ", color);
            times.append(builder);
        }

        mHolder.cinema_times.setText(times, TextView.BufferType.SPANNABLE);
        // A countMovies of 1 or less leaves the mark empty.
        String cinema_double = (countMovies>1) ? "X2" : "";
        ui.setTextSimple(cinema_double, mHolder.cinema_double);

        // 10dp converted to pixels for the current display density.
        int padding = ui.dpToPx(10, handler.context);

        // With removePadding true, left and bottom become 10dp and top and right become 0.
        if(removePadding){
            rowView.setPadding(padding, 0, 0, padding);
        }

        // Visible only when showDivider is true and first is false; otherwise INVISIBLE keeps the
        // divider's space.
        if(showDivider && !first)
            mHolder.divider.setVisibility(View.VISIBLE);
        else
            mHolder.divider.setVisibility(View.INVISIBLE);

        // With removePadding false, this overrides the step above with GONE. The divider is
        // therefore shown only when removePadding and showDivider are true and first is false.
        if(!removePadding)
            mHolder.divider.setVisibility(View.GONE);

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
     * Caches the row's child views so a reused row skips findViewById.
     */
    static class MovieHolder{
        TextView cinema_name;
        TextView cinema_format;
        TextView cinema_lang;
        TextView cinema_subtitle_lang;
        TextView cinema_double;
        TextView cinema_times;
        View divider;

        MovieHolder(View v){
            cinema_name = (TextView) v.findViewById(R.id.cinema_name);
            cinema_format = (TextView) v.findViewById(R.id.cinema_format);
            cinema_lang = (TextView) v.findViewById(R.id.cinema_lang);
            cinema_subtitle_lang = (TextView) v.findViewById(R.id.cinema_subtitle_lang);
            cinema_double = (TextView) v.findViewById(R.id.cinema_double);
            cinema_times = (TextView) v.findViewById(R.id.cinema_times);
            divider = v.findViewById(R.id.divider);

        }
    }
}
