/*
 * Walks from the home screen through event lists, the paged article list, material pages, comments
 * and the gallery, all backed by the stub server. Before each test the splash is launched and home
 * is followed to, and the server's request list is cleared, so later checks see only the test's
 * own requests. open finds a row anywhere in a screen's view tree by its MainItem title, clicks it
 * and returns the started activity. shown fires the material WebView's page-finished callback so
 * the page completes its load. day builds the expected date labels in Tashkent time with Russian
 * month names.
 */
package uz.AfishaMedia.afisha.materials;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.vendors.anons.controllers.ListAnonsActivity;
import uz.AfishaMedia.afisha.vendors.gallery.controllers.GalleryActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Event lists, the paged article list, the material page, its comments and its photo gallery,
 * reached from the home screen's drawer and rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    /**
     * Title of the review row on home, which is also the material opened by review().
     */
    private static final String REVIEW = "«Звёздный путь»: космос без скуки";

    private StubServer server;
    private Activity home;

    @Before
    public void start() {
        server = Host.fresh();
        Host.launch(SplashScreen.class, null);
        home = Host.follow().get();
        // Drops the requests made while starting the app.
        server.requests.clear();
    }

    @Test
    public void drawerEventSectionListsEventsByDateAndOpensOne() {
        // "concerts" is a drawer code that stands as the row's title.
        Activity list = open(home, "concerts");
        List<String> texts = Host.texts(list);
        int jazz = texts.indexOf("Джазовый вечер"), organ = texts.indexOf("Вечер органной музыки");
        assertTrue(server.requests.contains("GET /app/afisha/concerts"));
        // jazz > 0 also guarantees that a date row exists at jazz - 1, and organ > jazz fixes the
        // event order.
        assertTrue(jazz > 0 && organ > jazz);
        // each day's events under its date
        assertTrue(texts.get(jazz - 1).startsWith("Завтра, " + day(1)));
        assertTrue(texts.get(organ - 1).contains(day(4)));

        assertTrue(Host.texts(open(list, "Джазовый вечер")).contains("Концертный зал «Аккорд»"));
    }

    @Test
    public void emptyEventSectionSaysSo() {
        Intent intent = new Intent(home, ListAnonsActivity.class)
                .putExtra("anons_link", ((BaseActivity) home).baseHandler.urlManager.getAnons("fashion"))
                .putExtra("anons_title", "Мода").putExtra("anons_type", "fashion");
        Activity list = Host.launch(ListAnonsActivity.class, intent).get();
        assertTrue(Host.texts(list).contains("Ближайших событий нет"));
    }

    @Test
    public void drawerArticlesShowFirstPageAndOpenAnArticle() {
        Activity list = open(home, "articles");
        assertTrue(server.requests.contains("GET /app/materials/articles/?type=article,review&skip=0&count=8"));
        // The first page of eight articles yields nine list rows.
        assertEquals(9, ((ListView) list.findViewById(R.id.list_articles)).getCount());
        List<String> texts = Host.texts(list);
        assertTrue(texts.contains(REVIEW));
        assertTrue(texts.contains("Большое приключение, которое стоит смотреть на большом экране."));

        assertTrue(Host.texts(open(list, "Пять книг на выходные")).contains("Пять книг на выходные"));
    }

    @Test
    public void pagingStopsAfterFourMorePagesAndRefreshStartsOver() {
        Activity activity = open(home, "articles");
        ListView list = (ListView) activity.findViewById(R.id.list_articles);
        View spinner = list.findViewById(R.id.progressBarLoader);
        // Six rounds, each scrolling to the bottom in at most 20 screen-height steps and then
        // letting the triggered page load.
        for (int n = 0; n < 6; n++) {
            // Stops once the last row is visible, so a short list does not keep scrolling.
            for (int k = 0; k < 20 && list.getLastVisiblePosition() < list.getCount() - 1; k++) {
                list.scrollListBy(list.getHeight());
            }
            // so that every page asked for reaches the server
            State.getInstance().jsonCache.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Host.settle();
        }
        List<String> pages = new ArrayList<String>();
        for (String request : server.requests) {
            if (request.contains("type=article,review")) {
                // Keeps only what follows "skip=", so ".../?type=article,review&skip=8&count=8"
                // becomes "8&count=8".
                pages.add(request.replaceAll(".*skip=", ""));
            }
        }
        // each page starts where the last one asked for ended; an empty page adds nothing
        assertEquals("[0&count=8, 8&count=8, 16&count=8, 24&count=8, 32&count=8]", pages.toString());
        // Twelve rows and a hidden spinner show that paging stopped after the page that added
        // nothing.
        assertEquals(12, list.getCount());
        assertEquals(View.GONE, spinner.getVisibility());

        server.requests.clear();
        ((OnRefreshListener) activity).onRefreshStarted(list);
        Host.settle();
        assertTrue(server.requests.contains("GET /app/materials/articles/?type=article,review&skip=0&count=8"));
        // The refresh goes back to skip=0, to the nine-row first page, and shows the loading
        // spinner again.
        assertEquals(9, list.getCount());
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }

    @Test
    public void materialPageShowsReviewOfMovieAndOpensMore() {
        Activity page = review();
        List<String> texts = Host.texts(page);
        for (String text : new String[] {"Звёздный путь", "Star Path", "Азиз Рахимов", "1240", "Расписание сеансов", "Комментарии",
                "Ещё материалы", "«Последний рейс»: напряжение на высоте"}) {
            assertTrue(text, texts.contains(text));
        }
        // Reads the HTML most recently passed to loadDataWithBaseURL, as recorded by the shadow.
        String html = shadowOf((WebView) page.findViewById(R.id.materials_desc)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>Картина держит темп все два часа.</p>"));

        // The blue button opens the movie the review is about.
        page.findViewById(R.id.blue_button).performClick();
        assertTrue(Host.follow().get() instanceof PageMovieActivity);

        Activity more = open(page, "«Последний рейс»: напряжение на высоте");
        assertTrue(more instanceof PageMaterialsActivity);
        assertTrue(Host.texts(more).contains("Последний рейс"));
    }

    @Test
    public void bodyIsTheTemplateWithServerCssAndFittedIframes() {
        Activity page = open(open(home, "articles"), "Гид по осенним фестивалям");
        String html = shadowOf((WebView) page.findViewById(R.id.materials_desc)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html.contains("<style>body { font-family: sans-serif;"));
        assertTrue(html.contains("a { color: #d62d20; }"));
        assertTrue(html.contains("<body><p>Собрали главные события сезона.</p>"));
        // (?s) lets .* cross line breaks. The iframe must have some numeric width, a height of 300
        // and a source ending in /video/614.
        assertTrue(html.matches("(?s).*<iframe width=\"\\d+\" height=\"300\" src=\"[^\"]+/video/614\" ></iframe>.*"));
        // The fixed 560 width from the material body must be gone after fitting.
        assertFalse(html.contains("width=\"560\""));
    }

    @Test
    public void commentsButtonListsTheMaterialsComments() {
        review().findViewById(R.id.comments_button).performClick();
        ActivityController<? extends Activity> comments = Host.follow();
        List<String> texts = Host.texts(comments.get());
        assertTrue(texts.contains("Дилноза"));
        assertTrue(texts.contains("Посмотрели всей семьёй, очень понравилось!"));
        assertTrue(texts.contains("Рустам"));
        assertTrue(texts.contains("Графика отличная, сюжет слабоват."));

        // Another material's comments, then the first screen built again keeps its own list
        shown(Host.launch(PageMaterialsActivity.class, new Intent(home, PageMaterialsActivity.class).putExtra("id", "625")).get())
                .findViewById(R.id.comments_button).performClick();
        assertTrue(Host.texts(Host.follow().get()).contains("Мадина"));
        comments.recreate();
        assertTrue(Host.texts(comments.get()).contains("Дилноза"));
    }

    @Test
    public void photoOpensGalleryAtItAndBackCloses() {
        AdapterView<?> strip = (AdapterView<?>) review().findViewById(R.id.scroll_item);
        // Tapping photo 1 of three opens the gallery on page 1. setCurrentItem(2) then shows that
        // paging works.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        Activity gallery = Host.follow().get();
        assertTrue(gallery instanceof GalleryActivity);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    // "d MMMM" of a day counted from the stub's today
    private static String day(int offset) {
        // Today in Asia/Tashkent plus offset, with the month name in Russian.
        return LocalDate.now(ZoneId.of("Asia/Tashkent")).plusDays(offset).format(DateTimeFormatter.ofPattern("d MMMM", new Locale("ru")));
    }

    // The review from the home screen, with its page finished loading as the WebView reports it.
    private Activity review() {
        return shown(open(home, REVIEW));
    }

    // The material page once its body has loaded
    private static Activity shown(Activity page) {
        WebView web = (WebView) page.findViewById(R.id.materials_desc);
        // Fires onPageFinished on the client the page registered, so the page's after-load work
        // runs. The idle and the settle then let it finish.
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Host.settle();
        return page;
    }

    // Taps the row with this title (a drawer code, or an item's title) and opens what it starts.
    private static Activity open(Activity activity, String title) {
        // The failure message names the title that was not found.
        assertTrue("no row " + title, tap(activity.getWindow().getDecorView(), title));
        return Host.follow().get();
    }

    /**
     * Depth-first search of the view tree. An AdapterView's items are searched before its
     * children, and the first click made ends the search with true.
     */
    private static boolean tap(View view, String title) {
        AdapterView<?> list = view instanceof AdapterView ? (AdapterView<?>) view : null;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MainItem && title.equals(((MainItem) item).getTitle())) {
                // Scrolled into view first, as a user would
                list.setSelection(i);
                Host.settle();
                // AdapterView children cover only visible rows, so the child index is the position
                // minus the first visible one. For example, position 12 with row 10 first visible
                // is child 2.
                return list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
            }
        }
        // Recurses into every child. Once the adapter scan above finds no match, this includes an
        // AdapterView's own child views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), title)) {
                return true;
            }
        }
        return false;
    }
}
