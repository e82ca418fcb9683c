/*
 * Builds one theatre row from a MoviesCinemaDataContainer, showing the name and address over an
 * alternating background. The divider is hidden on the first row. Recycled rows reuse a
 * CinemaHolder kept in the view tag.
 */
package uz.AfishaMedia.afisha.vendors.theatres.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.models.cinema.MoviesCinemaDataContainer;

/**
 * Theatre row in a list, built from a cinema container. getType returns 14, the value
 * TheatresFragment.onItemClick checks before opening a theatre page.
 */
public class TheatresItem implements MainItem {

	private UiHelper ui = UiHelper.getInstance();
	
	private MoviesCinemaDataContainer cinema;
	
	private int countMovies;
	
	private Boolean even;
	
	private Boolean first;

	/**
	 * The object is cast here, so passing anything other than a MoviesCinemaDataContainer throws
	 * ClassCastException when the row is created.
	 */
	public TheatresItem(Object object, int countMovies, Boolean even, Boolean first) {
		super();
		this.cinema = (MoviesCinemaDataContainer) object;
		this.countMovies = countMovies;
		this.even = even;
		this.first = first;
	}

	@Override
	public int getViewType() {
		// The adapter recycles views between rows of this type, and getView expects a CinemaHolder
		// tag on any reused view.
		return TabsTextArrayAdapter.RowType.LIST_ITEM_SUB.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View view, int position, BaseHandler baseHandler) {
		CinemaHolder holder;
		ui.setHandler(baseHandler);
		
    	if (view == null) {
    		// Inflate the layout
		    view = inflater.inflate(R.layout.activity_list_movies_tab_cinema_item, null);
		    // Setup
		    holder = new CinemaHolder(view);
		    // Save state
		    view.setTag(holder);
    	} else {
    		holder = (CinemaHolder) view.getTag();
    	}

    	// Even rows get the gray selector and odd rows the plain one.
    	int selector = (even) ? R.drawable.session_list_selector_gray : R.drawable.session_list_selector;
		view.setBackgroundDrawable(baseHandler.res.getDrawable(selector));
		
		// Divider
		if (!first)
			holder.divider.setVisibility(View.VISIBLE);
		else
			holder.divider.setVisibility(View.INVISIBLE);
		
		// Name
		ui.setTextSimple(cinema.name, holder.name);
		// Address
		ui.setTextSimple(cinema.address, holder.address);
		
		return view;
	}

	static class CinemaHolder {
        TextView name;
        TextView address;
        View divider;

        CinemaHolder(View v) {
        	name = (TextView) v.findViewById(R.id.tab_cinema_name);
        	address = (TextView) v.findViewById(R.id.tab_cinema_address);
        	divider = v.findViewById(R.id.divider);
		}
    }

	@Override
	public String getTitle() {
		return cinema.name;
	}

	@Override
	public String getPermalink() {
		// The permalink, id and title all come straight from the cinema container.
		return cinema.permalink;
	}

	@Override
	public String getId() {
		return cinema.object_id;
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

	public String getItemId() {
		return null;
	}

}
