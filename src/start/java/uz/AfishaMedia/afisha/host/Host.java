package uz.AfishaMedia.afisha.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.server.StubServer;
import uz.AfishaMedia.afisha.app.helpers.locations.Geo;
import uz.AfishaMedia.afisha.app.helpers.ui.ActivityLayoutObserver;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.core.basehandlers.LayoutsView;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashCache;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start and of the tests: the stub server, the looper, and the screens the
 * app starts, as Android would run them. No feature of the app lives here.
 */
public final class Host {

    private static StubServer server;

    private Host() {
    }

    /** Starts the stub server once and points the app's setting at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("afisha.server", server.url());
        }
        return server;
    }

    /**
     * A new process, as Android starts one for each run: the app's process-wide singletons are
     * gone (the class loader outlives a test here), and the stub server's switches are off.
     */
    public static StubServer fresh() {
        for (Class<?> type : new Class<?>[] {State.class, SplashCache.class, UiHelper.class,
                ActivityLayoutObserver.class, Geo.class, LayoutsView.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(State.class, "state", null);
        StubServer stub = server();
        stub.adv = false;
        stub.splashAd = false;
        stub.down = null;
        stub.requests.clear();
        stub.forms.clear();
        return stub;
    }

    /** Runs the main looper until the app's background tasks have answered and nothing is left. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
                    || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Creates, starts and resumes an activity with its intent, then lets its loads finish. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** The next activity the app asked to start, launched; null when it started none. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the whole window to a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
    }
}
