/*
 * Shows the available cities as radio rows and acts on a tap. The selected index lives in the
 * handler's state under the city key. Tapping a city with several languages opens
 * SettingsLangActivity for that city. A single-language city resets the prefix to 0, then either
 * restarts through SplashScreen after saving both codes to the persistent config, or just closes
 * the screen. setHandler must run before any row is bound, because getView and onClick both use
 * the handler.
 */
package uz.AfishaMedia.afisha.vendors.settings.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.fonts.Fonts;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.lang.City;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.system.core.basehandlers.StartApp;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.settings.controllers.SettingsLangActivity;

public class SettingsCityAdapter extends ArrayAdapter<List> implements View.OnClickListener {
	private Context context;
	private List<City> values;
	private String code;
	private int lastPosition;
	int selectedPosition;
	private BaseHandler handler;
    private String keyLangCityCode  = "langCityCode";
    private String keyLangPrefixCode  = "langPrefixCode";
    private Boolean restart = true;
    StartApp startApp;
	public SettingsCityAdapter(Context context, List values, StartApp startApp) {
		super(context, R.layout.activity_settings, values);
		this.context = context;
		this.values = values;
		this.lastPosition = values.size() - 1;
		this.startApp = startApp;
	}
	/**
	 * Seeds the selection with the handler's current city code and returns this, so the call can
	 * be chained after construction.
	 */
	public SettingsCityAdapter setHandler(BaseHandler handler){
		this.handler = handler;
		this.selectedPosition = this.handler.langCityCode;
		return this;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		UiHelper ui = UiHelper.getInstance();
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.activity_settings_city_items, null);						
			ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
			if(values.get(position).lang.size() > 1){
				arrow.setVisibility(View.VISIBLE);
			}			
			// A saved city code in state overrides the seed. This only runs when a row is first
			// inflated, not when a row is recycled.
			if(handler.state.containsInt(keyLangCityCode, false)){
				this.selectedPosition = handler.state.getInt(keyLangCityCode);
			}			
		}	
		
		// Set on every bind, since a recycled row may come from a city with another count.
		v.findViewById(R.id.arrow).setVisibility(values.get(position).lang.size() > 1 ? View.VISIBLE : View.GONE);
		View divider = v.findViewById(R.id.divider);
		int dividerInsetPx = ui.dpToPx(10, handler.context);
		if(position == this.lastPosition) {
			UiHelper.setMargin(divider, 0, 0, 0, 0);
		}
		else {
			UiHelper.setMargin(divider, dividerInsetPx, 0, 0, 0);
		}
		RadioButton r = (RadioButton) v.findViewById(R.id.radiobutton);
		Fonts.setFont(handler.context, r);
		// On the app's first start no radio button is set either way, so nothing shows as picked
		// until the user chooses.
		if(!startApp.isFirstStart()){
			if(position == selectedPosition){
				r.setChecked(true);
			}
			else{
				r.setChecked(false);
			}		
		}
		TextView city_lang = (TextView) v.findViewById(R.id.city_lang);
		// The language label is looked up by the row position and the prefix code currently held
		// in state.
		city_lang.setText(handler.langHelper.getLangName(position, handler.state.getInt(keyLangPrefixCode)));
		
		String city = values.get(position).city;
		// Until a city change has been recorded, three listed Cyrillic city names are shown in
		// Latin spelling; any other name passes through unchanged.
		if(!startApp.isCityChange()){
			if(city.equals("Ташкент")){
				city = "Tashkent";		
			}
			else if(city.equals("Рига")){
				city = "Riga";				
			}
			else if(city.equals("Вильнюс")){
				city = "Vilnius";
			}
		}
		r.setText(city);
		// The tag carries the row position so onClick can recover which city was tapped.
		r.setTag(position);
		r.setOnClickListener(this);
		return v;
	}
	public String getName() {
		return code;
	}
	@Override
	public void onClick(View v) {
		this.selectedPosition = (Integer) v.getTag();
		handler.state.putInt(keyLangCityCode, selectedPosition);
		// Invalidating forces the rows to rebind, so the newly saved selection is drawn.
		this.notifyDataSetInvalidated();
		startApp.setFirstStartDisabled();
		if(values.get(selectedPosition).lang.size() > 1){
			Bundle bundle = new Bundle();
			bundle.putInt("cityCode", values.get(selectedPosition).cityCode);
			Redirect r = new Redirect(context);
			r.inWithExtra(SettingsLangActivity.class, bundle, true);
		}else{
			handler.state.putInt(keyLangPrefixCode, 0);
			// If the picked city code and prefix 0 equal the codes the handler already uses, no
			// restart is needed.
			if((handler.state.getInt(keyLangCityCode, 2) == handler.langCityCode) && (handler.state.getInt(keyLangPrefixCode, 0) == handler.langPrefixCode)){
				restart = false;
			}
			// The first city change always forces a restart, even when the codes match, and
			// records that a change has happened.
			if(!startApp.isCityChange()){
				startApp.setCityChange();
				restart = true;
			}
			if(restart){
				UiHelper ui = UiHelper.getInstance();	
				ui.removeNotifications(handler.context);
				// Before the restart, shown notifications are cleared and the push registration is
				// marked as not on the server. Both codes are then committed to the persistent
				// config, and the transient state is cleared.
				GCMRegistrar.setRegisteredOnServer(handler.context, false);
				handler.systemConfig
					.setData()
					.putInt(keyLangCityCode, handler.state.getInt(keyLangCityCode))
					.commit();
				handler.systemConfig
					.setData()
					.putInt(keyLangPrefixCode, handler.state.getInt(keyLangPrefixCode))
					.commit();
				handler.clearAllState();
				
				Redirect r = new Redirect(context);
				r.out(SplashScreen.class, true, false);
			}else{
				Redirect r = new Redirect(context);
				r.finishOut();
			}			
		}
	}
}
