/*
 * Robolectric tests of the search results screen and the day calendar with its date picker, run
 * against the stub server with adverts on. Each step goes through the UI: submit uses the action
 * bar search field, tap clicks a row by its MainItem title, and answer passes the picker's result
 * back to the calendar page. views walks the whole view tree, and day builds the yyyy-MM-dd date
 * that afisha requests end with. openCalendar sets the calendar field, which openPicker, answer
 * and the assertions read, so openCalendar has to run before them.
 */
package uz.AfishaMedia.afisha.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.ListItemAdvertising;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.vendors.calendar.controllers.CalendarPickerActivity;
import uz.AfishaMedia.afisha.vendors.calendar.controllers.PageCalendarActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.search.controllers.ListSearchResultsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Search from the action bar, the day calendar from the drawer and its date picker
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Requests for all seven sections; the tests append day(n) to get the full line.
     */
    private static final String AFISHA = "GET /app/afisha/?type=cinema,theatres,clubs,concerts,exhibitions,restaurants,misc&date=";

    private StubServer server;
    /**
     * Set by openCalendar, so it is null until that runs.
     */
    private PageCalendarActivity calendar;

    @Before
    public void setUp() {
        server = Host.fresh();
        // With adverts on, the calendar list has exactly one advert row.
        server.adv = true;
    }

    @Test
    public void queryFromHomeListsResultsAndOpensTheMovie() {
        submit(home(), "сад");
        Activity results = Host.follow().get();
        // The query is sent percent-encoded as UTF-8: "сад" becomes %D1%81%D0%B0%D0%B4.
        assertTrue(server.requests.contains("GET /app/search/?q=%D1%81%D0%B0%D0%B4"));
        assertTrue(Host.texts(results).containsAll(Arrays.asList("Премьера: «Вишнёвый сад»", "Тайна старого сада")));

        tap((ListView) results.findViewById(R.id.search_list), "Тайна старого сада");
        Activity movie = Host.follow().get();
        // A movie opened from search carries the from_search flag; its row fetches movie 103.
        assertTrue(movie instanceof PageMovieActivity && movie.getIntent().getBooleanExtra("from_search", false));
        assertTrue(server.requests.contains("GET /app/movies/103"));
    }

    @Test
    public void movieWithNoOriginalTitleShowsJustItsGenre() {
        submit(home(), "сосед");
        // With no original title, the row text is just the genre "комедия".
        assertTrue(Host.texts(Host.follow().get()).contains("комедия"));
    }

    @Test
    public void rowOpensThePageOfItsType() {
        // Launched directly with ACTION_SEARCH and the query "а", whose results hold one row of
        // each type checked below.
        Activity results = Host.launch(ListSearchResultsActivity.class, new Intent(Intent.ACTION_SEARCH)
                .setClass(RuntimeEnvironment.getApplication(), ListSearchResultsActivity.class).putExtra(SearchManager.QUERY, "а")).get();
        ListView list = (ListView) results.findViewById(R.id.search_list);
        // Pairs of a search type and the simple name of the page it opens, read two at a time.
        String[] types = {"materials", "PageMaterialsActivity", "catalog", "PageObjectsActivity", "movies", "PageMovieActivity", "plays", "PagePlayActivity"};
        for (int t = 0; t < types.length; t += 2) {
            int i = 0;
            while (!types[t].equals(((MainItem) list.getItemAtPosition(i)).getSearchType())) i++;
            list.performItemClick(null, i, i);
            // Reads the started intent without following it, so the results screen stays on top
            // for the next click.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(types[t], next.getComponent().getClassName().endsWith("." + types[t + 1]));
            assertEquals(((MainItem) list.getItemAtPosition(i)).getId(), next.getStringExtra("id"));
        }
    }

    @Test
    public void nothingFoundShowsNoDataAndNextQueryReloadsTheScreen() {
        submit(home(), "qqq");
        ActivityController<? extends Activity> controller = Host.follow();
        Activity results = controller.get();
        assertTrue(server.requests.contains("GET /app/search/?q=qqq"));
        // No results: the no_data view is shown.
        assertEquals(View.VISIBLE, results.findViewById(R.id.no_data).getVisibility());

        // singleTop: the next query comes back to the same screen
        submit(results, "Луна");
        // The new intent goes to the existing controller, so results below is the same screen,
        // reloaded.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Host.settle();
        assertTrue(server.requests.contains("GET /app/search/?q=%D0%9B%D1%83%D0%BD%D0%B0"));
        assertEquals(View.GONE, results.findViewById(R.id.no_data).getVisibility());
        assertTrue(Host.texts(results).contains("Клуб «Луна»"));

        // The action bar's home item finishes the results screen.
        shadowOf(results).clickMenuItem(android.R.id.home);
        assertTrue(results.isFinishing());
    }

    @Test
    public void calendarShowsTodayBySectionsAndRowOpensItsMovie() {
        ListView list = openCalendar();
        assertTrue(server.requests.contains(AFISHA + day(0)));
        assertTrue(Host.texts(calendar).containsAll(Arrays.asList("Кино", "Звёздный путь")));
        int ads = 0;
        // Counts every ListItemAdvertising row in the calendar list.
        for (int i = 0; i < list.getCount(); i++) ads += list.getItemAtPosition(i) instanceof ListItemAdvertising ? 1 : 0;
        assertEquals(1, ads);

        tap(list, "Звёздный путь");
        assertTrue(Host.follow().get() instanceof PageMovieActivity);
        assertTrue(server.requests.contains("GET /app/movies/101"));
    }

    @Test
    public void pickedDayIsLoadedAndPreselectedNextTime() {
        openCalendar();
        Activity picker = openPicker();
        // The first selectable cell is today, and it starts selected.
        assertTrue(cells(picker).get(0).isToday() && cells(picker).get(0).isSelected());

        // The first selectable day after today is tomorrow, in this month or the next; when its
        // load fails, the error page's reload asks for it again
        server.down = "afisha";
        cells(picker).get(1).performClick();
        answer(picker);
        server.down = null;
        // Cleared so the check below sees only requests sent by the reload.
        server.requests.clear();
        calendar.findViewById(R.id.reload_data).performClick();
        Host.settle();
        assertTrue(server.requests.contains(AFISHA + day(1)));
        // The header shows tomorrow in the calendar's own format.
        assertEquals(calendar.format(day(1)), ((TextView) calendar.findViewById(R.id.calendar_click)).getText().toString());

        picker = openPicker();
        // Tomorrow is preselected when the picker opens again.
        assertTrue(cells(picker).get(1).isSelected());
        int sent = server.requests.size();
        // Cancelling the picker must send no request.
        picker.findViewById(R.id.cancel).performClick();
        answer(picker);
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void emptyDayShowsNoEventsAndRefreshGoesBackToToday() {
        ListView list = openCalendar();
        // Delivers the picker's result with a date 40 days ahead straight to the calendar, without
        // clicking a cell.
        shadowOf(calendar).receiveResult(openPicker().getIntent(), Activity.RESULT_OK, new Intent().putExtra("date", day(40)));
        Host.settle();
        assertTrue(server.requests.contains(AFISHA + day(40)));
        assertTrue(Host.texts(calendar).contains(calendar.getString(R.string.no_events_for_date_error)));

        int sent = server.requests.size();
        // Pull-to-refresh loads today again; only requests sent after it are checked.
        calendar.onRefreshStarted(list);
        Host.settle();
        assertTrue(server.requests.subList(sent, server.requests.size()).contains(AFISHA + day(0)));
        assertTrue(Host.texts(calendar).contains("Звёздный путь"));
    }

    @Test
    public void pickerSpeaksTheAppsLanguage() {
        // Riga in Latvian
        RuntimeEnvironment.getApplication().getSharedPreferences("System_settings", 0).edit()
                .putInt("cityCode", 1).putInt("langCityCode", 1).putInt("langPrefixCode", 0).commit();
        openCalendar();
        // The standalone month name for the current date in Latvian.
        String month = new SimpleDateFormat("LLLL", new Locale("lv")).format(new Date());
        // The picker's first text, its month title, starts with that month name, ignoring case.
        assertTrue(Host.texts(openPicker()).get(0).toLowerCase().startsWith(month.toLowerCase()));
    }

    private static Activity home() {
        Host.launch(SplashScreen.class, null);
        return Host.follow().get();
    }

    // Taps the action bar's search item, then submits the query from its field
    private static void submit(Activity activity, String query) {
        for (View v : views(activity)) {
            // Clicks each view whose content description is the search label; the second loop runs
            // afterwards so the expanded SearchView exists.
            if (activity.getString(R.string.action_search).equals(String.valueOf(v.getContentDescription()))) v.performClick();
        }
        for (View v : views(activity)) {
            // Setting submit to true sends the query as a search, as pressing enter would.
            if (v instanceof SearchView) ((SearchView) v).setQuery(query, true);
        }
    }

    // Taps the row whose item has this title (a drawer row's title is its code)
    private static void tap(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MainItem && title.equals(((MainItem) item).getTitle())) {
                // Hands over a freshly built row view; if no title matches, nothing is clicked.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
    }

    private ListView openCalendar() {
        // "dailyview" is the code that the drawer row for the calendar has as its title.
        tap((ListView) home().findViewById(R.id.drawer_list), "dailyview");
        calendar = (PageCalendarActivity) Host.follow().get();
        return (ListView) calendar.findViewById(R.id.list_calendar);
    }

    private Activity openPicker() {
        calendar.findViewById(R.id.calendar_click).performClick();
        return (CalendarPickerActivity) Host.follow().get();
    }

    // The closed picker's result goes back to the calendar page as Android hands it over
    private void answer(Activity picker) {
        // The picker must have closed itself before its result is handed over.
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and data to the calendar's onActivityResult, then
        // settles.
        shadowOf(calendar).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle();
    }

    // The picker's selectable days, today first
    private static List<CalendarCellView> cells(Activity picker) {
        List<CalendarCellView> out = new ArrayList<CalendarCellView>();
        for (View v : views(picker)) {
            // Only selectable cells count, so the list starts at today, and index 1 is tomorrow.
            if (v instanceof CalendarCellView && ((CalendarCellView) v).isSelectable()) out.add((CalendarCellView) v);
        }
        return out;
    }

    private static List<View> views(Activity activity) {
        List<View> out = new ArrayList<View>();
        out.add(activity.getWindow().getDecorView());
        // Breadth-first: the list grows while it is read, and out.size() is checked again on every
        // pass.
        for (int n = 0; n < out.size(); n++) {
            View view = out.get(n);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.add(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Adding days to DAY_OF_MONTH rolls over into the next month or year, so day(40) is a
        // valid date.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return DateFormat.format("yyyy-MM-dd", c).toString();
    }
}
