/*
 * Shows the languages available for one city as a single-choice list; the city is chosen by its
 * index in LangInit's city list, passed as the "cityCode" extra. Both the system back key and the
 * bar's back button lead to the city settings screen rather than the previous one.
 */
package uz.AfishaMedia.afisha.vendors.settings.controllers;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.lang.City;
import uz.AfishaMedia.afisha.app.lang.LangInit;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.vendors.settings.adapters.SettingsLangAdapter;

public class SettingsLangActivity extends SectionsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings_lang);

		titleController = baseHandler.res.getString(R.string.settings_lang);
		typeController = "lang";

		menuDrawer.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		// getInt gives 0 when the key is absent, so the first city's languages are shown. The
		// value is used as a list index, so it must be below the number of cities.
		int cityCode = bundle.getInt("cityCode");

		List<City> cities = new LangInit(this).getCity();
		City city = cities.get(cityCode);

		ListView settingLangList  = (ListView) findViewById(R.id.list_settings_lang);

		SettingsLangAdapter adapter = new SettingsLangAdapter(this, city.lang, baseHandler);
		// Single-choice mode lets the list keep one checked language row.
		settingLangList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		settingLangList.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown here.
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		new Redirect(this).out(SettingsCityActivity.class);
	}

	@Override
	public void backButton() {
		new Redirect(this).out(SettingsCityActivity.class);
	}
}
