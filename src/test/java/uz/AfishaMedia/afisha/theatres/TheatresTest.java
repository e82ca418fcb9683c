/*
 * Drives the theatres section under Robolectric against the StubServer that setUp gets from
 * Host.fresh. Each test reaches the section through the splash screen and the drawer, then clicks
 * rows, switches pager tabs or pulls the list. It checks the texts drawn, the activity started
 * next, and the requests the server recorded. Host.settle runs after each action and before a list
 * is read. Expected dates come from the Tashkent calendar, so date headers and the date= query
 * values name the same days.
 */
package uz.AfishaMedia.afisha.theatres;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.vendors.comments.controllers.PageCommentsActivity;
import uz.AfishaMedia.afisha.vendors.gallery.controllers.GalleryActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;
import uz.AfishaMedia.afisha.vendors.play.controllers.PagePlayActivity;
import uz.AfishaMedia.afisha.vendors.theatre.controllers.PageTheatreActivity;
import uz.AfishaMedia.afisha.vendors.theatres.controllers.ListTheatresActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theatres section, opened from the drawer, on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class TheatresTest {

    /**
     * Theatre names the stub data is expected to return; they are reused in row texts and page
     * checks.
     */
    private static final String SCENA = "Драматический театр «Сцена»", GARMONIA = "Театр оперы и балета «Гармония»";

    /**
     * Set anew for each test; its requests list records each call the app makes, which tests check
     * with contains and Collections.frequency.
     */
    private StubServer server;
    /**
     * Set by open(), which every test calls first; list() and the pager checks read from it.
     */
    private ListTheatresActivity screen;

    @Before
    public void setUp() {
        server = Host.fresh();
    }

    @Test
    public void repertoireShowsPlaysByDateAndOpensPlay() {
        open();
        assertTrue(server.requests.contains("GET /app/afisha/plays"));
        // date(0) gives today's header, shown after "Сегодня, ".
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("Сегодня, " + date(0), "Ревизор", SCENA, "18:30")));

        click(list(R.id.list_anons), "Лебединое озеро");
        assertTrue(Host.texts(follow(PagePlayActivity.class)).contains("Театр: " + GARMONIA));
    }

    @Test
    public void dateTapLoadsThatDayIntoRepertoireAndAnEmptyDaySaysSo() {
        open();
        // Tab 1 holds the date list; a date click is expected to switch the pager back to tab 0.
        screen.pager.setCurrentItem(1);
        ListView dates = list(R.id.list_dates);
        // Position n is n days from today: clicking position 2 below requests day(2).
        assertEquals(30, dates.getAdapter().getCount());
        // The stub has no play on day 11
        click(dates, 11);
        assertEquals(0, screen.pager.getCurrentItem());
        assertTrue(Host.texts(screen).contains("Ближайших событий нет"));
        // rows() drops the last adapter item, so a list holding only its footer reads as empty.
        assertTrue(rows(list(R.id.list_anons)).isEmpty());

        screen.pager.setCurrentItem(1);
        click(dates, 2);
        assertTrue(server.requests.contains("GET /app/afisha/plays/?date=" + day(2)));
        assertFalse(Host.texts(screen).contains("Ближайших событий нет"));
        // Each row is its visible texts joined by " | " with trailing separators trimmed, so a
        // date header row is just the date.
        assertEquals(Arrays.asList(date(2), "Вишнёвый сад | " + SCENA + " | 19:00", "Лебединое озеро | " + GARMONIA + " | 18:00"),
                rows(list(R.id.list_anons)));
    }

    @Test
    public void theatresTabListsTheatresAndOpensOne() {
        open();
        // The theatre list is fetched when the section opens, before its tab is shown, at 0.0
        // coordinates here.
        assertTrue(server.requests.contains("GET /app/catalog/theatres/?count=40&long=0.0&lat=0.0"));
        screen.pager.setCurrentItem(2);
        assertTrue(Host.texts(screen).containsAll(Arrays.asList(SCENA, GARMONIA)));

        click(list(R.id.list_cinema), GARMONIA);
        assertTrue(Host.texts(follow(PageTheatreActivity.class)).contains("ул. Театральная, 28"));
    }

    @Test
    public void theatrePageCallsShowsPlaceAndOpensPlay() {
        open();
        screen.pager.setCurrentItem(2);
        click(list(R.id.list_cinema), SCENA);
        Activity theatre = follow(PageTheatreActivity.class);
        assertTrue(Host.texts(theatre).containsAll(Arrays.asList(SCENA, "ул. Бабура, 3", "+(99871) 233-44-55", "Репертуар", "Ревизор")));

        // The phone row opens a dialog; choosing item 0 should start a dial intent with only the
        // number's digits, so "+(99871) 233-44-55" becomes "tel:+998712334455".
        theatre.findViewById(R.id.cinema_phone_container).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+998712334455", dial.getDataString());

        theatre.findViewById(R.id.blue_button).performClick();
        assertTrue(Host.texts(follow(PageObjectsActivity.class)).contains("scena@example.com"));

        // The theatre page's repertoire uses the same list_cinema id as the theatres tab.
        click((ListView) theatre.findViewById(R.id.list_cinema), "Вишнёвый сад");
        // Fewer than five actors, no review
        List<String> play = Host.texts(follow(PagePlayActivity.class));
        assertTrue(play.contains("В ролях: Ольга Иванова, Павел Сидоров, Нодира Юсупова"));
        assertFalse(play.contains("Читать рецензию"));
    }

    @Test
    public void playPageShowsCardAndLeadsOn() {
        open();
        click(list(R.id.list_anons), "Ревизор");
        Activity play = follow(PagePlayActivity.class);
        assertTrue(Host.texts(play).containsAll(Arrays.asList("Ревизор", "Спектакль (150мин.)", "Режиссёр: Олег Смирнов",
                "В ролях: Андрей Волков, Ирина Котова, Рустам Алиев, Елена Морозова, Денис Ким",
                "Спектакль идёт с одним антрактом.", "Читать рецензию", "Комментарии")));

        AdapterView<?> photos = (AdapterView<?>) play.findViewById(R.id.scroll_item);
        // Tapping the second photo still hands the gallery the whole list of two images, not just
        // the tapped one.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        assertEquals(2, follow(GalleryActivity.class).getIntent().getStringArrayListExtra("images").size());

        play.findViewById(R.id.blue_button).performClick();
        follow(PageMaterialsActivity.class);
        // The review button asks for material 611, while the play itself is 501, as the share text
        // shows.
        assertTrue(server.requests.contains("GET /app/materials/611"));

        play.findViewById(R.id.comments_button).performClick();
        follow(PageCommentsActivity.class);

        ArrayList<View> share = new ArrayList<View>();
        // The share action is found by matching its content description against the action_share
        // string.
        play.getWindow().getDecorView().findViewsWithText(share, play.getString(R.string.action_share), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        share.get(0).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is a chooser; the text to share sits in the intent under
        // EXTRA_INTENT.
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url() + "/plays/501", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void repertoireGroupsPlaysUnderTheirDateWithAdAfterLastGroup() {
        // Expects an ad row after the last date group, read below as "Реклама".
        server.adv = true;
        open();
        String scena = " | " + SCENA + " | ", garmonia = " | " + GARMONIA + " | ";
        // A play with two shows keeps both times in one text, separated by two spaces, as in
        // "11:00  14:00".
        assertEquals(Arrays.asList("Сегодня, " + date(0), "Ревизор" + scena + "18:30", "Лебединое озеро" + garmonia + "18:00",
                "Завтра, " + date(1), "Ревизор" + scena + "18:30", "Вишнёвый сад" + scena + "19:00", "Кот в сапогах" + garmonia + "11:00  14:00",
                date(2), "Вишнёвый сад" + scena + "19:00", "Лебединое озеро" + garmonia + "18:00", "Реклама"), rows(list(R.id.list_anons)));
    }

    @Test
    public void pullAndErrorPageReloadTheChosenDay() {
        open();
        screen.pager.setCurrentItem(1);
        click(list(R.id.list_dates), 2);
        String request = "GET /app/afisha/plays/?date=" + day(2);
        // From here, requests under afisha/plays are expected to fail, as the error text check
        // shows.
        server.down = "afisha/plays";
        pull(screen.findViewById(R.id.ptr_anons));
        // Two requests for day 2, from the date click and the pull, show that the pull reloads the
        // chosen day, not today.
        assertEquals(2, Collections.frequency(server.requests, request));
        assertTrue(Host.texts(screen).contains("Не удалось загрузить данные"));

        server.down = null;
        // The reload button lives in the error view inside anons_list; the call after it must send
        // the day-2 request a third time.
        screen.findViewById(R.id.anons_list).findViewById(R.id.reload_data).performClick();
        Host.settle();
        assertEquals(3, Collections.frequency(server.requests, request));
        assertFalse(Host.texts(screen).contains("Не удалось загрузить данные"));
        // Three rows: the day-2 header and its two plays, with the footer left out.
        assertEquals(3, rows(list(R.id.list_anons)).size());
    }

    // Home, then the drawer's theatres entry
    private void open() {
        // Host.follow() then yields the activity the splash screen started, whose drawer is
        // clicked by title.
        Host.launch(SplashScreen.class, null);
        click((ListView) Host.follow().get().findViewById(R.id.drawer_list), "theatres");
        screen = (ListTheatresActivity) Host.follow().get();
    }

    private ListView list(int id) {
        // Settling first lets loaded rows be in the adapter before the caller reads it.
        Host.settle();
        return (ListView) screen.findViewById(id);
    }

    private static Activity follow(Class<?> type) {
        Activity next = Host.follow().get();
        // An exact class match, so a subclass of the expected activity fails too.
        assertEquals(type, next.getClass());
        return next;
    }

    private static String day(int offset) {
        // Fixed to Tashkent so the test's "today" does not depend on the machine's zone.
        return LocalDate.now(ZoneId.of("Asia/Tashkent")).plusDays(offset).toString();
    }

    // A date header as shown, e.g. "19 декабря, суббота"
    private static String date(int offset) {
        // Parsing day(offset) back keeps the header on the same calendar date as the query
        // strings.
        return DateTimeFormatter.ofPattern("d MMMM, EEEE", new Locale("ru")).format(LocalDate.parse(day(offset)));
    }

    // Each row of a list as drawn, its texts joined; the footer left out
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // getView with a null convertView inflates a new row each time, so no row is reused
        // between positions.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            // Strips trailing spaces and bars, e.g. "Ревизор | Сцена | 18:30 | " becomes "Ревизор
            // | Сцена | 18:30".
            out.add(text(list.getAdapter().getView(i, null, list)).replaceAll("[ |]+$", ""));
        }
        return out;
    }

    private static String text(View view) {
        // Depth-first: each visible TextView adds its text and " | ", and hidden ones add nothing;
        // children of a hidden group are still visited.
        String out = view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " | " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += text(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only MainItem rows can match, so headers, ads and footers are skipped; the first row
            // with an equal title is clicked.
            if (item instanceof MainItem && title.equals(((MainItem) item).getTitle())) {
                click(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void click(ListView list, int position) {
        // Passes the adapter's own item id, since no row view is given.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Host.settle();
    }

    // A finger drawn down the list from its top
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Both events share the same down time t; the move comes 200 ms later and drags from y=20
        // to y=400, a 380-pixel pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 400, 0));
        Host.settle();
    }
}
