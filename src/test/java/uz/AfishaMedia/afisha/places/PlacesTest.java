/*
 * Robolectric tests that drive the place screens against a stub server. They open a cinema's place
 * page from its cinema page, follow the address row to the map, and check how a faked last-known
 * position shapes catalog requests and the location-settings prompt. Each test gets its StubServer
 * from Host.fresh(), and sent searches that server's recorded request lines. The fix helper puts a
 * provider state and position into the shadow LocationManager, and the tests call it before
 * launching the screens. Screens are driven by clicking views built by list adapters, and
 * Host.follow steps to each activity they start.
 */
package uz.AfishaMedia.afisha.places;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dialogs.DialogAlert;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.StartApp;
import uz.AfishaMedia.afisha.vendors.cinema.controllers.PageCinemaActivity;
import uz.AfishaMedia.afisha.vendors.gmaps.controllers.GMapActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.main.controllers.ListMainActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Replaced in setUp for every test; its requests list is what sent and the failure messages
     * read.
     */
    private StubServer server;
    /**
     * Also cast to AfishaApplication in positionAwayFromTheCityIsNotSent, so the test application
     * must be that class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A new server for each test, so requests left over from one test cannot satisfy another's
        // checks.
        server = Host.fresh();
    }

    @Test
    public void cinemaMoreOpensPlacePageOfItsKind() {
        PageObjectsActivity place = openPlace();
        List<String> texts = Host.texts(place);
        // Passing texts.toString() as the message prints every text on the page when the title is
        // missing.
        assertTrue(texts.toString(), texts.contains("Кинотеатр «Искра»"));
        assertTrue(texts.contains("ул. Навои, 11"));
        assertTrue(texts.contains("Есть парковка"));
        // Kinds come from is_cinema, is_restaurant and is_theatre, not from is_parking ("1" here).
        assertTrue(place.isCinema);
        assertFalse(place.isRestaurant || place.isTheatre);
    }

    @Test
    public void addressOpensMapAtPlaceAndMyLocationMovesToUser() {
        // Even with a GPS fix present, the map first centres on the place (41.3111, 69.2401); only
        // the "My location" button moves the camera to the fix.
        fix(LocationManager.GPS_PROVIDER, true, 41.30, 69.25);
        openPlace().findViewById(R.id.address_wrap).performClick();
        GMapActivity map = (GMapActivity) Host.follow().get();
        List<String> texts = Host.texts(map);
        assertTrue(texts.toString(), texts.contains("Кинотеатр «Искра»\nул. Навои, 11"));
        assertTarget(map, 41.3111, 69.2401);

        click(map, "My location");
        assertTarget(map, 41.30, 69.25);
        // reset_location brings the camera back to the place, not to where the map was opened
        // from.
        map.findViewById(R.id.reset_location).performClick();
        assertTarget(map, 41.3111, 69.2401);
    }

    @Test
    public void positionInTheCityReachesCinemaList() {
        // A network fix; fix also sets GPS enabled, to the same flag.
        fix(LocationManager.NETWORK_PROVIDER, true, 41.30, 69.25);
        Activity home = home();
        ListView list = (ListView) home.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Clicks the first MainItem row of type 6 and stops; if there is none, nothing is
            // clicked and the request check below fails.
            if (item instanceof MainItem && ((MainItem) item).getType() == 6) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        Host.follow();
        // The fix appears in the query as long=69.25 and lat=41.3, because the double 41.30 prints
        // as 41.3.
        assertTrue(server.requests.toString(), sent("/catalog/cinema/?count=50&long=69.25&lat=41.3"));
    }

    @Test
    public void positionAwayFromTheCityIsNotSent() {
        fix(LocationManager.GPS_PROVIDER, true, 55.75, 37.62);
        row((ListView) home().findViewById(R.id.list), R.id.theatres).performClick();
        Host.follow();
        // The application still keeps the far-away latitude, yet the theatres request below
        // carries long=0.0 and lat=0.0 instead.
        assertEquals(55.75, ((AfishaApplication) app).location.latitude, 0.0);
        assertTrue(server.requests.toString(), sent("/catalog/theatres/?count=40&long=0.0&lat=0.0"));
    }

    @Test
    public void gpsOffAfterCityChangeAsksOnceForSettings() {
        // GPS is disabled and the position is zero, after a city change, so home shows the "gps"
        // prompt.
        fix(LocationManager.GPS_PROVIDER, false, 0, 0);
        new StartApp(app).setCityChange();
        AlertDialog prompt = prompt(home());
        // The negative button starts the system location-source settings screen, read back from
        // the shadow application below.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
        Intent settings = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // A second launch shows the prompt again; its positive button reads "Отмена" and, once
        // clicked, the third launch finds no "gps" fragment.
        prompt = prompt(home());
        assertEquals("Отмена", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        FragmentActivity again = (FragmentActivity) home();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("gps"));
    }

    // As the user starts the app: the splash, then home.
    private static Activity home() {
        // An ACTION_MAIN intent with the LAUNCHER category, aimed at SplashScreen, the same intent
        // a home-screen tap sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        Host.launch(SplashScreen.class, launcher);
        Activity home = Host.follow().get();
        assertTrue(home instanceof ListMainActivity);
        return home;
    }

    /**
     * Matches only GET lines that end with the whole given path and query, so the parameter order
     * and number formatting must match exactly.
     */
    private boolean sent(String request) {
        for (String line : server.requests) {
            if (line.startsWith("GET ") && line.endsWith(request)) return true;
        }
        return false;
    }

    /**
     * Opens the cinema page for id 201 and clicks blue_button in the first list row that has it;
     * the activity that click starts must be a PageObjectsActivity.
     */
    private PageObjectsActivity openPlace() {
        Intent intent = new Intent(app, PageCinemaActivity.class).putExtra("title", "Кинотеатр «Искра»").putExtra("id", "201");
        row((ListView) Host.launch(PageCinemaActivity.class, intent).get().findViewById(R.id.list_cinema), R.id.blue_button).performClick();
        return (PageObjectsActivity) Host.follow().get();
    }

    // The first row holding the view, made by the list's adapter as when scrolled to.
    private static View row(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for every position, so rows
            // off screen are searched too.
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no row with " + id);
    }

    private void fix(String provider, boolean enabled, double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is always set to the same enabled flag, even when the fix is for the network
        // provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(manager).setProviderEnabled(provider, enabled);
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, so the last-known fix is fresh.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(provider, location);
    }

    private static AlertDialog prompt(Activity activity) {
        // The cast fails if the "gps" fragment is missing or is not a DialogAlert; the assert then
        // requires its dialog to be showing.
        DialogAlert alert = (DialogAlert) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("gps");
        AlertDialog dialog = (AlertDialog) alert.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case;
        // only the first match is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Host.settle();
    }

    private static void assertTarget(GMapActivity activity, double latitude, double longitude) {
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gmaps);
        // Reads the camera target of the map fragment gmaps; the 1e-9 tolerance requires the exact
        // coordinates.
        LatLng target = fragment.getMap().getCameraPosition().target;
        assertEquals(latitude, target.latitude, 1e-9);
        assertEquals(longitude, target.longitude, 1e-9);
    }
}
