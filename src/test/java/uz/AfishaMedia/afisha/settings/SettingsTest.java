/*
 * Robolectric tests drive the settings screens against a fresh stub server for each test. Each
 * test reaches a screen either through the home drawer or by launching it directly, then taps list
 * rows, radio buttons and form fields. It then checks the started intents, the server's request
 * log and posted forms, the saved preferences and the alert texts. The helpers at the end share
 * that flow: drawer walks from the splash to a drawer row, click and city tap rows by position,
 * send fills and submits the feedback form, and saved and alert read results back.
 */
package uz.AfishaMedia.afisha.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.StartApp;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.settings.controllers.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Its requests list holds each request as method and path, and forms holds posted forms by
     * name; the tests read both after acting.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Replaced before each test, so requests and forms left by an earlier test cannot satisfy
        // an assertion here.
        server = Host.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void menuShowsSixItemsAndRateOpensTheStore() {
        Activity settings = drawer("settings");
        assertTrue(Host.texts(settings).containsAll(List.of("Уведомления", "Написать нам", "Оценить приложение",
                "О приложении", "Предложить новость", "Добавить заведение")));
        String store = "details?id=uz.AfishaMedia.afisha&hl=ru";
        click(settings, 2);
        assertEquals("market://" + store, shadowOf(app).getNextStartedActivity().getDataString());

        // No store app takes market://, a browser takes the web page
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + store));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(app).checkActivities(true);
        click(settings, 2);
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutPageShowsTheServerHtmlWithTheCss() {
        // Row 3 is the about entry, which fetches its page from the server.
        click(drawer("settings"), 3);
        Activity about = Host.follow().get();
        assertTrue(server.requests.contains("GET /app/about.php"));
        String html = shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<style>body { font-family: sans-serif;"));
        // Splitting on "<style" gives one more piece than there are matches, so one style block
        // gives two pieces and the assertion pins the CSS to exactly one injection.
        assertEquals(1, html.split("<style").length - 1);
        assertTrue(html.contains("<h2>О приложении</h2>"));
        // The page body goes only into the WebView, so the title is the screen's one text, and the
        // progress bar must be hidden once loading ends.
        assertEquals(List.of("О приложении"), Host.texts(about));
        assertEquals(View.GONE, about.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorText() {
        // The link points at a stub server path whose load fails, so the page must show its error
        // text instead of content.
        Intent intent = new Intent(app, WebViewInfoActivity.class)
                .putExtra("link", server.url() + "/app/missing.php").putExtra("title", "О приложении");
        Activity page = Host.launch(WebViewInfoActivity.class, intent).get();
        assertTrue(Host.texts(page).contains("Не удалось загрузить данные"));
    }

    @Test
    public void singleLanguageCityIsSavedAndTheAppStartsAgain() {
        Activity cities = drawer("lang");
        // The rows come in the order Vilnius, Riga, Tashkent, and on a fresh start row 2 is
        // checked.
        assertTrue(Host.texts(cities).containsAll(List.of("Choose city", "Vilnius", "Riga", "Tashkent")));
        assertTrue(city(cities, 2).isChecked());
        // Cleared so only requests sent after the tap count.
        server.requests.clear();
        // Vilnius has a single language, so the tap saves 0 for both codes and goes straight to
        // the splash with no language list.
        city(cities, 0).performClick();
        SplashScreen splash = (SplashScreen) Host.follow().get();
        assertEquals(0, saved("langCityCode"));
        assertEquals(0, saved("langPrefixCode"));
        assertEquals("LT", splash.baseHandler.langCityName);
        // The change marks the device to register again, and the new splash does
        assertTrue(server.requests.contains("POST /app/device/gcm/"));
    }

    @Test
    public void languageChoiceSavesBothCodesAndStartsWithTheirAddress() {
        // Riga, row 1, has several languages, so the tap opens the language list instead of the
        // splash.
        city(drawer("lang"), 1).performClick();
        Activity langs = Host.follow().get();
        assertEquals(List.of("Latviešu", "Русский", "Язык"), Host.texts(langs));
        // The rows take taps 300 ms after they are drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView list = (ListView) langs.findViewById(R.id.list_settings_lang);
        server.requests.clear();
        // Child 1 is the Русский row; choosing it saves 1 for both codes, and the /ru prefix then
        // leads both the init and the device registration paths.
        list.getChildAt(1).findViewById(R.id.radiobutton_lang).performClick();
        assertTrue(Host.follow().get() instanceof SplashScreen);
        assertEquals(1, saved("langCityCode"));
        assertEquals(1, saved("langPrefixCode"));
        assertTrue(server.requests.contains("GET /ru/app/init.json"));
        assertTrue(server.requests.contains("POST /ru/app/device/gcm/"));
    }

    @Test
    public void currentCityCancelAndBackChangeNothing() {
        // The city-change mark is set first, so this checks that even then, reselecting the
        // current city, row 2, only finishes the chooser and starts nothing.
        new StartApp(app).setCityChange();
        Activity cities = drawer("lang");
        city(cities, 2).performClick();
        assertTrue(cities.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Riga, then back from its languages and Cancel: Tashkent stays the city
        cities = Host.launch(SettingsCityActivity.class, null).get();
        city(cities, 1).performClick();
        // Back from Riga's language list returns to a city list, which follow picks up.
        Host.follow().get().onBackPressed();
        cities = Host.follow().get();
        cities.findViewById(R.id.cancel).performClick();
        assertTrue(cities.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A new chooser still checks row 2 and the saved code is still 2, so neither the back nor
        // the cancel path wrote the city.
        assertTrue(city(Host.launch(SettingsCityActivity.class, null).get(), 2).isChecked());
        assertEquals(2, saved("langCityCode"));
    }

    @Test
    public void pushSwitchesAreKeptAcrossRestarts() {
        // Row 0 is the notifications entry.
        click(drawer("settings"), 0);
        Activity prefs = Host.follow().get();
        assertTrue(((CompoundButton) prefs.findViewById(R.id.settings_notifications)).isChecked());
        prefs.findViewById(R.id.settings_notifications).performClick();
        // One click each turns both switches off; a new instance reading them back shows the state
        // outlives the activity.
        prefs.findViewById(R.id.settings_sound).performClick();

        Activity again = Host.launch(SettingsPreferences.class, null).get();
        assertFalse(((CompoundButton) again.findViewById(R.id.settings_notifications)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.settings_sound)).isChecked());
    }

    @Test
    public void feedbackIsPostedWithTheDeviceDetailsAndThanked() {
        // Row 1 is the write-to-us entry.
        click(drawer("settings"), 1);
        // A keyboard's capital letter is still a valid address.
        send(Host.follow().get(), "Иван", "Ivan@Example.com", "Спасибо");
        // The stub server keeps the posted form under the feedback key.
        Map<String, String> posted = server.forms.get("feedback");
        assertEquals(List.of("UZ", "ru", "Иван", "Ivan@Example.com"), List.of(posted.get("country"),
                posted.get("lang"), posted.get("name"), posted.get("email")));
        // The message is the typed text, a blank line and three lines of details; the app version
        // may be empty (.*), while the Android version and device model must not be (.+).
        assertTrue(posted.get("msg").matches("Спасибо\n\nApp version: .*\nAndroid version: .+\nDevice model: .+"));

        assertEquals("Сообщение отправлено", alert());
        // The positive button closes the thank-you alert, and after settling the app is back on
        // the settings list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(Host.follow().get() instanceof SettingsActivity);
    }

    @Test
    public void refusedPostShowsTheErrorAlert() {
        Activity form = Host.launch(SettingsFeedbackActivity.class, null).get();
        String url = System.getProperty("afisha.server");
        // Port 1 on the loopback address refuses the post; finally restores the old address so
        // later tests still reach the stub server.
        System.setProperty("afisha.server", "http://127.0.0.1:1");
        try {
            send(form, "Иван", "ivan@example.com", "Спасибо");
        } finally {
            System.setProperty("afisha.server", url);
        }
        assertEquals("Не удалось отправить сообщение", alert());
    }

    @Test
    public void formWithAnEmptyFieldOrBadEmailShowsItsAlertAndSendsNothing() {
        Activity form = Host.launch(SettingsFeedbackActivity.class, null).get();
        // Each call leaves one field bad, in the order name, email, message; ivan@example has no
        // domain suffix, so it is the invalid address, and no POST reaches the server for any of
        // the three.
        send(form, "", "ivan@example.com", "Спасибо");
        assertEquals("Введите имя", alert());
        send(form, "Иван", "ivan@example", "Спасибо");
        assertEquals("Неверный e-mail", alert());
        send(form, "Иван", "ivan@example.com", "");
        assertEquals("Введите сообщение", alert());
        assertFalse(server.requests.contains("POST /app/feedback"));
    }

    // From the splash to the home screen, then the drawer's row with that code
    private Activity drawer(String code) {
        // The splash is followed to home; the loop clicks each drawer row whose MainItem title
        // equals the code.
        Host.launch(SplashScreen.class, null);
        ListView list = (ListView) Host.follow().get().findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MainItem && ((MainItem) item).getTitle().equals(code)) {
                // The row view is built through the adapter, not taken from getChildAt, so the
                // click works whether or not that row is laid out.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return Host.follow().get();
    }

    private static void click(Activity settings, int position) {
        ListView list = (ListView) settings.findViewById(R.id.list_settings);
        // Takes the laid-out child, so only rows already drawn can be clicked; the position
        // doubles as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static CompoundButton city(Activity cities, int position) {
        ListView list = (ListView) cities.findViewById(R.id.list_settings_city);
        return (CompoundButton) list.getChildAt(position).findViewById(R.id.radiobutton);
    }

    private int saved(String key) {
        // Reads an int from the System_settings preferences; -1 means the key was never written,
        // and no asserted value is -1.
        return app.getSharedPreferences("System_settings", 0).getInt(key, -1);
    }

    private static void send(Activity form, String name, String email, String message) {
        ((TextView) form.findViewById(R.id.feedback_name)).setText(name);
        ((TextView) form.findViewById(R.id.feedback_email)).setText(email);
        ((TextView) form.findViewById(R.id.feedback_message)).setText(message);
        // Settling after the click lets the validation, the post and the alert finish before the
        // caller checks them.
        form.findViewById(R.id.complete).performClick();
        Host.settle();
    }

    // The message of the last alert shown
    private static String alert() {
        // Assumes the latest alert's view is a TextView holding the message.
        return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
    }
}
