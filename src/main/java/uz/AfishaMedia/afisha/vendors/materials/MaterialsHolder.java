/*
 * Looks up the views of a material page once from an Activity and keeps them in public fields, so
 * other code can fill them without repeating findViewById. Every lookup searches that activity's
 * own view hierarchy, so the holder must be built after the activity has set a layout containing
 * these ids; built earlier, findViewById returns null and the fields stay null.
 */
package uz.AfishaMedia.afisha.vendors.materials;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.HorizontalListView;
import uz.AfishaMedia.afisha.app.helpers.ui.ResizableImageView;

public class MaterialsHolder {
    public ScrollView scrollView;
    public TextView author;
    public TextView name;
    public TextView dates;
    public TextView author_date;
    public TextView views;
    public TextView type;
    public TextView place;
    public FrameLayout comments_button;
    public FrameLayout materials_page;
    /**
     * ResizableImageView is the app's own view class; the layout element with id materials_image
     * must be of that class for the cast in the constructor to succeed.
     */
    public ResizableImageView preview;
    public ImageView userpic;
    public LinearLayout progressBarPlaceholder;
    public LinearLayout imageScroller;
    public WebView desc;
    public RelativeLayout datesContainer;
    public RelativeLayout placeContainer;
    public RelativeLayout author_container;
    public LinearLayout progressBarDesc;
    public TextView movieOriginal;
    public TextView movieGenre;
    public HorizontalListView horGallery;
    public TextView movieInfo;
    public ImageView ic_cal;
    public TextView blue_button_text;
    public FrameLayout blue_button;
    public View margin_bottom;

    /**
     * The context is cast directly to Activity, so passing an application or service context
     * throws ClassCastException here.
     */
    public MaterialsHolder(Context context) {
        Activity act = (Activity) context;

        // Each cast assumes the view under that id has the declared type; if the layout changes a
        // view's class, the matching line throws ClassCastException at construction.
        scrollView = (ScrollView) act.findViewById(R.id.material_scroll);
        name = (TextView) act.findViewById(R.id.materials_name);
        type = (TextView) act.findViewById(R.id.materials_type);
        dates = (TextView) act.findViewById(R.id.materials_dates);
        author = (TextView) act.findViewById(R.id.materials_author);
        author_date = (TextView) act.findViewById(R.id.materials_author_date);

        views = (TextView) act.findViewById(R.id.views);

        place = (TextView) act.findViewById(R.id.materials_place);
        preview = (ResizableImageView) act.findViewById(R.id.materials_image);
        userpic = (ImageView) act.findViewById(R.id.userpic);
        progressBarPlaceholder = (LinearLayout) act.findViewById(R.id.progressBarPlaceholder);
        datesContainer = (RelativeLayout) act.findViewById(R.id.materials_dates_container);
        placeContainer = (RelativeLayout) act.findViewById(R.id.materials_place_container);
        author_container = (RelativeLayout) act.findViewById(R.id.material_author_container);
        progressBarDesc = (LinearLayout) act.findViewById(R.id.progressBarDesc);
        movieOriginal = (TextView) act.findViewById(R.id.materials_movie_original);
        movieGenre = (TextView) act.findViewById(R.id.materials_movie_genre);
        movieInfo = (TextView) act.findViewById(R.id.materials_movie_info);
        materials_page = (FrameLayout) act.findViewById(R.id.materials_page);
        ic_cal = (ImageView) act.findViewById(R.id.ic_cal);
        blue_button_text = (TextView) act.findViewById(R.id.blue_button_text);
        blue_button = (FrameLayout) act.findViewById(R.id.blue_button);
        // margin_bottom keeps the plain View type, so any view class works for that id.
        margin_bottom = act.findViewById(R.id.margin_bottom);
    }
}
