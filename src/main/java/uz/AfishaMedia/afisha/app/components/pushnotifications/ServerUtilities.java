package uz.AfishaMedia.afisha.app.components.pushnotifications;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.net.HttpURLConnection;
import java.net.URL;

import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.lang.LangHelper;
import uz.AfishaMedia.afisha.system.api.httpconfigs.CookieHelper;
import uz.AfishaMedia.afisha.system.api.httpconfigs.HttpConfig;
import uz.AfishaMedia.afisha.system.api.json.RequestPost;

/**
 * Sends the push id to the app's server, and the ad server's log hits.
 */
public class ServerUtilities {

    /**
     * Posts regId (form field "regId") to the push address of the current city. Runs
     * synchronously, off the main thread. A non-empty answer marks the device as registered there.
     */
    public static void register(Context context, String regId) {
        String result = new RequestPost(getServerUrl(context, false)).addParam("regId", regId).send().getResult();
        if (result.length() > 0) {
            GCMRegistrar.setRegisteredOnServer(context, true);
        }
    }

    /**
     * Posts regId to "unregister" under the city's removal address.
     */
    public static void unregister(Context context, String regId) {
        new RequestPost(getServerUrl(context, true) + "unregister").addParam("regId", regId).send();
        GCMRegistrar.setRegisteredOnServer(context, false);
    }

    /**
     * UZ and LT have one address each. LV has one per language, and one for removal.
     */
    private static String getServerUrl(Context context, boolean delete) {
        SharedPreference settings = new SharedPreference("System_settings", context);
        int cityCode = settings.getDataInt("langCityCode", 2);
        LangHelper langHelper = new LangHelper(context);
        String city = langHelper.getCityPrefix(cityCode);

        if (city.equals("LT")) return CommonUtilities.SERVER_LT_URL;
        if (city.equals("LV")) {
            if (delete) return CommonUtilities.SERVER_LV_URL_DELETE;
            String lang = langHelper.getLangPrefix(cityCode, settings.getDataInt("langPrefixCode", 0));
            return lang.equals("ru") ? CommonUtilities.SERVER_LV_URL_RU : CommonUtilities.SERVER_LV_URL;
        }
        return CommonUtilities.SERVER_UZ_URL;
    }

    public static void post(String url) {
        post(url, null, false);
    }

    /**
     * GET of url on its own thread; the answer is ignored and a null url sends nothing. With a
     * context the ad server's cookies are sent and kept (CookieHelper); removeBlocks drops its
     * block and cap cookies first, so the same banner may be served again.
     */
    public static void post(final String url, final Context context, final boolean removeBlocks) {
        if (url == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(HttpConfig.CONN_WAIT_TIME);
                    conn.setReadTimeout(HttpConfig.CONN_DATA_WAIT_TIME);
                    if (context != null) {
                        // CookieHelper sends the request itself while reading the answer's cookies
                        CookieHelper cookies = new CookieHelper(context, conn);
                        if (removeBlocks) cookies.removeBlocks();
                        cookies.save();
                    }
                    conn.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
}
