/*
 * Renders plain labels as settings rows, using each item's toString as the row text. Every row's
 * divider is inset except on the final row, so the last entry's divider runs edge to edge.
 */
package uz.AfishaMedia.afisha.vendors.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;

public class SettingsAdapter extends ArrayAdapter<ArrayList> {
	private final Context context;
	private ArrayList values;
	private String code;
	private int lastPosition;
	
	/**
	 * The size argument fixes which position counts as last. Passing the list's size, as
	 * SettingsActivity does, makes that position the final row.
	 */
	public SettingsAdapter(Context context, ArrayList values, int size) {
		super(context, R.layout.activity_settings, values);
		this.context = context;
		this.values = values;
		this.lastPosition = size - 1;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.activity_settings_items, parent, false);
		View divider = rowView.findViewById(R.id.divider);
		UiHelper ui = UiHelper.getInstance();
		int dividerInsetPx = ui.dpToPx(10, context);
		if(position == this.lastPosition) {
			UiHelper.setMargin(divider, 0, 0, 0, 0);
		}
		else {
			UiHelper.setMargin(divider, dividerInsetPx, 0, 0, 0);
		}
		TextView label = (TextView) rowView.findViewById(R.id.label);
		label.setText(values.get(position).toString());
		return rowView;
	}
	public String getName() {
		return code;
	}
}
