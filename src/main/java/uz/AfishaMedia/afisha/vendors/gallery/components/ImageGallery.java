/*
 * Builds a horizontal thumbnail strip and opens the full gallery on tap. Callers fill galleryData
 * with thumbnails and imagesBig with full-size paths in the same order, bind the views through
 * setViews or init, then call showImageGallery. That call shows the strip and attaches the adapter
 * and click listener. A tap sends the whole imagesBig list and the tapped index to GalleryActivity
 * and, when analytics data was set, reports it.
 */
package uz.AfishaMedia.afisha.vendors.gallery.components;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.HorizontalListView;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.gallery.adapters.GalleryArrayAdapter;
import uz.AfishaMedia.afisha.vendors.gallery.adapters.GalleryData;
import uz.AfishaMedia.afisha.vendors.gallery.controllers.GalleryActivity;

public class ImageGallery{ 
	/**
	 * One Bundle is reused for every tap, so each click overwrites the previous images and
	 * currentItem values.
	 */
	public final Bundle bundle = new Bundle();
	public final ArrayList<GalleryData> galleryData = new ArrayList<GalleryData>();
	public final ArrayList<String> imagesBig = new ArrayList<String>();
	public LinearLayout imageScroller = null;

	private HorizontalListView horGallery = null;
	private Context context = null;
	private BaseHandler baseHandler = null;
    private String analyticsData = "";
	private AfishaApplication system = null;
	/**
	 * Set by setViews so that a later init call keeps the views found in the given view instead of
	 * looking them up in the activity.
	 */
	private Boolean isSetView = false;

	public ImageGallery(Context context, BaseHandler baseHandler) {
        this.context = context;
		this.baseHandler = baseHandler;
	}

	public ImageGallery init() {
        if (!isSetView) {
            Activity activity = (Activity) context;
            horGallery = (HorizontalListView) activity.findViewById(R.id.scroll_item);
            imageScroller = (LinearLayout) activity.findViewById(R.id.imageScroller);
            // The strip stays hidden until showImageGallery finds at least one image.
            imageScroller.setVisibility(View.GONE);
        }
		return this;
	}

    public ImageGallery setViews(View v) {
        isSetView = true;
        horGallery = (HorizontalListView) v.findViewById(R.id.scroll_item);
        imageScroller = (LinearLayout) v.findViewById(R.id.imageScroller);
        imageScroller.setVisibility(View.GONE);
        return this;
    }

	public void showImageGallery(){
		// With no thumbnails nothing is wired, and the strip stays as init or setViews left it.
		if(galleryData.size()>0
                ){
	        imageScroller.setVisibility(View.VISIBLE);

			AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// imagesBig is read at tap time, so paths added after showImageGallery still
					// reach the gallery; the tapped position indexes it, so it must line up with
					// galleryData.
					bundle.putStringArrayList("images", imagesBig);
					bundle.putInt("currentItem", position);
					new Redirect(context).inWithExtra(GalleryActivity.class, bundle, false, false);
                    if(!UiHelper.getInstance().isNull(analyticsData)) sendAnalytics();
				}
			};
	
			GalleryArrayAdapter adapter = new GalleryArrayAdapter(baseHandler, context, galleryData);
			horGallery.setAdapter(adapter);
			horGallery.setOnItemClickListener(itemListener);
		}
	}

    public ImageGallery setAnalyticsData(String analyticsData, AfishaApplication system) {
        this.analyticsData = analyticsData;
		this.system = system;
        return this;
    }
    private void sendAnalytics() {
		// send Analytics
		system.analytics.send(analyticsData, baseHandler.langCity, baseHandler.langPrefixGA);
    }
}
