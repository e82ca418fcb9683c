/*
 * Builds the intent that opens the right page for a notification, and parks a notification's
 * fields in the "Notification" preferences so a later screen can open it. checkSplash stores the
 * fields when the State cache has no "Splash" entry. checkIntent later reads them back, deletes
 * them and rebuilds the intent through setIntent, and callers then take it from getIntent. setURL
 * and getURL keep a separate "fullurl" value in the same preferences.
 */
package uz.AfishaMedia.afisha.app.components.pushnotifications;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;
import uz.AfishaMedia.afisha.vendors.play.controllers.PagePlayActivity;

public class NotificationHelper {

    private Context context;
    private String PREFS_NAME = "Notification";
    private String TAG_URL = "fullurl";
    private SharedPreference shared;
    /**
     * Null until setIntent succeeds; checkIntent resets it first, so getIntent returns null when
     * nothing was stored.
     */
    private Intent notificationIntent = null;
    private WeakReference<Context> weakContext;

    public NotificationHelper(Context context) {
        this.weakContext = new WeakReference<Context>(context);
        // The weak reference is read into a strong field at once, so the helper holds the context
        // strongly from here on.
        this.context = weakContext.get();

        this.shared = new SharedPreference(PREFS_NAME, context);
    }

    // Установка данных уведомления
    public NotificationHelper setURL(String url) {
        if (shared != null) {
            shared.setData().putString(TAG_URL, url).commit();
        }
        return this;
    }

    public String getURL() {
        // Returns null when no URL has been saved.
        return shared.getDataString(TAG_URL, null);
    }

    /**
     * The type picks the activity and which id goes into the "id" extra. Unknown types open
     * PageMaterialsActivity with id. A null type throws NullPointerException. If constructed with a
     * null context, no intent is built.
     */
    public NotificationHelper setIntent(String name, String type, String id, String mo_id, String ob_id, String pl_id) {
        getURL();
        // Defaults that apply to any type not matched below.
        String extraId = id;
        Class<?> activity = PageMaterialsActivity.class;

        // For example, type "play" with pl_id "7" opens PagePlayActivity with extra id "7". An
        // unmatched type such as "news" keeps PageMaterialsActivity and the plain id.
        if (type.equals("movies")) {
            extraId = mo_id;
            activity = PageMovieActivity.class;
        } else if (type.equals("catalog")) {
            extraId = ob_id;
            activity = PageObjectsActivity.class;
        } else if (type.equals("play")) {
            extraId = pl_id;
            activity = PagePlayActivity.class;
        }

        if (context != null) {
            notificationIntent = new Intent(context, activity);
            notificationIntent.putExtra("title", name);
            notificationIntent.putExtra("id", extraId);
            notificationIntent.putExtra("from_notification", true);
        }

        return this;
    }

    // Считывание и добавление данных уведомления
    public NotificationHelper checkIntent() {
        notificationIntent = null;
        if (shared == null) return this;

        String name = shared.getDataString("name", null);
        String type = shared.getDataString("type", null);
        String id = shared.getDataString("id", null);
        String mo_id = shared.getDataString("mo_id", null);
        String ob_id = shared.getDataString("ob_id", null);
        String pl_id = shared.getDataString("pl_id", null);

        // Stored data is used only when a name was saved. Each key is removed and committed before
        // setIntent runs, so the data is used at most once, even if setIntent then throws on a
        // null type.
        if (!UiHelper.getInstance().isNull(name)) {
            // Удаление данных уведомления
            for (String key : new String[]{"name", "type", "id", "mo_id", "ob_id", "pl_id"}) {
                shared.setData().remove(key).commit();
            }
            setIntent(name, type, id, mo_id, ob_id, pl_id);
        }

        return this;
    }

    /**
     * Returns true when the State cache holds a "Splash" string. Otherwise it stores the fields
     * for checkIntent to pick up and returns false.
     */
    public Boolean checkSplash(String name, String type, String id, String mo_id, String ob_id) {
        State s = State.getInstance();

        Boolean isActive = s.jsonCache.getString("Splash", null) != null;
        if (!isActive) {
            shared.setData().putString("name", name).putString("type", type).putString("id", id)
                    .putString("mo_id", mo_id).putString("ob_id", ob_id).putString("pl_id", id).commit();
        }

        return isActive;
    }


    public Intent getIntent() {
        return notificationIntent;
    }
}
