/*
 * Renders one movie row in a sessions list from a MoviesSessionMovieContainer. The row shows the
 * name, a short description made of the first genre and the duration in minutes, a preview image
 * and an alternating background. The item's id and title are the movie's movie_id and name. The
 * constructor turns a zero-based index into a one-based entry number, and getView combines that
 * number with the first flag to decide whether the divider is shown.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters.sessions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionMovieContainer;

public class MoviesListItemSessionsItem implements MainItem {
    private MoviesSessionMovieContainer sessionMovie;
    /**
     * Boxed flag: getView unboxes even, so a null value throws NullPointerException there. The
     * same holds for first.
     */
    private Boolean even;
    private int entryNumber;
    private Boolean first;
    private UiHelper ui = UiHelper.getInstance();

    public MoviesListItemSessionsItem(Object sessionMovie, Boolean even, int entryIndex, Boolean first){
        // sessionMovie must be a MoviesSessionMovieContainer, otherwise the constructor throws
        // ClassCastException.
        this.sessionMovie = (MoviesSessionMovieContainer) sessionMovie;
        this.even = even;
        // An entryIndex of 0 gives entryNumber 1, the only value for which the divider can be
        // visible.
        this.entryNumber = entryIndex + 1;
        this.first = first;
    }

    @Override
    public int getType() {
        return C.AD_MOVIE;
    }

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public String getId() {
        return sessionMovie.movie_id;
    }

    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getTitle() {
        return sessionMovie.name;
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
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.activity_list_movies_tab_sessions_item, null);
            // configure view holder
            mHolder = new MovieHolder(rowView);
            rowView.setTag(mHolder);
        }else
            mHolder = (MovieHolder) rowView.getTag();
        // set item info

        //even odd

        int backgroundId = R.drawable.session_list_selector;

        // The even flag picks the gray selector, so consecutive rows alternate backgrounds when
        // callers alternate the flag.
        if(even) {
            backgroundId = R.drawable.session_list_selector_gray;
        }

        // Set on every call, because a recycled row may still carry the other background.
        rowView.setBackgroundDrawable(handler.res.getDrawable(backgroundId));


        ui.setTextSimple(sessionMovie.name, mHolder.movie_name);

        String desc = "";

        String genre = sessionMovie.genre;
        String duration = sessionMovie.duration;

        // The description is built only when genre is non-empty; an empty genre leaves it empty
        // even when a duration exists. For example, "Drama,Comedy" with "120" gives "Drama / 120 "
        // plus the movies_min string. A genre of "," splits to an empty array, which leaves only "
        // / 120 …". A null genre or duration throws.
        if(!genre.equals("")){
            String[] arr = genre.split(",");

            if(arr.length>0)
                desc += arr[0];

            if(!duration.equals("")){
                desc += " / " + duration+" "+handler.res.getString(R.string.movies_min);
            }
        }

        ui.setTextSimple(desc, mHolder.movie_desc);

        ui.setBackground(handler, sessionMovie.image_small_path, mHolder.preview);

        // The divider is visible only for entryNumber 1 when first is false. Every later entry,
        // and any row marked first, gets GONE so it takes no space. Both branches set visibility
        // because views are reused.
        if(entryNumber>1 || first)
            mHolder.divider.setVisibility(View.GONE);
        else
            mHolder.divider.setVisibility(View.VISIBLE);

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

    /**
     * Caches the row's child views so a reused row skips findViewById.
     */
    static class MovieHolder{
        TextView movie_name;
        TextView movie_desc;
        ImageView preview;
        View divider;


        MovieHolder(View v){
            movie_name = (TextView) v.findViewById(R.id.sessionMovie_name);
            movie_desc = (TextView) v.findViewById(R.id.sessionMovie_desc);
            preview = (ImageView) v.findViewById(R.id.preview);
            divider = v.findViewById(R.id.divider);
        }
    }
}
