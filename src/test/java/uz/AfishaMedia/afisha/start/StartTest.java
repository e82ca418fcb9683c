/*
 * Robolectric tests cover the start path on the stub server's data. This includes the splash
 * loading init data and opening home, the error and retry paths of the splash and home, taps on
 * home rows, the logout broadcast on back from home, and the drawer's entries and marking. setUp
 * gives each test a fresh stub server, and tearDown points the afisha.server property back at it,
 * because serverDown moves that property to a closed port. The helpers reach home through the
 * splash, find rows by MainItem type and title, tap rows by binding them through the adapter and
 * return the next started intent, and simulate a pull to refresh with touch events.
 */
package uz.AfishaMedia.afisha.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.vendors.anons.controllers.ListAnonsActivity;
import uz.AfishaMedia.afisha.vendors.articles.controllers.ListArticlesActivity;
import uz.AfishaMedia.afisha.vendors.calendar.controllers.PageCalendarActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.main.controllers.ListMainActivity;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.movies.controllers.ListMoviesActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;
import uz.AfishaMedia.afisha.vendors.settings.controllers.SettingsActivity;
import uz.AfishaMedia.afisha.vendors.settings.controllers.SettingsCityActivity;
import uz.AfishaMedia.afisha.vendors.theatres.controllers.ListTheatresActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, home and drawer on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Host.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Undoes serverDown, which leaves the address on a closed port after a test ends.
        System.setProperty("afisha.server", server.url());
    }

    @Test
    public void splashLoadsInitAndOpensHomeWithItsBlocksInOrder() {
        SplashScreen splash = Host.launch(SplashScreen.class, null).get();
        // The splash fetches the CSS and init.json, stores the JSON under initData/initJson, and
        // finishes itself before home opens.
        assertTrue(server.requests.containsAll(List.of("GET /app/main-android.css", "GET /app/init.json")));
        assertTrue(app.getSharedPreferences("initData", 0).getString("initJson", "").contains("home_section_blocks"));
        assertTrue(splash.isFinishing());

        ListMainActivity home = (ListMainActivity) Host.follow().get();
        assertTrue(Host.texts(home).containsAll(List.of("Главная", "В кино", "Звёздный путь")));
        // cinema: header, movies, schedule; events: header, top, nearest, buttons; articles: header, big, small
        StringBuilder types = new StringBuilder();
        // rows leaves out footers, so each position here casts to a MainItem.
        for (int i = 0; i < rows(list(home)); i++) {
            types.append(item(list(home), i).getType()).append(' ');
        }
        // Each type is followed by a space, so the whole string, trailing space included, must
        // match; for example "0 3 3 6 0 7 4 2 0 11 11 5 " matches. The string doubles as the
        // failure message, so a mismatch shows the real sequence.
        assertTrue(types.toString(), types.toString().matches("0 (3 )+6 0 (7 )+(4 )+2 0 11 11 (5 )+"));
    }

    @Test
    public void splashWithTheServerDownOffersExitAndRetry() throws Exception {
        // From here on, the app's address leads to a port where nothing listens.
        int port = serverDown();
        SplashScreen first = Host.launch(SplashScreen.class, null).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Не удалось загрузить данные", shadowOf(dialog).getMessage().toString());
        // The negative button is the exit choice, which must finish the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(first.isFinishing());

        // Built again, as on a turn, the splash shows just its own dialog again, with its texts
        Host.launch(SplashScreen.class, null).recreate();
        Host.settle();
        List<String> open = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) open.add(shadowOf((AlertDialog) shown).getMessage().toString());
        }
        assertEquals(List.of("Не удалось загрузить данные"), open);
        // A server now listens on the same port the app points at, so the retry through the
        // positive button reaches it.
        StubServer late = StubServer.start(port);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
            assertTrue(late.requests.contains("GET /app/init.json"));
            assertTrue(Host.follow().get() instanceof ListMainActivity);
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            late.stop();
        }
    }

    @Test
    public void homeTapsOpenTheirPages() {
        ListView list = list(home());
        // The first type 3 row opens movie 101, and a type 11 row opens a materials page whose id
        // is read from the item itself.
        assertPage(tap(list, row(list, 3, null)), PageMovieActivity.class, "101");
        assertPage(tap(list, row(list, 11, null)), PageMaterialsActivity.class, item(list, row(list, 11, null)).getId());
        // Type 7 rows open either a movie or a place, so the row is picked by title as well.
        assertPage(tap(list, row(list, 7, "Премьера недели: «Тайна старого сада»")), PageMovieActivity.class, "103");
        assertPage(tap(list, row(list, 7, "«Бульвар» открыл летнюю террасу")), PageObjectsActivity.class, "401");
        // Row 0 is a header, so tapping it starts nothing.
        assertNull(tap(list, 0));

        // The type 6 row's intent is launched to check that the movie list opens on pager page 1.
        ListMoviesActivity movies = Host.launch(ListMoviesActivity.class, tap(list, row(list, 6, null))).get();
        assertEquals(1, movies.pager.getCurrentItem());
    }

    @Test
    public void homeReloadsPastTheCacheOnPullAndFromItsErrorPage() throws Exception {
        // The splash runs first so the init data is stored; the late server then takes the freed
        // port, so home loads from it.
        Host.launch(SplashScreen.class, null);
        int port = serverDown();
        StubServer late = StubServer.start(port);
        ListMainActivity home = Host.launch(ListMainActivity.class, null).get();
        PullToRefreshLayout bar = (PullToRefreshLayout) home.findViewById(R.id.ptr_layout);
        // The pull must show the bar, and the bar is gone after settling.
        assertTrue(pull(bar));
        assertFalse(bar.isRefreshing());
        // Two GET /app/ requests mean the pull reloaded from the server even though the first
        // load's answer was cached.
        assertEquals(2, late.requests.stream().filter("GET /app/"::equals).count());

        late.stop();
        // With the server stopped, the pull fails and home shows its error view.
        pull(bar);
        assertEquals(View.VISIBLE, home.findViewById(R.id.data_error).getVisibility());
        late = StubServer.start(port);
        try {
            // The reload button retries against the restarted server and must hide the error view
            // again.
            home.findViewById(R.id.reload_data).performClick();
            Host.settle();
            assertTrue(late.requests.contains("GET /app/"));
        } finally {
            late.stop();
        }
        assertEquals(View.GONE, home.findViewById(R.id.data_error).getVisibility());
        assertTrue(Host.texts(home).contains("Звёздный путь"));
    }

    @Test
    public void backFromHomeClearsStateAndFinishesTheScreens() {
        ListMainActivity home = home();
        ListView list = list(home);
        BaseActivity[] screens = {home, Host.launch(PageMovieActivity.class, tap(list, row(list, 3, null))).get()};
        // Loading home and a movie page must have filled the JSON cache.
        assertTrue(State.getInstance().jsonCache.getSize() > 0);

        // Robolectric would hand the receivers the sender, not their own activity as Android does
        List<BroadcastReceiver> registered = shadowOf(app).getReceiversForIntent(new Intent("uz.afisha.ACTION_LOGOUT"));
        for (BaseActivity screen : screens) {
            assertTrue(registered.contains(receiver(screen)));
            app.unregisterReceiver(receiver(screen));
        }
        // Back on home sends the logout action as its last broadcast.
        home.onBackPressed();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent logout = sent.get(sent.size() - 1);
        assertEquals("uz.afisha.ACTION_LOGOUT", logout.getAction());
        for (BaseActivity screen : screens) {
            receiver(screen).onReceive(screen, logout);
            assertTrue(screen.isFinishing());
        }
        // The logout must also have emptied the cache.
        assertEquals(0, State.getInstance().jsonCache.getSize());
    }

    @Test
    public void drawerBuildsFromInitAndEachEntryOpensItsScreen() {
        ListView menu = drawer(home());
        // The names from init.json, each with its icon, the server's when init.json names one
        List<String> names = new ArrayList<String>();
        List<ImageView> icons = new ArrayList<ImageView>();
        // Leaves out the last row, which shows the current city rather than a section name.
        for (int i = 0; i < rows(menu) - 1; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            names.add(((TextView) row.findViewById(R.id.title)).getText().toString());
            icons.add((ImageView) row.findViewById(R.id.imageView));
        }
        assertEquals(List.of("Главная", "Кино", "Театры", "Концерты", "Клубы", "Выставки", "Рестораны", "Детям",
                "Статьи", "Календарь", "Настройки"), names);
        // Settling lets the icon loads finish before each icon's drawable is checked.
        Host.settle();
        for (ImageView icon : icons) {
            assertNotNull(icon.getDrawable());
        }
        assertTrue(server.requests.contains("GET /img/menu/articles.png"));

        // Home is open already; the language row opens the city chooser
        Map<String, Class<? extends Activity>> screens = Map.of("cinema", ListMoviesActivity.class,
                "theatres", ListTheatresActivity.class, "articles", ListArticlesActivity.class,
                "dailyview", PageCalendarActivity.class, "settings", SettingsActivity.class, "lang", SettingsCityActivity.class);
        // The last row shows the current city, Tashkent, so names gets one entry per drawer row.
        names.add("Tashkent");
        // Row 0 is home, which is already open, so tapping it starts nothing.
        assertNull(tap(menu, 0));
        for (int i = 1; i < names.size(); i++) {
            String code = item(menu, i).getTitle();
            Intent next = tap(menu, i);
            // Codes not in the map open the anons list, whose link must end in /app/afisha/ plus
            // the code.
            Class<? extends Activity> screen = screens.getOrDefault(code, ListAnonsActivity.class);
            assertEquals(code, screen.getName(), next.getComponent().getClassName());
            if (screen == ListAnonsActivity.class) {
                assertTrue(next.getStringExtra("anons_link").endsWith("/app/afisha/" + code));
            }
            Activity opened = Host.launch(screen, next).get();
            assertFalse(code, opened.isFinishing());
            // The opened screen must show the drawer's name for it, for example Кино for cinema.
            assertTrue(code, Host.texts(opened).contains(names.get(i)));
        }
    }

    @Test
    public void drawerMarksTheCurrentSection() {
        ListMainActivity home = home();
        // Home marks row 0; opening the movie list from the type 6 home row must move the mark to
        // row 1.
        assertMarked(drawer(home), 0);
        ListView list = list(home);
        ListMoviesActivity movies = Host.launch(ListMoviesActivity.class, tap(list, row(list, 6, null))).get();
        assertMarked(drawer(movies), 1);
    }

    private ListMainActivity home() {
        Host.launch(SplashScreen.class, null);
        return (ListMainActivity) Host.follow().get();
    }

    // The app's address now leads to a closed port, whose number is returned
    private static int serverDown() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes when the try ends, so nothing
        // listens there until a test starts a server on that port.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("afisha.server", "http://127.0.0.1:" + free.getLocalPort());
            return free.getLocalPort();
        }
    }

    // Drags down from the top of the list; tells whether the bar showed
    private static boolean pull(PullToRefreshLayout layout) {
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The touch goes down at y 10, moves to y 400 after 100 ms and lifts at 150 ms, all at the
        // horizontal middle.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, 400, 0));
        // Read before settling, because after settling the refresh has finished and the bar is
        // gone.
        boolean refreshing = layout.isRefreshing();
        Host.settle();
        return refreshing;
    }

    private static ListView list(Activity home) {
        return (ListView) home.findViewById(R.id.list);
    }

    private static ListView drawer(Activity screen) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        Host.settle();
        return (ListView) screen.findViewById(R.id.drawer_list);
    }

    private static int rows(ListView list) {
        // Footer rows are not MainItems, so they are left out of the count.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static MainItem item(ListView list, int position) {
        return (MainItem) list.getItemAtPosition(position);
    }

    // The first row of the type, or of the type and title
    private static int row(ListView list, int type, String title) {
        for (int i = 0; i < rows(list); i++) {
            // A null title matches any title, so row(list, 3, null) is the first type 3 row.
            if (item(list, i).getType() == type && (title == null || title.equals(item(list, i).getTitle()))) {
                return i;
            }
        }
        // Failing here names the missing type and title instead of returning a wrong position.
        throw new AssertionError("no row " + type + " " + title);
    }

    // Binds the row as the list shows it, clicks it and returns the screen it started, if any
    private Intent tap(ListView list, int position) {
        // The row is bound through the adapter as the list would show it, so the click works for
        // rows that are not laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns null when the click started no activity, which callers assert for header and
        // home rows.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertPage(Intent intent, Class<?> screen, String id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    private static void assertMarked(ListView menu, int position) {
        int marked = menu.getResources().getColor(R.color.selected_menu);
        // Only the first three laid-out rows are checked: the one at position must have a
        // ColorDrawable of the selected_menu color, and the others must not.
        for (int i = 0; i < 3; i++) {
            Drawable background = menu.getChildAt(i).getBackground();
            assertEquals(i == position, background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == marked);
        }
    }

    private static BroadcastReceiver receiver(BaseActivity screen) {
        // The receiver is read by reflection from the private broadcastReceiver field of the
        // screen's systemBroadcast.
        return ReflectionHelpers.getField(screen.baseHandler.systemBroadcast, "broadcastReceiver");
    }
}
