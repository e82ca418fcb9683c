/*
 * Renders one play's detail into a list row. getView inflates or reuses a row through a view
 * holder, fills its text from the play record, toggles a review button, fills an image gallery and
 * shows comments when there are any. The title, id and permalink stored during getView are what
 * onClick later puts into the bundle for the materials page, so a click relies on getView having
 * run for this item first. Most lookup accessors return null.
 */
package uz.AfishaMedia.afisha.vendors.play.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.ResizableImageView;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.comments.components.CommentsAfisha;
import uz.AfishaMedia.afisha.vendors.gallery.adapters.GalleryData;
import uz.AfishaMedia.afisha.vendors.gallery.components.ImageGallery;
import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.play.models.PlayDataContainer;

public class PlayListItem implements MainItem, View.OnClickListener {

	/**
	 * Set once by the constructor and read on every getView call.
	 */
	private PlayDataContainer play = null;
	private MovieHolder holder;
	public Context context;
	public String objectId;
	public String objectPermalink;
	public String objectTitle;
	public String objectUrl;

	public PlayListItem(PlayDataContainer object) {
		play = object;
	}

	@Override
	public int getViewType() {
		// Reports the movie row type's ordinal, so the adapter groups this row with that type when
		// recycling views.
		return TabsTextArrayAdapter.RowType.LIST_ITEM_MOVIE.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
		View v = convertView;
		// Kept in a field because onClick needs it later to build the redirect.
		context = handler.context;

		holder = null;
		UiHelper ui = UiHelper.getInstance();
		ui.setHandler(handler);

		// A null convertView means no recycled row: inflate the layout and store a holder as its
		// tag; otherwise reuse the holder already tagged on the view.
		if (v == null) {
			v = inflater.inflate(R.layout.activity_page_play_item, null);
			holder = new PlayListItem.MovieHolder(v);
			v.setTag(holder);
		} else {
			holder = (MovieHolder) v.getTag();
		}

		/* set views */
		// fall back to the regular image when the big one is empty
		String image = play.image_big_path;
		// Only an empty string falls back; a null big path is passed on unchanged.
		if (image != null && image.equals(""))
			image = play.image_path;
		ui.setBackground(handler, image, holder.play_image, null, holder.progressBarPlaceholder);
		ui.setTextSimple(play.name, holder.play_name);

		String min = "";
		// Both parts must be present; a type Drama with duration 120 gives "Drama (120" followed
		// by the minutes string and ")".
		if (!ui.isNull(play.type) && !ui.isNull(play.duration))
			min = play.type + " (" + play.duration + handler.res.getString(R.string.movies_min) + ")";
		ui.setTextSimple(min, holder.play_min);

		String theatre = "";
		if (!ui.isNull(play.theatre_name))
			theatre = handler.res.getString(R.string.play_theatre) + play.theatre_name;
		ui.setTextSimple(theatre, holder.play_theatre);

		String premiere = "";
		String pattPremiere = "\\d{4}-\\d{2}-\\d{2}";
		// Only a value shaped as four digits, dash, two digits, dash, two digits is reformatted
		// from yyyy-MM-dd to dd MMMM yyyy; anything else leaves the line empty.
		if (!ui.isNull(play.date_premiere) && ui.checkRegex(play.date_premiere, pattPremiere)) {
			String premiereStr = ui.formatDate(play.date_premiere, context.getResources(),
					"yyyy-MM-dd", "dd MMMM yyyy", true, false, handler.langPrefixName);
			premiere = handler.res.getString(R.string.play_premiere) + premiereStr;
		}
		ui.setTextSimple(premiere, holder.play_premiere);

		String director = "";
		if (play.director != null && !play.director.equals(""))
			director = handler.res.getString(R.string.movie_director) + play.director;

		// show at most five actors
		String actors = "";
		if (!ui.isNull(play.actors)) {
			actors = handler.res.getString(R.string.movie_actors);
			int i = 1;
			// Names are split on commas without trimming and joined again, at most the first five.
			for (String str : play.actors.split(",")) {
				// i counts names from 1, so for "a,b,c,d,e,f" the sixth name makes i equal 6 and
				// stops the loop, leaving the prefix followed by "a,b,c,d,e"; spaces after commas
				// are kept as given.
				if (i == 6)
					break;
				else
					actors += ((i == 1) ? "" : ",") + str;
				++i;
			}
		}
		ui.setTextSimple(director, holder.play_director);
		ui.setTextSimple(actors, holder.play_actors);
		ui.setTextSimple(play.description, holder.play_desc);

		// blue button
		holder.blue_button_text.setText(handler.res.getString(R.string.movie_read_review));
		// Without a review id the button is hidden and the bottom divider shown; with one the
		// divider turns INVISIBLE, which keeps its layout space.
		if (ui.isNull(play.review.material_id)) {
			holder.blue_button.setVisibility(View.GONE);
			holder.dividerBottom.setVisibility(View.VISIBLE);
		} else {
			holder.blue_button.setVisibility(View.VISIBLE);
			// onClick tells this button apart from other views by its id.
			holder.blue_button.setOnClickListener(this);
			// set tag data holders
			objectTitle = play.name;
			objectId = play.review.material_id;
			objectPermalink = play.permalink;
			holder.dividerBottom.setVisibility(View.INVISIBLE);
		}

		/* show photos */
		ImageGallery imageGallery = new ImageGallery(context, handler).setViews(v).init();
		// get photos
		if (play.photos.size() > 0) {
			// Each photo adds its small and big paths to galleryData and its big path to
			// imagesBig, in input order.
			for (PhotoGallery img: play.photos) {
				imageGallery.galleryData.add(new GalleryData(img.image_small_path, img.image_big_path));
				imageGallery.imagesBig.add(img.image_big_path);
			}
		}
		/* show comments*/
		if (play.comments != null && play.comments.size() > 0) {
			// The comments block and bottom margin appear only when the list is non-null and has
			// at least one entry.
			CommentsAfisha comments = new CommentsAfisha(v, context);
			comments.showComments(play.comments);
			holder.margin_bottom.setVisibility(View.VISIBLE);
		}

		// set analytics
		String analyticsData = handler.res.getString(R.string.ga_frame) + " - " + play.name + " - play";
		// Runs after the photo loop, so the gallery is shown with all images already added.
		imageGallery.setAnalyticsData(analyticsData, handler.system).showImageGallery();

		return v;
	}

