/*
 * Checks the app's two ad placements against the stub server: a banner row in the home list and a
 * full-screen splash banner shown over home. Each test starts from Host.fresh, sets the server's
 * ad flags before launching the splash, and then counts the request lines the server recorded. The
 * splash tests advance the main looper by fixed times to run the banner's timers. One test blocks
 * image downloads, and tearDown always lifts that block again.
 */
package uz.AfishaMedia.afisha.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.ListItemAdvertising;
import uz.AfishaMedia.afisha.host.Host;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashBanner;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.main.controllers.ListMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {

    /**
     * The fresh stub for this test: its flags are set before launch, and its recorded request
     * lines are read by count.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.fresh();
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton, so a download block left on by one test would
        // carry over into the next.
        ImageLoader.getInstance().denyNetworkDownloads(false);
    }

    @Test
    public void bannerRowInHomeList() {
        // Must be set before home() runs, because the home list asks for ads while it is being
        // built.
        server.adv = true;
        ListView list = (ListView) home().findViewById(R.id.list);
        int row = adRow(list);
        // Matching by prefix ignores whatever follows cb=. The list's build alone yields exactly
        // one zone-1 ad request and one zone-1 log line.
        assertTrue(count("GET /app/adv?zoneid=1&source=Main&cb=") == 1 && count("GET /app/adv/log?zoneid=1") == 1);

        // Scrolled to, the row shows the creative; a tap logs again and opens the click URL.
        list.setSelection(row);
        // After setSelection the ad row is the first visible row, which is why the next line reads
        // child 0.
        Host.settle();
        RelativeLayout banner = (RelativeLayout) list.getChildAt(0).findViewById(R.id.second_adv);
        // Child 1 of the banner layout is taken to be the image view that holds the creative.
        ImageView creative = (ImageView) banner.getChildAt(1);
        assertNotNull(creative.getDrawable());
        creative.performClick();
        Host.settle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The click opens the stub's click URL in a viewing activity, and the tap logs zone 1 a
        // second time.
        assertEquals(server.url() + "/app/adv/click", open.getDataString());
        assertEquals(2, count("GET /app/adv/log?zoneid=1"));
    }

    @Test
    public void noBannerRowWhenAdsAreOff() {
        // adRow returns -1 when no adapter item is a ListItemAdvertising.
        assertEquals(-1, adRow((ListView) home().findViewById(R.id.list)));
        // The prefix matches an ad request for any zone, so no ad was asked for at all.
        assertEquals(0, count("GET /app/adv?"));
    }

    @Test
    public void splashAdOverHome() {
        server.splashAd = true;
        Activity home = home();
        assertTrue(home instanceof ListMainActivity);
        assertEquals(1, count("GET /app/adv?zoneid=2&source=splash&cb="));
        // After home, the next started activity is the splash banner laid over it.
        Activity ad = Host.follow().get();
        assertTrue(ad instanceof SplashBanner);

        // The banner fades in, its countdown runs, and home's picture arrives behind it at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.splash_banner).getVisibility());
        assertNotNull(((ImageView) ad.findViewById(R.id.splash_background_capture)).getDrawable());
        assertTrue(Host.texts(ad).contains(ad.getString(R.string.splash_timer, "3")));
        assertEquals(1, count("GET /app/adv/log?zoneid=2"));

        ad.findViewById(R.id.splash_banner).performClick();
        assertEquals(server.url() + "/app/adv/click", shadowOf(ad).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void splashGoesHomeWhenTheAdNeverLoads() {
        server.splashAd = true;
        // With the disk cache empty and network downloads denied, the splash creative cannot load.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().denyNetworkDownloads(true);
        Host.launch(SplashScreen.class, null);
        // While the splash is still waiting for the ad, it has started nothing.
        assertNull(Host.follow());

        // After six seconds the splash gives up on the ad and opens home. That is the one
        // remaining start, with no banner after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ImageLoader.getInstance().denyNetworkDownloads(false);
        assertTrue(Host.follow().get() instanceof ListMainActivity);
        assertNull(Host.follow());
    }

    // The splash, then the home screen it opens.
    private Activity home() {
        Host.launch(SplashScreen.class, null);
        return Host.follow().get();
    }

    /**
     * Scans the whole adapter and returns the position of the first ad item, or -1 if there is
     * none.
     */
    private static int adRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ListItemAdvertising) return i;
        }
        return -1;
    }

    /**
     * Counts recorded request lines that begin with prefix, holding the list's own monitor while
     * it iterates.
     */
    private int count(String prefix) {
        int n = 0;
        synchronized (server.requests) {
            for (String request : server.requests) if (request.startsWith(prefix)) n++;
        }
        return n;
    }
}
