/*
 * Shows three switches for vibration, sound and notifications, and keeps each in the
 * "SettingsPreferences" store under the keys "vibra", "sound" and "notifications". Switch states
 * are loaded on create, and every toggle is written back at once.
 */
package uz.AfishaMedia.afisha.vendors.settings.controllers;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.actionbarsherlock.view.Menu;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;

public class SettingsPreferences extends SectionsActivity implements CompoundButton.OnCheckedChangeListener {

	private Switch vibra;
	private Switch sound;
	private Switch notifications;

    private SharedPreference shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleController = getString(R.string.settings_notifications);
        typeController = "notifications";

		setContentView(R.layout.activity_settings_preference);

		menuDrawer.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		vibra  = (Switch) findViewById(R.id.settings_vibra);
		sound  = (Switch) findViewById(R.id.settings_sound);
		notifications = (Switch) findViewById(R.id.settings_notifications);

        shared = new SharedPreference("SettingsPreferences", this);

        // A key that was never saved reads as true, so all three options start on.
        vibra.setChecked(shared.getDataBoolean("vibra", true));
        sound.setChecked(shared.getDataBoolean("sound", true));
        notifications.setChecked(shared.getDataBoolean("notifications", true));

		// Listeners are attached after the initial setChecked calls, so loading the stored values
		// does not trigger writes back.
		sound.setOnCheckedChangeListener(this);
		vibra.setOnCheckedChangeListener(this);
		notifications.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.settings_sound: {
                // commit writes synchronously on the UI thread; each switch updates only its own
                // key, and an id outside the three cases is ignored.
                shared.setData().putBoolean("sound", isChecked).commit();
				break;
			}
			case R.id.settings_vibra: {
                shared.setData().putBoolean("vibra", isChecked).commit();
                break;
			}
			case R.id.settings_notifications: {
                shared.setData().putBoolean("notifications", isChecked).commit();
				break;
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No options menu is shown on this screen.
		return false;
	}

}
