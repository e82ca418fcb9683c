/*
 * Renders one session row: up to two movie names with their formats and a line of show times, with
 * times already past today greyed out. The constructor stores the show and the layout flags.
 * getView binds them, alternates the background by the even flag, and shows a divider only when
 * asked and the row is not first. Binding also records the first movie's name and id, which
 * getTitle, getPermalink and getId return, so those stay empty strings until the row has been
 * drawn.
 */
package uz.AfishaMedia.afisha.vendors.cinema.adapters;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dates.DateHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaMoviesMovieContainer;
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaMoviesShowsContainer;

public class CinemaListItemSubItem implements MainItem {

    private Boolean even;
    private Boolean showDivider;
    private Boolean first;
    private Boolean removePadding;
    private String showDate;
    private int countMovies;
    private UiHelper ui = UiHelper.getInstance();
    private CinemaMoviesShowsContainer show;
    private String movieTitle = "";
    private String movieID = "";

    public CinemaListItemSubItem(Object show, int countMovies, Boolean even, String showDate, Boolean showDivider, Boolean removePadding, Boolean first) {
        // show must be a CinemaMoviesShowsContainer, or this cast throws ClassCastException.
        this.show = (CinemaMoviesShowsContainer) show;
        this.countMovies = countMovies;
        this.even = even;
        this.showDate = showDate;
        this.showDivider = showDivider;
        this.removePadding = removePadding;
        this.first = first;
    }

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_SUB.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view = convertView;
        MovieHolder holder;
        ui.setHandler(handler);

        if(view == null){
            view = inflater.inflate(R.layout.activity_page_cinema_subitem, null);
            holder = new MovieHolder(view);
            view.setTag(holder);
        } else {
            holder = (MovieHolder) view.getTag();
        }

        List<CinemaMoviesMovieContainer> movies = show.movie;

        // Only the first two movies of a show are displayed; any further entries are ignored.
        if (show.movie.size() > 0){
            String format;
            ui.setTextSimple(movies.get(0).name, holder.cinema_name);
            // Format 2D counts as the default and is shown blank; any other value, for example 3D,
            // is shown as given.
            if(movies.get(0).format.equals("2D")) {
                format = "";
            } else {
                format = movies.get(0).format;
            }
            ui.setTextSimple(format, holder.cinema_format);

            this.movieTitle = movies.get(0).name;
            this.movieID = movies.get(0).movie_id;
        }

        if (show.movie.size() > 1){
            ((View) holder.cinema_name_second.getParent()).setVisibility(View.VISIBLE);
            ui.setTextSimple(movies.get(1).name, holder.cinema_name_second);
            String format;
            if(movies.get(1).format.equals("2D")) {
                format = "";
            } else {
                format = movies.get(1).format;
            }
            ui.setTextSimple(format, holder.cinema_format_second);

        } else {
            // Hides the whole second-movie row, not just its text; the null check covers a name
            // view with no parent.
            LinearLayout parent = (LinearLayout) holder.cinema_name_second.getParent();
            if(parent != null){
                parent.setVisibility(View.GONE);
            }
        }

        int resID;
        // even selects the grey selector, so the caller controls the alternating row colours.
        if(even){
            resID = R.drawable.session_list_selector_gray;
        } else {
            resID = R.drawable.session_list_selector;
        }

        view.setBackgroundDrawable(handler.context.getResources().getDrawable(resID));

        // Compares the yyyy-MM-dd show date with today. A dateDiff of 0 means the session is
        // today, and only then can its times count as past.
        DateHelper dateHelper = new DateHelper("yyyy-MM-dd");
        dateHelper.setHandler(handler);
        dateHelper.setCurrentDate();
        dateHelper.setParseDate(showDate);

        long dateDiff = dateHelper.diffDate().getDiffDay();

        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        DateHelper timeHelper = new DateHelper("HH:mm");
        timeHelper.setHandler(handler);
        timeHelper.setCurrentDate();

        Boolean passedTime;
        // minutesToTime converts each entry to HH:mm text, and two trailing spaces separate the
        // entries. A time already passed on today's date is drawn in #999999 and any other time in
        // #333333. For example, a show today at a time earlier than now turns grey, while the same
        // time on a later date stays dark.
        for (String time : show.times) {
            time = timeHelper.minutesToTime(time);
            passedTime = timeHelper.isPassedTime(time);
            if(passedTime && dateDiff == 0){
                spanStr.append(ui.changeTextColor(time + "  ", "#999999"));
            } else {
                spanStr.append(ui.changeTextColor(time + "  ", "#333333"));
            }
        }

        holder.cinema_times.setText(spanStr, TextView.BufferType.SPANNABLE);

        // The divider appears only when requested and this is not the first row. INVISIBLE rather
        // than GONE keeps the row height the same either way.
        if(showDivider && !first) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        return view;

    }

    @Override
    public String getTitle() {
        return this.movieTitle;
    }

    @Override
    public String getPermalink() {
        // Returns the movie title as the permalink as well; no separate permalink is stored.
        return this.movieTitle;
    }

    @Override
    public String getId() {
        return this.movieID;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return C.AD_CINEMA;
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
        TextView cinema_name;
        TextView cinema_name_second;
        TextView cinema_format;
        TextView cinema_format_second;
        TextView cinema_times;
        View     divider;

        MovieHolder(View v) {
            cinema_name = (TextView) v.findViewById(R.id.cinema_name);
            cinema_name_second = (TextView) v.findViewById(R.id.cinema_name_second);
            cinema_format = (TextView) v.findViewById(R.id.cinema_format);
            cinema_format_second = (TextView) v.findViewById(R.id.cinema_format_second);
            cinema_times = (TextView) v.findViewById(R.id.cinema_times);
            divider = v.findViewById(R.id.divider);
        }
    }
}
