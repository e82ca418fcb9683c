/*
 * Keeps the push token and a set of city prefixes in the "NotificationDelete" preferences and
 * sends the token to the server on a background thread. Callers set the city and token, each
 * committed at once, then call updateToken. updateToken submits the update Runnable, which reads
 * the token and the current city setting again when it runs.
 */
package uz.AfishaMedia.afisha.app.components.pushnotifications;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.lang.City;
import uz.AfishaMedia.afisha.app.lang.LangHelper;
import uz.AfishaMedia.afisha.app.lang.LangInit;

public class NotificationTokens {
    private WeakReference<Context> weakReferenceContext;
    private Context context;
    private SharedPreference shared;
    private String PREFS_NAME = "NotificationDelete";
    /**
     * A single worker thread per instance, so the submitted updates run one at a time in
     * submission order.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    public NotificationTokens(Context cxt) {
        this.weakReferenceContext = new WeakReference<Context>(cxt);
        this.context = weakReferenceContext.get();

        shared = new SharedPreference(PREFS_NAME, context);
    }

    /**
     * Replaces the stored set with every known city prefix except currentCity. With prefixes A, B
     * and C and current A, it stores {B, C}; if currentCity matches none of them, all three are
     * stored.
     */
    public NotificationTokens setCurrentCity(String currentCity) {
        HashSet<String> citiesDelete = new HashSet<String>();

        List<City> cities = new LangInit(context).getCity();
        for (City city : cities) {
            if (!city.prefix.equals(currentCity))
                citiesDelete.add(city.prefix);
        }

        shared.setData().putStringSet("citiesDelete", citiesDelete).commit();

        return this;
    }

    public NotificationTokens setTokenId(String regId) {
        shared.setData().putString("token", regId).commit();

        return this;
    }

    /**
     * Does nothing when constructed with a null context.
     */
    public void updateToken() {
        if (context == null) {
            return;
        }

        // update() builds a fresh Runnable, which runs on the executor thread, not the caller's.
        executorService.submit(update());
    }

    public Runnable update() {
        return new Runnable() {
            @Override
            public void run() {
                // The city is read from the saved setting when the task runs, with 2 as the
                // default, not from the value given to setCurrentCity.
                int cityCode = new SharedPreference("System_settings", context).getDataInt("langCityCode", 2);
                new SharedPreference("System_settings", context).getDataInt("langPrefixCode", 0);
                String city = new LangHelper(context).getCityPrefix(cityCode);

                String token = shared.getDataString("token", null);

                // Отправляем токен на сервер (адрес задан только для UZ)
                String url = null;
                // With no token stored, nothing is sent.
                if (token != null) {
                    if (city.equals("UZ"))
                        url = CommonUtilities.SERVER_UZ_URL + "?token=" + token;
                    ServerUtilities.post(url);
                }
            }
        };
    }

}
