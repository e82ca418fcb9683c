/*
 * Merges cookies saved in SharedPreferences under key "OA" with the connection's Set-Cookie
 * response headers into one name-to-value map. Callers can then drop block and cap entries and
 * write the result back. removeBlocks and save both return this, so they chain. The constructor
 * sets the saved Cookie request header before reading response headers, because URLConnection
 * rejects request properties once it is connected.
 */
package uz.AfishaMedia.afisha.system.api.httpconfigs;

import android.content.Context;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;

public class CookieHelper {
    HashMap<String, String> listCookies = new HashMap<>();
    String STORAGE_KEY = "OA";
    Context context;
    URLConnection connection;
    SharedPreference storage;

    public CookieHelper(Context context, URLConnection connection) {
        this.context = context;
        this.connection = connection;
        storage = new SharedPreference(STORAGE_KEY, context);
        String cookie = storage.getDataString(STORAGE_KEY, "");
        // Length above 1 skips the empty default; when a stored string exists it becomes the
        // request's Cookie header as is.
        if (cookie.length() > 1) {
            connection.setRequestProperty("Cookie", cookie);
            parseCookie(cookie);
        }
        // getHeaderFields connects if needed. Set-Cookie values are parsed after the saved string,
        // so a fresh value replaces a saved one with the same name.
        List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
        if (setCookies != null) {
            for (String setCookie : setCookies) {
                parseCookie(setCookie);
            }
        }
    }

    private void parseCookie(String cookie) {
        String[] items = cookie.split(";");
        for (String s : items) {
            // For "a=1; session=abc; path=/", "a" is dropped for being three characters or fewer,
            // while "session" and "path" are stored. Only the text between the first and second
            // '=' becomes the value.
            String[] result = s.split("=");
            if (result[0].length() > 3 && result.length > 1)
                listCookies.put(result[0].trim(), result[1].trim());
        }
    }

    public CookieHelper removeBlocks() {
        Iterator<Map.Entry<String, String>> it = listCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey().contains("_OABLOCK") || entry.getKey().contains("_OACAP"))
                it.remove();
        }
        return this;
    }

    public CookieHelper save() {
        // Values equal to "deleted", in any case, are left out: {sid=abc, x=deleted} saves as
        // "sid=abc". Every entry is removed as it is visited, so the map is empty afterwards.
        StringBuilder cookieString = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = listCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (!"deleted".equalsIgnoreCase(entry.getValue().toString())) {
                if (cookieString.length() > 0)
                    cookieString.append("; ");
                cookieString.append(entry.getKey());
                cookieString.append("=");
                cookieString.append(entry.getValue());
            }
            it.remove();
        }
        storage.setData().putString(STORAGE_KEY, cookieString.toString()).commit();
        return this;
    }
}
