package uz.AfishaMedia.afisha.vendors.theatres.adapters;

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
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsTextArrayAdapter;
import uz.AfishaMedia.afisha.vendors.theatres.models.repertoire.RepertoireDataContainerPlays;

/**
 * One row of the repertoire list for a single play. Callers configure it through chained setters,
 * then getView inflates or reuses the row layout, sets the divider, background and arrow, and
 * renders the session times. Times that have already passed are greyed, but only when the show
 * date is today. setEven must be called before getView, because getView unboxes even.
 */
public class RepertoireItem implements MainItem { 
	
	private UiHelper ui = UiHelper.getInstance();
	private String showDate;
	/**
	 * Null until setEven is called; getView unboxes it, so it must be set first.
	 */
	private Boolean even;
	private int size;
	private RepertoireDataContainerPlays entry;
	/**
	 * first and longDivider default to false, so a row without these calls shows the short
	 * divider.
	 */
	private Boolean first = false;
	private Boolean longDivider = false;

	public RepertoireItem(RepertoireDataContainerPlays entry) {
		super();
		this.entry = entry;
	}
	
	public RepertoireItem setSize(int size) {
		this.size = size;
		return this;
    }
	
	public RepertoireItem first(Boolean first) {
		this.first = first;
		return this;
    }
	
	public RepertoireItem longDivider(Boolean longDivider) {
		this.longDivider = longDivider;
		return this;
    }
	
	public RepertoireItem showDate(String showdate) {
		this.showDate = showdate;
		return this;
    }
	
	public RepertoireItem setEven(Boolean even) {
		this.even = even;
		return this;
    }

	@Override
	public int getViewType() {
		// Reports the ANONS_LIST_ITEM row type; any recycled view passed to getView is expected to
		// carry an AnonsHolder tag.
		return AnonsTextArrayAdapter.RowType.ANONS_LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View view, int position, BaseHandler baseHandler) {
		AnonsHolder holder;
		// The UiHelper instance is shared, so its handler is set again on every bind.
		ui.setHandler(baseHandler);
		
    	// A new view is inflated and tagged with its holder only when there is nothing to reuse;
    	// otherwise the stored holder saves the findViewById lookups.
    	if (view == null) {
    		// Inflate the layout
		    view = inflater.inflate(R.layout.activity_list_theatres_item, null); 
		    // Setup
		    holder = new AnonsHolder(view);
		    // Save state
		    view.setTag(holder);
    	} else {
    		holder = (AnonsHolder) view.getTag();
    	}
    	
    	int selector;
    	// The short divider is hidden on the first row of a group.
    	int visible = (first) ? View.GONE : View.VISIBLE;
    	
    	// Add divider
		if (longDivider) {
			holder.divider_long.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(visible);
			holder.divider_long.setVisibility(View.GONE);
		}
		
		// Even rows take session_list_selector and odd rows the gray variant.
		selector = (even) ? R.drawable.session_list_selector : R.drawable.session_list_selector_gray;
		
		// A play without an id gets a plain background and an invisible arrow, which still keeps
		// its space. For example, an even row with no id ends up with R.drawable.selected.
		if (ui.isNull(entry.play.play_id)) {
			selector = (even) ? R.drawable.selected : R.drawable.selected_gray;
			holder.image.setVisibility(View.INVISIBLE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
		}

		view.setBackgroundDrawable(baseHandler.res.getDrawable(selector));
		
		/* Title */
		ui.setTextSimple(entry.play.name, holder.name);
		// Theatre name
		ui.setTextSimple(entry.shows.theatre, holder.theatre_name);
		
		/* Session */
		// Check exists
		if (entry.shows.times != null && entry.shows.times.length > 0) {
			// Check date
			DateHelper diff = new DateHelper("yyyy-MM-dd").setHandler(baseHandler).setCurrentDate().setParseDate(showDate).diffDate();
			long dateDiff = diff.getDiffDay();
			
			SpannableStringBuilder builder = new SpannableStringBuilder();
	    	DateHelper date = new DateHelper("HH:mm").setHandler(baseHandler).setCurrentDate();
			
	    	// Each time is converted with minutesToTime before it is compared and shown. Times are
	    	// joined with two spaces, and a time turns grey only when it has passed and dateDiff
	    	// is 0; on any other date every time stays dark.
	    	for (String time : entry.shows.times) {
	    		time = date.minutesToTime(time);
	    		// Time
	    		if (date.isPassedTime(time) && dateDiff == 0)
					builder.append(ui.changeTextColor(time+"  ", "#999999"));
				else
					builder.append(ui.changeTextColor(time+"  ", "#333333"));
	    	}
	    	// Set
	    	holder.times.setText(builder, TextView.BufferType.SPANNABLE);
		} else {
			// Clearing is needed because a recycled view would otherwise keep the previous row's
			// times.
			holder.times.setText("");
		}

		return view;
	}

	static class AnonsHolder {
        View divider;
        View divider_long;
        View footer;
    	TextView name;
    	TextView theatre_name;
    	TextView times;
    	ImageView image;
    	
    	AnonsHolder(View v) {
    		divider = v.findViewById(R.id.divider);
    		divider_long = v.findViewById(R.id.divider_long);
    		footer = v.findViewById(R.id.footer);
    		name = (TextView) v.findViewById(R.id.name);
			theatre_name = (TextView) v.findViewById(R.id.theatre_name);
			times = (TextView) v.findViewById(R.id.times);
			image = (ImageView) v.findViewById(R.id.image);
		}
    }

	@Override
	public String getTitle() {
		// Play title
		return entry.play.name;
	}

	@Override
	public String getPermalink() {
		return null;
	}

	@Override
	public String getId() {
		return entry.play.play_id;
	}
	
	@Override
	public String getSearchType() {
		return null;
	}

	@Override
	public int getType() {
		// RepertoireFragment.onItemClick opens PagePlayActivity for type 10 when the id is set.
		return C.AD_ITEM;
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
