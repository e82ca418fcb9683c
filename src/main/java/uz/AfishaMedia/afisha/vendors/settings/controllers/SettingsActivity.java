/*
 * Builds the main settings list from six localized labels and routes a tap by its position.
 * Notifications and feedback open their own screens, and reviews opens the store listing. The
 * other three open WebViewInfoActivity with a link from the URL manager and a title from
 * resources.
 */
package uz.AfishaMedia.afisha.vendors.settings.controllers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.vendors.settings.adapters.SettingsAdapter;

public class SettingsActivity extends SectionsActivity implements AdapterView.OnItemClickListener{
	/**
	 * One bundle is reused across taps. Each navigating tap overwrites both its link and title
	 * keys, writing nulls for the screens that need neither.
	 */
	private Bundle bundle = new Bundle();  

    private final int codeNotifications = 0;
    private final int codeMessage = 1;
    private final int codeReviews = 2;
    private final int codeInfo = 3;
    private final int codeNews = 4;
    private final int codeInstitution = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		titleController = baseHandler.res.getString(R.string.settings);
		typeController = "settings";

		ArrayList<String> settings = new ArrayList<String>();
		settings.add(baseHandler.res.getString(R.string.settings_notifications));
		settings.add(baseHandler.res.getString(R.string.settings_message));
		settings.add(baseHandler.res.getString(R.string.settings_reviews));
		settings.add(baseHandler.res.getString(R.string.settings_info));
		settings.add(baseHandler.res.getString(R.string.settings_news));
		settings.add(baseHandler.res.getString(R.string.settings_institution));
		
		ListView settingList = (ListView) findViewById(R.id.list_settings);
		// Passing the list size marks the sixth row as last, so its divider is drawn without an
		// inset.
		SettingsAdapter settingsAdapter = new SettingsAdapter(getBaseContext(), settings, settings.size());
		settingList.setAdapter(settingsAdapter);
		settingList.setOnItemClickListener(this);

		// Reports the screen view with the current city and the language prefix used for
		// analytics.
		system.analytics.send(getString(R.string.ga_settings), baseHandler.langCity, baseHandler.langPrefixGA);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Hides the share action on this screen while keeping the rest of the parent's menu.
		mSharebar.setVisible(false);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		if (l.getId() == R.id.list_settings) {
            Class clazz = null;
            String link = null;
            String title = null;
            // Positions follow the order of the items added in onCreate
            switch (position) {
                case codeNotifications:
                    clazz = SettingsPreferences.class;
                    break;
                case codeMessage:
                    clazz = SettingsFeedbackActivity.class;
                    break;
                case codeReviews:
                    try {
                        // Tries the store app's market URI first. If no activity handles it, the
                        // same app id is opened as a web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + baseHandler.urlManager.getMarketURL() )));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + baseHandler.urlManager.getMarketURL() )));
                    }
                    // clazz stays null here, so the redirect below is skipped.
                    break;
                case codeInfo:
                    // Example: a tap at position 3 sends the about link and the web_info title to
                    // WebViewInfoActivity.
                    clazz = WebViewInfoActivity.class;
                    link = baseHandler.urlManager.getAbout();
                    title = baseHandler.res.getString(R.string.web_info);
                    break;
                case codeNews:
                    clazz = WebViewInfoActivity.class;
                    link = baseHandler.urlManager.getAddNews();
                    title = baseHandler.res.getString(R.string.web_addNews);
                    break;
                case codeInstitution:
                    clazz = WebViewInfoActivity.class;
                    link = baseHandler.urlManager.getAddObject();
                    title = baseHandler.res.getString(R.string.web_addObject);
                    break;
            }

            // Only taps that chose a target class redirect; a position outside 0 to 5 matches no
            // case and does nothing.
            if (clazz != null) {
                bundle.putString("link", link);
                bundle.putString("title", title);
                Redirect r = new Redirect(this);
                r.inWithExtra(clazz, bundle, false);
            }
        }
	}		
}
