/*
 * Renders one movie card in a list and handles taps on its two buttons. getView reuses or inflates
 * the row, caches its child views in a MovieHolder, fills text and image from the
 * MovieDataContainer, colours the age badge and builds a photo gallery. When the movie has a
 * review, getView also stores the title, review id and permalink in fields; onClick later packs
 * these into a Bundle to open PageMaterialsActivity. The gray button instead reveals the hidden
 * toggle container. The MainItem identity getters return null or an empty array, so this item
 * supplies only a view type, an ad type and the view itself.
 */
package uz.AfishaMedia.afisha.vendors.movie.adapters;

import android.content.Context;
import android.graphics.Color;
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
import uz.AfishaMedia.afisha.vendors.gallery.adapters.GalleryData;
import uz.AfishaMedia.afisha.vendors.gallery.components.ImageGallery;
import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.models.MovieDataContainer;

public class MovieListItem implements MainItem, View.OnClickListener {
    /**
     * getView fills these only when the movie has a review, and onClick reads them to build the
     * review page bundle.
     */
    public String objectId;
    public String objectTitle;
    public String objectUrl;
    public String objectPermalink;
    /**
     * Taken from the handler on each getView call. onClick uses it to start the redirect, so
     * clicks depend on getView having run first.
     */
    public Context context;

    /**
     * Points at the holder of the row bound most recently, because each getView call overwrites
     * it; onClick animates views through this field.
     */
    private MovieHolder holder;
    private UiHelper ui = UiHelper.getInstance();
    private MovieDataContainer movie = null;
    /**
     * When true, the card opens with the toggle container already visible and the gray button
     * hidden.
     */
    private Boolean fromSearch;

    public MovieListItem(MovieDataContainer movie, Boolean fromSearch) {
        this.movie = movie;
        this.fromSearch = fromSearch;
    }


    @Override
    public int getViewType() {
        // Returns the position of LIST_ITEM_MOVIE in the RowType enum, so reordering that enum
        // changes this value.
        return TabsTextArrayAdapter.RowType.LIST_ITEM_MOVIE.ordinal();
    }


    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        // With a null convertView, a fresh layout is inflated and a new holder is stored as its
        // tag. Otherwise the holder is read back from the tag, which assumes the recycled view
        // came from this same layout.
        View view = convertView;
        context = handler.context;
        ui.setHandler(handler);

        if (view == null) {
            view = inflater.inflate(R.layout.activity_page_movie_item, null);
            holder = new MovieHolder(view);
            view.setTag(holder);
        } else {
            holder = (MovieHolder) view.getTag();
        }

        String imdb;
        String director;
        String actors;

        // The rating line is shown only for a real score: an empty value or the literal 0.0 gives
        // an empty string, while 7.5 becomes the localized label followed by 7.5. equals is called
        // on each of these three fields, so they must not be null.
        if (!movie.imdb_rating.equals("") && !movie.imdb_rating.equals("0.0")) imdb = handler.res.getString(R.string.movie_raiting) + movie.imdb_rating;
        else imdb = "";
        if (!movie.director.equals("")) director = handler.res.getString(R.string.movie_director) + movie.director;
        else director = "";
        if (!movie.actors.equals("")) actors = handler.res.getString(R.string.movie_actors) + movie.actors;
        else actors = "";

        // Falls back to image_path only when the big path is an empty string: a big path that is
        // empty while image_path is set gives image_path, and a null big path is passed on
        // unchanged.
        String imagePath = movie.image_big_path;
        if (imagePath != null && imagePath.equals(""))
            imagePath = movie.image_path;

        ui.setBackground(handler, imagePath, holder.movie_image, null, holder.progressBarPlaceholder);

        ui.setTextSimple(movie.name, holder.movie_name);
        ui.setTextSimple(movie.genre, holder.movie_genre);
        ui.setTextSimple(movie.original, holder.movie_original);
        // Hands the premiere date, the duration with the localized minutes label, the country and
        // the language prefix to UiHelper, which composes the info line.
        ui.movieRelease(movie.date_premiere, context.getResources(), movie.duration, handler.res.getString(R.string.movies_min), movie.country, holder.movie_info, handler.langPrefixName);

        ui.setTextSimple(imdb, holder.movie_imdb);
        ui.setTextSimple(director, holder.movie_director);
        ui.setTextSimple(actors, holder.movie_actors);
        ui.setTextSimple(movie.description, holder.movie_desc);

        // Age rating digits pick the badge colour
        int ratingInt = 0;
        try {
            // Every non-digit is stripped, so 16+ becomes 16. A code with no digits leaves an
            // empty string, parsing fails, and ratingInt stays 0, which lands in the lowest band.
            ratingInt = Integer.parseInt(movie.rating_code.replaceAll("[\\D]", ""));
        } catch (NumberFormatException e) {
            e.getStackTrace();
        }

        String color;

        // The bands are below 6, 6 to 11, 12 to 15, 16 to 17, and 18 or more. For example, a
        // parsed 16 falls in the fourth band.
        if (ratingInt < 6) color = "40ee4e";
        else if (ratingInt < 12) color = "e3d400";
        else if (ratingInt < 16) color = "16c6e4";
        else if (ratingInt < 18) color = "ff6d0e";
        else color = "ff3e37";

        // E6 is prepended as the alpha byte in the #AARRGGBB form, so every badge colour is drawn
        // at about 90% opacity.
        holder.movie_rating_code.setBackgroundColor(Color.parseColor("#E6" + color));
        ui.setTextSimple(movie.rating_code, holder.movie_rating_code);
        holder.blue_button_text.setText(handler.res.getString(R.string.movie_read_review));

