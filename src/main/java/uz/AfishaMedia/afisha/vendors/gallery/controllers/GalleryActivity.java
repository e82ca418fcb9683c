/*
 * Full-screen pager that shows the images handed over by ImageGallery. onCreate reads the "images"
 * list and the "currentItem" index, builds ViewPagerGalleryAdapter over them and opens the pager
 * on that index with a zoom-out page transition. If any of these steps throws, the activity
 * closes.
 */
package uz.AfishaMedia.afisha.vendors.gallery.controllers;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.ZoomOutPageTransformer;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.vendors.gallery.adapters.ViewPagerGalleryAdapter;

public class GalleryActivity extends SectionsActivity {
	ViewPager viewPager;
	PagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleController = "";
		typeController = "";
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gallery_viewpager);

		// Keeps the side drawer locked closed on this screen when the base class created one.
		if(menuDrawer!=null) menuDrawer.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		try {
			ArrayList<String> images = null;
			int currentItem = 0;
			Bundle extras = getIntent().getExtras();
			if(extras!=null) {
				images = extras.getStringArrayList("images");
				// Without extras, images stays null and the pager starts at index 0; a missing
				// index also falls back to 0.
				currentItem = extras.getInt("currentItem",0);
			}
			viewPager = (ViewPager) findViewById(R.id.pager);
			adapter = new ViewPagerGalleryAdapter(this, images, baseHandler);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentItem);
			viewPager.setPageMargin(20);
			viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		} catch(Exception e)  {
			e.fillInStackTrace();
			finish();
		}
	}
		
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Returning false keeps the options menu from being shown.
        return false;
	}
}
