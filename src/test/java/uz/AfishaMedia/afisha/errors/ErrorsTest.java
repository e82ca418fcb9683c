/*
 * Covers the preloader pages of a movie or list screen: bad data, offline and empty. It also
 * covers how long JSON cache entries last, how they are evicted and how they are cleared, plus the
 * crash handler. Every test starts on a fresh stub server, and state is the shared State singleton
 * whose jsonCache and cacheTime the cache tests read and edit. The offline test points the
 * afisha.server property at a closed port, and tearDown points it back at the stub. Request checks
 * compare whole request lines exactly, and assertShown checks that at most one preloader page is
 * visible.
 */
package uz.AfishaMedia.afisha.errors;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.security.Permission;
import java.util.ArrayList;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.modules.Cache.JSONCache;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.api.json.JsonHelper;
import uz.AfishaMedia.afisha.vendors.anons.controllers.ListAnonsActivity;
import uz.AfishaMedia.afisha.vendors.error.controllers.ErrorCoreActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.settings.controllers.SettingsCityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Error and offline pages, the JSON cache and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

    private StubServer server;
    private Application app;
    /**
     * The shared State singleton, so entries the app wrote are visible here and can be changed
     * here.
     */
    private State state;

    @Before
    public void setUp() {
        server = Host.fresh();
        app = RuntimeEnvironment.getApplication();
        state = State.getInstance();
    }

    @After
    public void tearDown() {
        // Undoes the offline test's redirect to a port with nothing behind it, so the next test
        // reaches its stub again.
        System.setProperty("afisha.server", server.url());
    }

    @Test
    public void badAnswerShowsTheErrorPageWhoseReloadGoesPastTheCache() {
        // The stub answers id 999 with {"data":null}, which the page treats as a data error.
        Activity page = movie("999");
        assertEquals(1, count("GET /app/movies/999"));
        assertShown(page, R.id.data_error);
        assertTrue(Host.texts(page).contains("Не удалось загрузить данные"));

        // The answer {"data":null} is cached, the reload asks again
        page.findViewById(R.id.reload_data).performClick();
        Host.settle();
        // A second request for the same URL shows that the reload skipped the cached copy.
        assertEquals(2, count("GET /app/movies/999"));
        assertShown(page, R.id.data_error);
    }

    @Test
    public void offlineShowsTheConnectionPageAndReloadLoadsOnceBackOnline() throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS. The socket is closed right away, so nothing
        // listens on that port until the stub is started on it below.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("afisha.server", "http://127.0.0.1:" + port);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);

        Activity page = movie("101");
        assertShown(page, R.id.connection_error);
        assertTrue(Host.texts(page).contains("Нет подключения к интернету"));

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A stub on the same port makes the address set above reachable again for the reload. The
        // finally block stops it even if the reload fails.
        StubServer back = StubServer.start(port);
        try {
            page.findViewById(R.id.reload_connection).performClick();
            Host.settle();
        } finally {
            back.stop();
        }
        // With 0, every preloader page must be GONE, meaning the loaded content is showing.
        assertShown(page, 0);
        assertTrue(Host.texts(page).contains("Звёздный путь"));
    }

    @Test
    public void answerWithNoItemsShowsTheNoDataPage() {
        // As the drawer opens a section, here one with no events
        Intent intent = new Intent(app, ListAnonsActivity.class).putExtra("anons_link", server.url() + "/app/afisha/fashion")
                .putExtra("anons_title", "Мода").putExtra("anons_type", "fashion");
        Activity list = Host.launch(ListAnonsActivity.class, intent).get();
        assertShown(list, R.id.data_empty);
        assertTrue(Host.texts(list).contains("Ближайших событий нет"));
    }

    @Test
    public void pageOpenedAgainComesFromTheCacheUntilTheCityChanges() {
        movie("101");
        // The second opening finds "Star Path" while the server still shows only one request, so
        // the page came from the cache.
        assertTrue(Host.texts(movie("101")).contains("Star Path"));
        assertEquals(1, count("GET /app/movies/101"));

        // Choosing the city again restarts the app with the cache cleared
        Activity cities = Host.launch(SettingsCityActivity.class, null).get();
        ((ListView) cities.findViewById(R.id.list_settings_city)).getChildAt(2).findViewById(R.id.radiobutton).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, state.jsonCache.getSize());
        movie("101");
        assertEquals(2, count("GET /app/movies/101"));
    }

    @Test
    public void entryLastsTwoHoursAndAnAnswerThatIsNotJsonDropsIt() {
        String url = server.url() + "/app/movies/102";
        // cacheTime holds epoch seconds, so entry ages below are set in seconds.
        long now = System.currentTimeMillis() / 1000;
        load(url, false);
        // 119 minutes old is still within two hours, so this load uses the cache and the count
        // stays at 1.
        state.cacheTime.putTime(url, now - 119 * 60);
        load(url, false);
        assertEquals(1, count("GET /app/movies/102"));
        // 121 minutes old is past two hours, so the next load fetches (count 2). The load with
        // clean=true fetches again (count 3).
        state.cacheTime.putTime(url, now - 121 * 60);
        load(url, false);
        load(url, true);
        assertEquals(3, count("GET /app/movies/102"));

        // The style sheet is no JSON: nothing comes back and the entry goes
        assertNull(new JsonHelper(url, server.url() + "/app/main-android.css", true).checkJsonFromCache());
        assertNull(state.jsonCache.getString(url));
        assertEquals(0, state.cacheTime.getTime(url));
    }

    @Test
    public void fullCacheDropsTheOldestButKeepsHomeAndInit() {
        // A standalone JSONCache, independent of the one held in State.
        JSONCache cache = new JSONCache();
        cache.putString("Main", "{}");
        cache.putString("Splash", "{}");
        // 13 entries go in, but the size stays at 12: the oldest ordinary key, url1, is evicted,
        // while Main and Splash survive and url2 stays.
        for (int i = 1; i <= 11; i++) {
            cache.putString("url" + i, "{}");
        }
        assertEquals(12, cache.getSize());
        assertNotNull(cache.getString("Main"));
        assertNotNull(cache.getString("Splash"));
        assertNull(cache.getString("url1"));
        assertNotNull(cache.getString("url2"));
    }

    @Test
    public void uncaughtExceptionShowsTheCrashScreenThatStartsTheAppAgain() throws Exception {
        // Thrown on a separate thread so it reaches the default uncaught-exception handler rather
        // than the test thread.
        final IllegalStateException crash = new IllegalStateException("boom");
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw crash;
            }
        });
        // The handler ends the process with System.exit(1); the test JVM refuses it
        SecurityManager before = System.getSecurityManager();
        // Permits every check except exit. Without the empty checkPermission override, installing
        // the manager would deny ordinary operations in the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            worker.start();
            worker.join();
        } finally {
            // The previous manager comes back even if start or join throws.
            System.setSecurityManager(before);
        }

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorCoreActivity.class.getName(), intent.getComponent().getClassName());
        // assertSame demands the very exception object, not an equal one.
        assertSame(crash, intent.getSerializableExtra("throwable"));
        // Its own process, so it outlives the one that crashed
        assertEquals(app.getPackageName() + ":error", app.getPackageManager()
                .getActivityInfo(new ComponentName(app, ErrorCoreActivity.class), 0).processName);

        Activity error = Host.launch(ErrorCoreActivity.class, intent).get();
        // The screen shows its heading, a blank line, and the throwable's toString.
        assertTrue(Host.texts(error).contains("Произошла ошибка\n\njava.lang.IllegalStateException: boom"));
        ArrayList<View> restart = new ArrayList<View>();
        // The restart button is found by its visible text, because the test has no view id for it.
        error.getWindow().getDecorView().findViewsWithText(restart, "Перезапустить", View.FIND_VIEWS_WITH_TEXT);
        restart.get(0).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(error.isFinishing());
    }

    /**
     * Opens a movie page with the id and title extras it reads.
     */
    private Activity movie(String id) {
        Intent intent = new Intent(app, PageMovieActivity.class).putExtra("title", "Фильм").putExtra("id", id);
        return Host.launch(PageMovieActivity.class, intent).get();
    }

    private void load(String url, boolean clean) {
        // Every load must return the stub's movie 102 JSON, whether it came from the cache or from
        // the network.
        assertTrue(new JsonHelper(url, url, clean).checkJsonFromCache().contains("The Last Flight"));
    }

    private long count(String request) {
        // Counts whole request lines that match exactly, so a line with an extra query string
        // would not count.
        return server.requests.stream().filter(request::equals).count();
    }

    // Only the given page of the preloader's (none for 0) is shown
    private static void assertShown(Activity screen, int shown) {
        // The five preloader views. For example, assertShown(page, R.id.data_error) requires
        // data_error VISIBLE and the other four GONE.
        for (int id : new int[] {R.id.data_error, R.id.connection_error, R.id.data_empty, R.id.no_data, R.id.progressBar}) {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, screen.findViewById(id).getVisibility());
        }
    }
}
