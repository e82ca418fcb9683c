/*
 * Lists one city's languages as radio rows. Any tap saves that language as the prefix code and
 * always restarts the app through SplashScreen, with the current city and the chosen prefix
 * committed to the persistent config.
 */
package uz.AfishaMedia.afisha.vendors.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.fonts.Fonts;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.WeakHandler;
import uz.AfishaMedia.afisha.app.lang.Languages;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.system.core.basehandlers.StartApp;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;

public class SettingsLangAdapter extends ArrayAdapter<List<?>> implements View.OnClickListener {
	private final Context context;
	private List<Languages> values;
	private String code;
	private int selectedPosition;
	private TextView radioButton;
	private BaseHandler handler;
	private WeakHandler mHandler;
	
	public SettingsLangAdapter(Context context, List values, BaseHandler handler) {
		super(context, R.layout.activity_settings, values);
		this.context = context;
		this.values = values;		
		this.handler = handler;
		// Starts from the prefix the handler is already using.
		this.selectedPosition = this.handler.langPrefixCode;
        mHandler = new WeakHandler();
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		UiHelper ui = UiHelper.getInstance();
		if (v == null) {		
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.activity_settings_lang_items, null);
				
		}				
		// When state holds a city code, the shown selection is re-read from the prefix stored in
		// state on every bind.
		if(this.handler.state.containsInt("langCityCode", false)){
			selectedPosition = this.handler.state.getInt("langPrefixCode");
		}	
		
		final RadioButton r = (RadioButton) v.findViewById(R.id.radiobutton_lang);
		Fonts.setFont(this.handler.context, r);
		r.setText(values.get(position).name);
		r.setChecked(position == selectedPosition);
		r.setTag(position);
		// After 300 ms the checked state is applied again, and only then is the click listener
		// attached, so a row ignores taps during that delay.
		mHandler.postDelayed(new Runnable() {				
				@Override
				public void run() {					
					r.setChecked(position == selectedPosition);
					r.setOnClickListener(SettingsLangAdapter.this);					
				}
	     }, 300);
		
		View divider = v.findViewById(R.id.divider);
		int dividerInsetPx = ui.dpToPx(10, this.handler.context);
		// The row at position 1 gets a divider with no margin; every other row gets a 10 dp left
		// inset.
		if(position == 1) {
			UiHelper.setMargin(divider, 0, 0, 0, 0);
		}
		else {
			UiHelper.setMargin(divider, dividerInsetPx, 0, 0, 0);
		}		
		return v;
	}
	public String getName() {
		return code;
	}
	@Override
	public void onClick(View v) {
		this.selectedPosition = (Integer) v.getTag();
		this.handler.state.putInt("langPrefixCode", this.selectedPosition);

		this.notifyDataSetChanged();	
		// A fresh StartApp marks both first start and city change as done. After that, the city
		// screen sets its radio buttons and shows city names as stored.
		StartApp startApp = new StartApp(handler.context); 
		startApp.setFirstStartDisabled();
		startApp.setCityChange();
		
		UiHelper ui = UiHelper.getInstance();	
		ui.removeNotifications(this.handler.context);
		GCMRegistrar.setRegisteredOnServer(this.handler.context, false);
		// No comparison with the current codes is made here, so the restart happens even when the
		// already active language is tapped.
		this.handler.systemConfig
			.setData()
			.putInt("langCityCode", this.handler.state.getInt("langCityCode"))
			.commit();
		this.handler.systemConfig
			.setData()
			.putInt("langPrefixCode", this.handler.state.getInt("langPrefixCode"))
			.commit();
		this.handler.clearAllState();
		
		Redirect r = new Redirect(this.handler.context);
		r.out(SplashScreen.class, true, false);
	}
}
