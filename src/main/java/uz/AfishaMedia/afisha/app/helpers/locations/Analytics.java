/*
 * Sets up Google Analytics with one tracker per region property and reports screen views to
 * whichever tracker is the default. The constructor builds the shared library instance and the
 * three trackers in static fields, configures dispatch, dry run and logging, and starts watching
 * the tracking preference. setDefaultTracker then picks a tracker from a city's prefix, and send
 * reports through the tracker that getGaTracker returns. setDefaultTracker should therefore run
 * before send, so that hits reach the region chosen for the city.
 */
package uz.AfishaMedia.afisha.app.helpers.locations;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.lang.LangHelper;

public class Analytics {

    /**
     * Each property ID is reached only through setDefaultTracker, which pairs the UZ, LV and LT
     * prefixes with these trackers.
     */
    static private final String GA_PROPERTY_ID_UZ = "UA-00000000-1";
    static private final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
    static private final String GA_PROPERTY_ID_LV = "UA-00000000-2";
    static private final String GA_PROPERTY_ID_LT = "UA-00000000-3";
    /**
     * Seconds between dispatches of locally queued hits.
     */
    static private final int GA_DISPATCH_PERIOD = 20;
    /**
     * With dry run off, hits are actually sent to the service.
     */
    static private final boolean GA_IS_DRY_RUN = false;

    private final static String TRACKING_PREF_KEY = "trackingPreference";

    /**
     * These are static, so every instance shares them; each construction with a non-null context
     * reassigns them from the same library instance.
     */
    static private GoogleAnalytics mGa;
    static private Tracker mTrackerUz;
    static private Tracker mTrackerLv;
    static private Tracker mTrackerLt;

    private Context context;
    private SharedPreferences.OnSharedPreferenceChangeListener trackingListener;

    public Analytics(Context context){
        this.context = context;
        initializeGa();
    }

    private void initializeGa() {

        // With a null context nothing is set up, and the static fields keep whatever an earlier
        // instance left in them.
        if(context != null) {

            mGa = GoogleAnalytics.getInstance(context);
            mTrackerUz = mGa.getTracker(GA_PROPERTY_ID_UZ);
            mTrackerLv = mGa.getTracker(GA_PROPERTY_ID_LV);
            mTrackerLt = mGa.getTracker(GA_PROPERTY_ID_LT);

            // Set dispatch period.
            GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

            // Set dryRun flag.
            mGa.setDryRun(GA_IS_DRY_RUN);

            // Set Logger verbosity.
            mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);

            SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            // A new listener is registered on every construction. A stored true under
            // TRACKING_PREF_KEY becomes the opt-out flag and stops all tracking; false turns
            // tracking back on.
            // Held in a field, because preferences keep their listeners only weakly.
            userPrefs.registerOnSharedPreferenceChangeListener(trackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if (key.equals(TRACKING_PREF_KEY)) {
                        GoogleAnalytics.getInstance(Analytics.this.context)
                                .setAppOptOut(sharedPreferences.getBoolean(key, false));
                    }
                }
            });
        }
    }

    /**
     * Resolves the city to a prefix through LangHelper and makes the matching tracker the default;
     * a prefix other than LT, LV or UZ leaves the previous default in place. For example, a city
     * whose prefix is LV routes later send calls to the LV property.
     */
    public void setDefaultTracker(int city){

        if(context != null) {

            GoogleAnalytics gaDefault = GoogleAnalytics.getInstance(context);
            LangHelper lang = new LangHelper(context);

            String prefix = lang.getCityPrefix(city);
            if (prefix.equals("LT")) {
                gaDefault.setDefaultTracker(mTrackerLt);
            } else if (prefix.equals("LV")) {
                gaDefault.setDefaultTracker(mTrackerLv);
            } else if (prefix.equals("UZ")) {
                gaDefault.setDefaultTracker(mTrackerUz);
            }
        }
    }

    /**
     * Asks the library each time instead of caching the tracker, so the result follows the latest
     * setDefaultTracker call.
     */
    public Tracker getGaTracker() {
        return GoogleAnalytics.getInstance(context).getDefaultTracker();
    }

    public GoogleAnalytics getGaInstance() {
        // Null until an instance has been built with a non-null context.
        return mGa;
    }

    public void send(String nameRequest, String nameCity, String lang) {

        if(context != null) {

            UiHelper uiHelper = UiHelper.getInstance();

            // Nothing is sent unless UiHelper reports all three values as present.
            if(!uiHelper.isNull(nameRequest) && !uiHelper.isNull(nameCity) && !uiHelper.isNull(lang)) {

                // Values set on a tracker stay on it, so later hits from the same tracker carry
                // this screen name and these dimensions until they are set again.
                Tracker tracker = getGaTracker();
                tracker.set("&cd", nameRequest); // Screen name
                tracker.set(Fields.customDimension(1), nameCity); // Custom dimension city name
                tracker.set(Fields.customDimension(2), lang); // Custom dimension city prefix
                tracker.send(MapBuilder.createAppView().build());
            }
        }
    }
}
