/*
 * Renders one play row in a theatre repertoire list. The row shows the play name, its show times
 * for a given date, a background that alternates by position, an arrow and a divider. The
 * constructor receives the show data and the flags chosen by the caller. getView compares the show
 * date and each time with the current moment to grey out times already passed today. getTitle and
 * getId expose the play's name and id.
 */
package uz.AfishaMedia.afisha.vendors.theatre.adapters;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dates.DateHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionShowsContainer;

public class TheatreListItemSubItem implements MainItem {
    private MoviesSessionShowsContainer show;
    private Boolean even;
    private Boolean first;
    private Boolean showDivider;
    private String showDate;
    private UiHelper ui = UiHelper.getInstance();

    /**
     * object must be a MoviesSessionShowsContainer, or the cast throws ClassCastException. The
     * Boolean flags are unboxed in getView, so a null flag throws NullPointerException there.
     */
    public TheatreListItemSubItem(Object object, Boolean even, String showDate, Boolean showDivider, Boolean first) {
        this.show = (MoviesSessionShowsContainer) object;
        this.even = even;
        this.showDate = showDate;
        this.showDivider = showDivider;
        this.first = first;
    }

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_SUB.ordinal();
    }

    static class TheatreHolder {
        TextView repertoire_name;
        ImageView arrow;
        View divider;
        TextView repertoire_times;

        TheatreHolder(View v) {
            arrow = (ImageView) v.findViewById(R.id.image);
            repertoire_name = (TextView) v.findViewById(R.id.repertoire_name);
            repertoire_times = (TextView) v.findViewById(R.id.repertoire_times);
            divider = v.findViewById(R.id.divider);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View vi = convertView;

        ui.setHandler(handler);

        TheatreHolder holder;

        if (vi == null) {
            vi = inflater.inflate(R.layout.activity_list_repertoire_item, null);
            holder = new TheatreHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (TheatreHolder) vi.getTag();
        }

        ui.setTextSimple(show.play.name, holder.repertoire_name);

        int selector;
        // even switches the background between the gray and plain selectors, giving striped rows.
        if (even) {
            selector = R.drawable.session_list_selector_gray;
        } else {
            selector = R.drawable.session_list_selector;
        }

        vi.setBackgroundDrawable(handler.context.getResources().getDrawable(selector));

        // This is the day difference between the current date and showDate, both read as
        // yyyy-MM-dd. The greying below applies only when the difference is 0.
        long dateDiff = new DateHelper("yyyy-MM-dd").setHandler(handler).setCurrentDate().setParseDate(showDate).diffDate().getDiffDay();

        SpannableStringBuilder sb = new SpannableStringBuilder();

        DateHelper date = new DateHelper("HH:mm").setHandler(handler).setCurrentDate();

        // Times already passed today are greyed out
        for(String time : show.times) {
            // Each entry of times is converted by minutesToTime into HH:mm text before it is
            // compared with the current time.
            time = date.minutesToTime(time);

            // For example, if isPassedTime reports 14:30 as passed on the show day, 14:30 is drawn
            // in #999999 while a later time uses #333333. On any other day, every time uses
            // #333333.
            if(date.isPassedTime(time) && dateDiff == 0) {
                // Two trailing spaces separate the times inside the single text view.
                sb.append(ui.changeTextColor(time + "  ", "#999999"));
            } else {
                sb.append(ui.changeTextColor(time + "  ", "#333333"));
            }
        }

        // The SPANNABLE buffer type keeps each time's colour span.
        holder.repertoire_times.setText(sb, TextView.BufferType.SPANNABLE);

        // The arrow shows only for plays with an id, the same value getId returns.
        if (UiHelper.getInstance().isNull(show.play.play_id)) {
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // The divider appears only when requested and the row is not the first. INVISIBLE rather
        // than GONE keeps its space, so row heights stay equal either way.
        if(showDivider && !first) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        return vi;
    }

    @Override
    public String getTitle() {
        return show.play.name;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        return show.play.play_id;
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
        return C.AD_CINEMA;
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
