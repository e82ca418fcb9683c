/*
 * Base for settings screens. It replaces the action bar with a custom view showing
 * titleController, drops the options menu, and animates the exit on back.
 */
package uz.AfishaMedia.afisha.vendors.settings.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;

public class SettingsBaseActivity extends SectionsActivity {

	public View customNav;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Redirect r = new Redirect(this);
		r.outAnimationDelayedActivity(true, false);
	}
	
	/**
	 * Subclasses must set titleController before calling this and can read customNav only
	 * afterwards. It hides the standard title, logo and home parts and fills the bar with the
	 * custom layout.
	 */
	public void setActionBar(){	
		actionBar.setDisplayShowTitleEnabled(false);
    	actionBar.setDisplayUseLogoEnabled(false);
    	actionBar.setDisplayHomeAsUpEnabled(false);
    	actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    	ActionBar.LayoutParams layoutParams = new  	        
    	        ActionBar.LayoutParams(
    	                ActionBar.LayoutParams.FILL_PARENT,
    	                ActionBar.LayoutParams.FILL_PARENT);

    	LayoutInflater inflater = LayoutInflater.from(this);
    	customNav = inflater.inflate(R.layout.activity_settings_actionbar, null);		
    	actionBar.setCustomView(customNav, layoutParams);
    	assert customNav != null;
    	TextView title = (TextView) customNav.findViewById(R.id.title);
    	title.setText(titleController);
	}
}