        // With no review id, the blue button is hidden and the bottom divider is shown. Otherwise
        // the button opens the review and the divider becomes INVISIBLE, which keeps its layout
        // space.
        if (ui.isNull(movie.review.material_id)) {
            holder.blue_button.setVisibility(View.GONE);
            holder.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            holder.blue_button.setVisibility(View.VISIBLE);
            holder.blue_button.setOnClickListener(this);

            objectTitle = movie.name;
            objectId = movie.review.material_id;
            objectPermalink = movie.permalink;
            holder.dividerBottom.setVisibility(View.INVISIBLE);

        }
        // Search results open with the extra section already expanded, so the gray button is
        // hidden. Its text and click listener are still set below.
        if (fromSearch) {
            holder.gray_button.setVisibility(View.GONE);
            holder.toggle_container.setVisibility(View.VISIBLE);
        }

        holder.gray_button_text.setText(handler.res.getString(R.string.movie_desc_images));
        holder.gray_button.setOnClickListener(this);

        // A new ImageGallery is built on every bind. Each photo adds a small/big pair to
        // galleryData and its big path to imagesBig; with no photos, both stay empty when
        // showImageGallery runs.
        ImageGallery imageGallery = new ImageGallery(context, handler).setViews(view).init();
        if (movie.photos.size() > 0) {
            for (PhotoGallery photo : movie.photos) {
                imageGallery.galleryData.add(new GalleryData(photo.image_small_path, photo.image_big_path));
                imageGallery.imagesBig.add(photo.image_big_path);
            }
        }

        // The analytics label joins the frame string, the movie name and the movie string, with
        // dashes between them.
        String source = handler.res.getString(R.string.ga_frame) + " - " + movie.name + " - " + handler.res.getString(R.string.ga_movie);
        imageGallery.setAnalyticsData(source, handler.system).showImageGallery();

        return view;
    }

    @Override
    public int getType() {
        return C.AD_MOVIE;
    }


    /**
     * These identity getters return null, and getArrayData returns an empty array, so callers get
     * no id, title, permalink or search type from this item.
     */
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
    public String getPermalink() {
        return null;
    }

    @Override
    public String getSearchType() {
        return null;
    }


    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public void onClick(View v) {

        Bundle bundle;
        // The two buttons are told apart by view id; getView registers both with this same
        // listener.
        switch (v.getId()) {
            case R.id.blue_button:
                // Packs the values stored by getView into the bundle and opens the material page;
                // the url entry comes from objectUrl.
                bundle = new Bundle();
                bundle.putString("title", objectTitle);
                bundle.putString("id", objectId);
                bundle.putString("url", objectUrl);
                bundle.putString("permalinkShare", objectPermalink);
                new Redirect(context).inWithExtra(PageMaterialsActivity.class, bundle, false);
                break;
            case R.id.gray_button:
                try {
                    // Fades the gray button out over 500 ms. The toggle container starts
                    // transparent and 50 pixels up, then fades in and slides back to its resting
                    // position.
                    holder.gray_button.animate().alpha(0f).setDuration(500).setListener(null);

                    holder.toggle_container.setAlpha(0f);
                    holder.toggle_container.setTranslationY(-50);
                    holder.toggle_container.animate().alpha(1f).setDuration(1000).setListener(null);
                    holder.toggle_container.animate().translationY(0).setDuration(300).setListener(null);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
                // Visibility is switched outside the try, so the section still opens if the
                // animation throws.
                holder.gray_button.setVisibility(View.GONE);
                holder.toggle_container.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public String getItemId() {
        return null;
    }


    /**
     * Caches each child view lookup once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class MovieHolder {
        //region movie
        TextView movie_name;
        TextView movie_genre;
        TextView movie_rating_code;
        TextView movie_original;
        TextView movie_info;
        TextView movie_imdb;
        TextView movie_director;
        TextView movie_actors;
        TextView movie_desc;
        TextView blue_button_text;

        ResizableImageView movie_image;
        FrameLayout blue_button;
        LinearLayout toggle_container;
        LinearLayout gray_button;
        TextView gray_button_text;
        ScrollView scrollView;
        LinearLayout progressBarPlaceholder;
        View dividerBottom;

        //endregion

        public MovieHolder(View v) {
            // Each cast assumes the id in activity_page_movie_item has this view type. A mismatch
            // throws ClassCastException when the holder is built.
            blue_button = (FrameLayout) v.findViewById(R.id.blue_button);
            progressBarPlaceholder = (LinearLayout) v.findViewById(R.id.progressBarPlaceholder);
            movie_image = (ResizableImageView) v.findViewById(R.id.movie_image);
            scrollView = (ScrollView) v.findViewById(R.id.material_scroll);

            movie_rating_code = (TextView) v.findViewById(R.id.movie_rating_code);
            blue_button_text = (TextView) v.findViewById(R.id.blue_button_text);


            movie_name = (TextView) v.findViewById(R.id.movie_name);
            movie_original = (TextView) v.findViewById(R.id.movie_original);
            movie_genre = (TextView) v.findViewById(R.id.movie_genre);


            movie_info = (TextView) v.findViewById(R.id.movie_info);
            movie_imdb = (TextView) v.findViewById(R.id.movie_imdb);
            movie_director = (TextView) v.findViewById(R.id.movie_director);
            movie_actors = (TextView) v.findViewById(R.id.movie_actors);
            movie_desc = (TextView) v.findViewById(R.id.movie_desc);

            toggle_container = (LinearLayout) v.findViewById(R.id.toggle_container);
            gray_button = (LinearLayout) v.findViewById(R.id.gray_button);
            gray_button_text = (TextView) v.findViewById(R.id.gray_button_text);

            dividerBottom = v.findViewById(R.id.dividerBottom);
        }
    }
}
