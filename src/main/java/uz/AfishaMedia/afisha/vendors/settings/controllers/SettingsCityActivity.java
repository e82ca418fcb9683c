/*
 * Hosts the city picker: it builds the custom action bar and feeds the city list to
 * SettingsCityAdapter. The pending city and prefix stay in the handler's state until the adapter
 * commits them. Cancel and back copy the handler's current codes back into state, discarding a
 * pick that was never confirmed.
 */
package uz.AfishaMedia.afisha.vendors.settings.controllers;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.lang.City;
import uz.AfishaMedia.afisha.app.lang.LangInit;
import uz.AfishaMedia.afisha.system.core.basehandlers.StartApp;
import uz.AfishaMedia.afisha.vendors.settings.adapters.SettingsCityAdapter;

public class SettingsCityActivity extends SettingsBaseActivity implements View.OnClickListener {
	private StartApp startApp;
	private String keyLangCityCode = "langCityCode";
	private String keyLangPrefixCode = "langPrefixCode";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_city);
        startApp = new StartApp(getApplicationContext());
        // Before any city change, the title comes from settings_cities_en, and the buttons below
        // get English text.
        titleController = (!startApp.isCityChange())?baseHandler.res.getString(R.string.settings_cities_en):baseHandler.res.getString(R.string.settings_cities);        
        menuDrawer.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.setActionBar();
        TextView buttonComplete = (TextView) customNav.findViewById(R.id.complete);
		buttonComplete.setOnClickListener(this);
		buttonComplete.setVisibility(View.GONE);
        TextView buttonCancel = (TextView) customNav.findViewById(R.id.cancel);
		buttonCancel.setOnClickListener(this);
        LangInit ct = new LangInit(this);
		List<City> cities = ct.getCity();
        ListView settingCityList = (ListView) findViewById(R.id.list_settings_city);
		SettingsCityAdapter cityAdapter = new SettingsCityAdapter(this, cities, startApp);		
		// The handler must be set before setAdapter, because binding rows reads it.
		cityAdapter.setHandler(baseHandler);
		settingCityList.setAdapter(cityAdapter);
		settingCityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// 10 is the default returned when a key is missing. If either code reads as 10, state is
		// reset to the handler's codes.
		int cityCode = baseHandler.state.getInt(keyLangCityCode, 10);
		int prefixCode = baseHandler.state.getInt(keyLangPrefixCode, 10);
		if(cityCode == 10 || prefixCode == 10){
			resetLangDefault();
		}
		// On first start both action bar buttons are made invisible, so neither can be used.
		if(startApp.isFirstStart()){
	    	buttonComplete.setVisibility(View.INVISIBLE);
	    	buttonCancel.setVisibility(View.INVISIBLE);
		}
		if(!startApp.isCityChange()){
			buttonCancel.setText("Cancel");
			buttonComplete.setText("Done");
		}
        system.analytics.send(getString(R.string.ga_settings) + " - " + getString(R.string.ga_city), baseHandler.langCity, baseHandler.langPrefixGA);
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel: 
				resetLangDefault();
				Redirect r = new Redirect(this);
				r.finishOut();
			break;
		}
    }
    
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	resetLangDefault();
	}
    
    /**
     * Called on cancel, on back, and when state lacks a code. It restores state to the codes the
     * handler is already using.
     */
    public void resetLangDefault(){
    	baseHandler.state.putInt(keyLangCityCode, baseHandler.langCityCode);
		baseHandler.state.putInt(keyLangPrefixCode, baseHandler.langPrefixCode);
    }
}
