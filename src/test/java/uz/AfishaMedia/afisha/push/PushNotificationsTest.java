/*
 * Robolectric tests of push messages: registering the device token from the splash screen, turning
 * a RECEIVE broadcast's JSON into a notification, where tapping it leads, and how the hour, the
 * user's settings and the pause between messages affect sound and vibration. push sends the
 * broadcast, lets the receiver start GCMIntentService, then builds that service and calls
 * onHandleIntent itself. post zeroes notifyInterval first and reads the notification back by
 * material id, 601 or 602. setUp fixes the local clock at half past twelve by moving the default
 * time zone, and tearDown restores the zone saved when the test object was built.
 */
package uz.AfishaMedia.afisha.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.pushnotifications.GCMIntentService;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationController;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.main.controllers.ListMainActivity;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;
import uz.AfishaMedia.afisha.vendors.play.controllers.PagePlayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /**
     * Movie message: the notification id is material 601, the tap carries mo_id 101, and sound is
     * "yes".
     */
    private static final String MOVIE = "{\"name\":\"Звёздный путь\",\"type\":\"movies\",\"intro\":\"Премьера недели\","
            + "\"sound\":\"yes\",\"material_id\":\"601\",\"ma_id\":\"601\",\"mo_id\":\"101\",\"section_name\":\"Кино\"}";
    /**
     * Play message: material 602 and pl_id 501, with no sound key.
     */
    private static final String PLAY = "{\"name\":\"Ревизор\",\"type\":\"play\",\"intro\":\"Снова на сцене\","
            + "\"material_id\":\"602\",\"pl_id\":\"501\",\"section_name\":\"Театр\"}";

    private StubServer server;
    private Application app;
    private NotificationManager manager;
    /**
     * Captured when the test object is created, before setUp's at(12) changes the zone, so
     * tearDown puts back the real zone.
     */
    private TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        server = Host.fresh();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 12:30 falls inside the hours when sound is allowed, so the other tests hear the "yes"
        // sound.
        at(12);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void splashRegistersTheTokenWithTheServer() {
        Host.launch(SplashScreen.class, null);

        // The regId posted in the device/gcm form must be among the tokens the server stored.
        String regId = server.forms.get("device/gcm").get("regId");
        assertTrue(server.requests.contains("POST /app/device/gcm/"));
        assertTrue(server.tokens.contains(regId));
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
        // The "Notification" preferences keep the server's /app/ base URL under fullurl.
        assertEquals(server.url() + "/app/", app.getSharedPreferences("Notification", 0).getString("fullurl", null));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("uz.AfishaMedia.afisha.DISPLAY_MESSAGE"))
                .contains(NotificationController.mHandleMessageReceiver));
    }

    @Test
    public void messageBecomesNotification() {
        Notification n = post(MOVIE);

        assertEquals("Звёздный путь", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Премьера недели", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Кино", n.extras.getString(Notification.EXTRA_INFO_TEXT));
        // The sound is the app's raw notify resource, addressed by package name and resource id.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.notify), n.sound);
        assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PageMovieActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("id"));

        // The same material replaces its notification, another one stacks.
        post(MOVIE.replace("Премьера недели", "Последние сеансы"));
        post(PLAY);
        // Two notifications remain: the second movie message replaced id 601 and the play message
        // added 602.
        assertEquals(2, shadowOf(manager).size());
        // Id 601 now shows the text of the newer movie message.
        assertEquals("Последние сеансы", shadowOf(manager).getNotification(601).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tapOpensThePageWarmOrThroughTheSplash() throws Exception {
        // Warm start: splash and home have run, so the tap opens the movie page directly.
        Host.launch(SplashScreen.class, null);
        Host.follow();
        post(MOVIE).contentIntent.send();
        Activity page = Host.follow().get();
        assertTrue(page instanceof PageMovieActivity);
        assertTrue(Host.texts(page).contains("Звёздный путь"));

        // A cold process has no init data yet: splash, home, then the page.
        State.getInstance().jsonCache.clear();
        // The PagePlayActivity the tap opens hands over to the splash, then home, and only then
        // the play page is shown.
        post(PLAY).contentIntent.send();
        assertTrue(Host.follow().get() instanceof PagePlayActivity);
        assertTrue(Host.follow().get() instanceof SplashScreen);
        assertTrue(Host.follow().get() instanceof ListMainActivity);
        page = Host.follow().get();
        assertTrue(page instanceof PagePlayActivity);
        assertTrue(Host.texts(page).contains("Ревизор"));
    }

    @Test
    public void deletedMessagesAndErrorsReachTheDisplayReceiver() {
        Host.launch(SplashScreen.class, null);
        // total_deleted 3 and the REGISTRATION error ACCOUNT_MISSING should each become one
        // DISPLAY_MESSAGE broadcast, in this order, with no notification.
        push(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));

        List<String> shown = new ArrayList<String>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getAction().equals("uz.AfishaMedia.afisha.DISPLAY_MESSAGE")) shown.add(sent.getStringExtra("message"));
        }
        assertEquals(Arrays.asList(app.getString(R.string.gcm_deleted, 3), app.getString(R.string.gcm_error, "ACCOUNT_MISSING")), shown);
        // The service's wake lock must be released after handling both intents.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tapTargetFollowsTheType() {
        // Each row holds a type, the id the tap must carry, and the activity it must open.
        String[][] cases = {{"movies", "101", PageMovieActivity.class.getName()}, {"catalog", "301", PageObjectsActivity.class.getName()},
                {"play", "501", PagePlayActivity.class.getName()}, {"review", "601", PageMaterialsActivity.class.getName()}};
        for (String[] c : cases) {
            // The four ids differ, so each case shows which argument its type picks: movies takes
            // 101, catalog 301, play 501, and review the 601 passed as material.
            Intent tap = new NotificationHelper(app).setIntent("Имя", c[0], "601", "101", "301", "501").getIntent();
            assertEquals(c[2], tap.getComponent().getClassName());
            assertEquals(c[1], tap.getStringExtra("id"));
            assertTrue(tap.getBooleanExtra("from_notification", false));
        }
    }

    @Test
    public void soundOnlyFromNineToTwentyTwoWhenAsked() {
        // at samples half past each hour: 8:30 and 22:30 are silent, while 9:30 and 21:30 play the
        // sound.
        at(8);
        assertNull(post(MOVIE).sound);
        at(9);
        assertTrue(post(MOVIE).sound != null);
        at(21);
        assertTrue(post(MOVIE).sound != null);
        at(22);
        assertNull(post(MOVIE).sound);
        at(12);
        // At 12:30 a "no" in the sound field still keeps the notification silent.
        assertNull(post(MOVIE.replace("\"yes\"", "\"no\"")).sound);
    }

    @Test
    public void switchesAndTheThreeSecondPause() {
        Notification first = post(MOVIE);
        // push skips post's reset of notifyInterval, so this repeat comes within the pause and
        // replaces 601 with no sound and no vibration.
        push(new Intent(RECEIVE).putExtra("message", MOVIE));
        Notification quick = shadowOf(manager).getNotification(601);
        assertTrue(first.sound != null && quick.sound == null && (quick.defaults & Notification.DEFAULT_VIBRATE) == 0);

        // Turning off sound and vibration in SettingsPreferences silences a message that arrives
        // after the pause.
        app.getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE).edit().putBoolean("sound", false).putBoolean("vibra", false).commit();
        Notification silent = post(MOVIE);
        assertTrue(silent.sound == null && (silent.defaults & Notification.DEFAULT_VIBRATE) == 0);

        // Clearing the manager first means the size of 0 below reflects only the post made with
        // notifications off.
        manager.cancelAll();
        app.getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE).edit().putBoolean("notifications", false).commit();
        post(MOVIE);
        assertEquals(0, shadowOf(manager).size());
    }

    // A push message, past the 3-second pause since the last one; its notification.
    private Notification post(String json) {
        // Zeroed before every message; switchesAndTheThreeSecondPause relies on push alone
        // skipping this to test a quick repeat.
        GCMIntentService.notifyInterval = 0;
        push(new Intent(RECEIVE).putExtra("message", json));
        // Only PLAY contains "602", so it reads id 602; any other payload is read at 601.
        return shadowOf(manager).getNotification(json.contains("\"602\"") ? 602 : 601);
    }

    // Hands the intent to the manifest's receiver, then runs the service it started.
    private void push(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the receiver, which starts the service
        // recorded below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().get();
        // Called by reflection because onHandleIntent is protected; this runs the message handling
        // synchronously on the test thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, started));
        // Runs work the handling posted to the main looper, such as DISPLAY_MESSAGE receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Moves the default time zone so that the clock reads half past the hour now.
    private static void at(int hour) {
        // Minutes since midnight UTC, from 0 to 1439.
        long minute = System.currentTimeMillis() / 60000 % 1440;
        // The offset is (hour·60 + 30 − minute) minutes. For example, at 10:00 UTC (minute 600),
        // at(12) gives +150 minutes, so local time reads 12:30.
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 60 + 30 - minute) * 60000), "test"));
    }
}
