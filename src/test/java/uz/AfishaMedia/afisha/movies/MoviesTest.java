/*
 * Covers the movies screen's tabs (movies and reviews, sessions, dates, cinemas), the movie and
 * cinema pages, and how movie data splits into shown and hidden rows. Screens are reached from the
 * splash through home's rows or drawer, and rows are looked up in adapters by MainItem type, id or
 * title. click performs the item click and settles. next pops the next started activity intent
 * from the application shadow. Expected URLs are built from the fresh stub's address, and tomorrow
 * is today plus one in ISO form, as used in the date= query.
 */
package uz.AfishaMedia.afisha.movies;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubs.server.StubServer;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.vendors.gallery.controllers.GalleryActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.movies.controllers.ListMoviesActivity;
import uz.AfishaMedia.afisha.vendors.movies.models.movies.MoviesDataContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionShowsContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionsDataContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionsDataList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    private StubServer server;
    /**
     * LocalDate.toString gives yyyy-MM-dd, the form the date= query carries.
     */
    private final String tomorrow = LocalDate.now().plusDays(1).toString();

    @Before
    public void setUp() {
        server = Host.fresh();
    }

    @Test
    public void moviesTabExpandsInPlaceAndOpensMovieAndReview() {
        ListView list = (ListView) movies().findViewById(R.id.list_movies);
        // Type-3 rows are movies, and only the first eight show before the list expands.
        assertEquals("[101, 102, 103, 104, 105, 106, 107, 108]", ids(list, 3).toString());
        assertEquals(5, ids(list, 5).size());
        // Clicking the first row whose id, title or type is "8" expands the movies in place, so
        // position 9 then holds the next movie.
        click(list, row(list, "8"));
        assertEquals("Большая вода", ((MainItem) list.getAdapter().getItem(9)).getTitle());
        click(list, row(list, "9"));
        // The type-9 row expands the reviews from five to six.
        assertEquals("[601, 602, 603, 604, 605, 606]", ids(list, 5).toString());
        // Position 1 is the first movie. Its page is started with the stub's movie URL as the
        // "url" extra.
        click(list, 1);
        assertEquals(server.url() + "/app/movies/101", next().getStringExtra("url"));
        click(list, row(list, "606"));
        assertEquals(server.url() + "/app/materials/606", next().getStringExtra("url"));
    }

    @Test
    public void sessionsTabFromHomeGroupsDaysMoviesCinemasAndOpensThem() throws Exception {
        Host.launch(SplashScreen.class, null);
        ListView home = (ListView) Host.follow().get().findViewById(R.id.list);
        // The home row keyed "6" opens the movies screen on the sessions page, pager item 1.
        click(home, row(home, "6"));
        ListMoviesActivity screen = (ListMoviesActivity) Host.follow().get();
        assertEquals(1, screen.pager.getCurrentItem());
        // Each day of the server's answer, then each movie followed by its cinemas
        String json = new Scanner(new URL(server.url() + "/app/afisha/movies?date=").openStream(), "UTF-8").useDelimiter("\\A").next();
        StringBuilder want = new StringBuilder(), got = new StringBuilder();
        // Builds "|" for each day, then each movie id followed by its cinema ids, for example "|
        // 101 201 202".
        for (MoviesSessionsDataContainer day : new Gson().fromJson(json, MoviesSessionsDataList.class).data) {
            want.append("|");
            for (MoviesSessionContainer movie : day.movies) {
                want.append(" ").append(movie.movie.get(0).movie_id);
                for (MoviesSessionShowsContainer show : movie.shows) want.append(" ").append(show.cinema_id);
            }
        }
        ListView list = (ListView) screen.findViewById(R.id.list_sessions);
        // The last adapter row is left out of the comparison.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            MainItem item = (MainItem) list.getAdapter().getItem(i);
            // Type 13 marks a day header, written as "|". Other rows add their id.
            got.append(item.getType() == 13 ? "|" : " " + item.getId());
        }
        assertEquals(want.toString(), got.toString());
        click(list, 1);
        assertEquals(server.url() + "/app/movies/101", next().getStringExtra("url"));
        // Position 2 is the first cinema under the first movie, and it opens that cinema's page.
        click(list, 2);
        assertTrue(Host.texts(Host.follow().get()).contains("Кинотеатр «Искра»"));
    }

    @Test
    public void datesTabLoadsTheDayIntoSessionsTab() {
        ListMoviesActivity screen = movies();
        // Tab 2 is the dates list, and tab 3 is cinemas.
        tab(screen, 2);
        ListView dates = (ListView) screen.findViewById(R.id.list_dates);
        // The seventh type-3 row is today plus six, so the list starts with today.
        assertEquals(LocalDate.now().plusDays(6).toString(), ids(dates, 3).get(6));
        click(dates, 1);
        assertEquals(1, screen.pager.getCurrentItem());
        assertTrue(server.requests.contains("GET /app/afisha/movies?date=" + tomorrow));
        // Only the chosen day loads, giving exactly one day header.
        assertEquals(1, ids((ListView) screen.findViewById(R.id.list_sessions), 13).size());
        // a pull keeps the chosen day
        server.requests.clear();
        ((OnRefreshListener) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1")).onRefreshStarted(null);
        Host.settle();
        assertTrue(server.requests.contains("GET /app/afisha/movies?date=" + tomorrow));
    }

    @Test
    public void sessionsErrorPageReloadsTheChosenDay() {
        // While down names this path, loading sessions ends on the data error page.
        server.down = "afisha/movies";
        ListMoviesActivity screen = movies();
        tab(screen, 2);
        click((ListView) screen.findViewById(R.id.list_dates), 1);
        View page = screen.findViewById(R.id.sessions);
        assertEquals(View.VISIBLE, page.findViewById(R.id.data_error).getVisibility());
        server.down = null;
        server.requests.clear();
        page.findViewById(R.id.reload_data).performClick();
        Host.settle();
        assertTrue(server.requests.contains("GET /app/afisha/movies?date=" + tomorrow));
        assertEquals(View.GONE, page.findViewById(R.id.data_error).getVisibility());
    }

    @Test
    public void cinemasTabSendsThePositionInTheCityAndOpensACinema() {
        // Inside the city the position is sent. 41.30 appears as 41.3 because that is how Java
        // prints the double.
        ListView list = cinemas(41.30, 69.25);
        assertTrue(server.requests.contains("GET /app/catalog/cinema/?count=50&long=69.25&lat=41.3"));
        // Type-14 rows are cinemas. Position 2 is the third one, 203.
        assertEquals("[201, 202, 203]", ids(list, 14).toString());
        click(list, 2);
        assertEquals(server.url() + "/app/cinema/203", next().getStringExtra("url"));
    }

    @Test
    public void cinemasTabSendsNoPositionOutsideTheCity() {
        // Outside the city, 0.0 is sent for both coordinates.
        cinemas(55.75, 37.62);
        assertTrue(server.requests.contains("GET /app/catalog/cinema/?count=50&long=0.0&lat=0.0"));
    }

    @Test
    public void moviePageShowsCardScheduleAndItsButtons() {
        ListView rows = (ListView) movies().findViewById(R.id.list_movies);
        click(rows, 1);
        Activity movie = Host.follow().get();
        assertTrue(Host.texts(movie).containsAll(Arrays.asList("12+", "Звёздный путь", "IMDb: 7.6")));
        // The gray button reveals the extra details, such as the director.
        movie.findViewById(R.id.gray_button).performClick();
        assertTrue(Host.texts(movie).contains("Режиссёр: Джон Миллер"));
        movie.findViewById(R.id.blue_button).performClick();
        // The blue button opens the related review, material 601.
        assertEquals("601", next().getStringExtra("id"));
        ((AdapterView<?>) movie.findViewById(R.id.scroll_item)).performItemClick(null, 0, 0);
        assertEquals(GalleryActivity.class.getName(), next().getComponent().getClassName());
        ListView list = (ListView) movie.findViewById(R.id.list_sessions);
        click(list, 2);
        assertEquals(server.url() + "/app/cinema/201", next().getStringExtra("url"));
        // a pull keeps the one schedule footer
        ((OnRefreshListener) movie).onRefreshStarted(null);
        Host.settle();
        // After the refresh the schedule list still has a single footer, not a second one added by
        // the reload.
        assertEquals(1, list.getFooterViewsCount());
        ArrayList<View> share = new ArrayList<>();
        // The share action is found by its content description, not by visible text.
        movie.getWindow().getDecorView().findViewsWithText(share, movie.getString(R.string.action_share), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        share.get(0).performClick();
        // The started intent is a chooser. The share intent it wraps is in EXTRA_INTENT.
        Intent sent = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url() + "/movies/101", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Звёздный путь", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void cinemaPageShowsPlaceDialsAndOpensMoreAndMovie() {
        ListMoviesActivity screen = movies();
        tab(screen, 3);
        click((ListView) screen.findViewById(R.id.list_cinema), 0);
        Activity cinema = Host.follow().get();
        assertTrue(Host.texts(cinema).containsAll(Arrays.asList("Кинотеатр «Искра»", "ул. Навои, 11", "+(99871) 234-56-78")));
        cinema.findViewById(R.id.cinema_phone_container).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 0, 0);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().startsWith("tel:"));
        cinema.findViewById(R.id.blue_button).performClick();
        assertEquals("201", next().getStringExtra("id"));
        ListView list = (ListView) cinema.findViewById(R.id.list_cinema);
        ((OnRefreshListener) cinema).onRefreshStarted(null);
        Host.settle();
        // As on the movie page, the refresh leaves a single footer.
        assertEquals(1, list.getFooterViewsCount());
        click(list, row(list, "101"));
        assertTrue(Host.texts(Host.follow().get()).contains("Star Path"));
    }

    @Test
    public void moviesAndReviewsSplitIntoShownAndMore() {
        StringBuilder movies = new StringBuilder("{movie_id:1}");
        for (int i = 2; i <= 10; i++) movies.append(",{movie_id:").append(i).append("}");
        // Gson accepts the unquoted names. This makes ten movies with ids 1 to 10 and seven empty
        // reviews.
        MoviesDataContainer data = new Gson().fromJson("{movies:[" + movies + "], reviews:[" + "{},".repeat(6) + "{}]}", MoviesDataContainer.class);
        assertEquals(8, data.getMoviesStart().size());
        assertEquals(5, data.getReviewsStart().size());
        assertEquals(7, data.reviewsCount);
        // The rest starts with the last row shown; the tab adds the rows after it
        assertEquals("8", data.getMoviesEnd().get(0).movie_id);
        assertEquals(3, data.getMoviesEnd().size());
        assertEquals(3, data.getReviewsEnd().size());
    }

    // From the start by the drawer's cinema entry
    private ListMoviesActivity movies() {
        // Launches the splash, then opens the drawer's "cinema" entry on home.
        Host.launch(SplashScreen.class, null);
        ListView drawer = (ListView) Host.follow().get().findViewById(R.id.drawer_list);
        click(drawer, row(drawer, "cinema"));
        return (ListMoviesActivity) Host.follow().get();
    }

    // The cinemas tab with the device at this position
    private ListView cinemas(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The provider must be enabled and have a last location before the screen is launched, so
        // the cinemas tab can read the position.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ListMoviesActivity screen = movies();
        tab(screen, 3);
        return (ListView) screen.findViewById(R.id.list_cinema);
    }

    private static void tab(ListMoviesActivity screen, int index) {
        ((ViewGroup) screen.tabs.getChildAt(0)).getChildAt(index).performClick();
        Host.settle();
    }

    /**
     * Ids of the adapter items of one type, in list order.
     */
    private static List<String> ids(ListView list, int type) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MainItem && ((MainItem) item).getType() == type) out.add(((MainItem) item).getId());
        }
        return out;
    }

    // The first row whose id, title or type is the key
    private static int row(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MainItem && Arrays.asList(((MainItem) item).getId(), ((MainItem) item).getTitle(), "" + ((MainItem) item).getType()).contains(key)) return i;
        }
        // Throws instead of returning -1, so a missing row fails the test here and never turns
        // into a click on a bad position.
        throw new AssertionError("no row " + key);
    }

    private static void click(ListView list, int position) {
        // The view is null. The position and the adapter's id for that row are what the listener
        // receives.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Host.settle();
    }

    private static Intent next() {
        // Each call removes one intent from the shadow's queue of started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