	@Override
	public void onClick(View v) {
		Bundle data = new Bundle();
		Redirect redirect;
		// Only the review button's id is handled; clicks from any other view do nothing.
		switch(v.getId()) {
			case R.id.blue_button:
				// The target page reads these four keys; url is whatever objectUrl holds at click
				// time.
				data.putString("title", objectTitle);
				data.putString("id", objectId);
				data.putString("url", objectUrl);
				data.putString("permalinkShare", objectPermalink);

				redirect = new Redirect(context);
				redirect.inWithExtra(PageMaterialsActivity.class, data, false);
				break;
		}
	}


	/**
	 * Caches the row's child views once per inflated layout, so reused rows skip repeated view
	 * lookups.
	 */
	static class MovieHolder {
		public MovieHolder(View v) {
			blue_button = (FrameLayout) v.findViewById(R.id.blue_button);
			progressBarPlaceholder = (LinearLayout) v.findViewById(R.id.progressBarPlaceholder);
			play_image = (ResizableImageView) v.findViewById(R.id.play_image);

			scrollView = (ScrollView) v.findViewById(R.id.material_scroll);

			blue_button_text = (TextView) v.findViewById(R.id.blue_button_text);
			play_name = (TextView) v.findViewById(R.id.play_name);
			play_min = (TextView) v.findViewById(R.id.play_min);
			play_theatre = (TextView) v.findViewById(R.id.play_theatre);
			play_premiere = (TextView) v.findViewById(R.id.play_premiere);
			play_director = (TextView) v.findViewById(R.id.play_director);
			play_actors = (TextView) v.findViewById(R.id.play_actors);
			play_desc = (TextView) v.findViewById(R.id.play_desc);
			dividerBottom = v.findViewById(R.id.dividerBottom);
			margin_bottom = v.findViewById(R.id.margin_bottom);
		}
		LinearLayout progressBarPlaceholder;
		ResizableImageView play_image;
		TextView blue_button_text;
		FrameLayout blue_button;
		ScrollView scrollView;
		View dividerBottom, margin_bottom;

		TextView play_name,
				 play_min,
				 play_theatre,
				 play_premiere,
				 play_director,
				 play_actors,
				 play_desc;
	}

	/**
	 * These lookup accessors return null for this row type.
	 */
	public String getItemId() {
		return null;
	}

	@Override
	public String getObjectType() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getSearchType() {
		return null;
	}

	@Override
	public int getType() {
		// Reports the AD_MOVIE constant as the item type.
		return C.AD_MOVIE;
	}

	@Override
	public String[] getArrayData() {
		// Returns an empty array rather than null.
		return new String[0];
	}

	@Override
	public String getPermalink() {
		return null;
	}
}
