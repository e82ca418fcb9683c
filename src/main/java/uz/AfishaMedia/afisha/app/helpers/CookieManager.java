package uz.AfishaMedia.afisha.app.helpers;

import android.content.Context;

import java.net.URLConnection;

import uz.AfishaMedia.afisha.system.api.httpconfigs.CookieHelper;

/**
 * Keeps the ad server's cookies between requests, through CookieHelper and its store (prefs
 * "OA"). CookieHelper sends the stored cookies and reads the answer's Set-Cookie in one go, which
 * opens the connection, so setCookies does both; a connect() after it changes nothing.
 */
public class CookieManager {

    private Context context;
    private CookieHelper helper;

    public CookieManager(Context context) {
        this.context = context;
    }

    /**
     * CookieHelper reads the stored cookies itself, in setCookies.
     */
    public void restore() {
    }

    /**
     * Call after the other request properties are set: this sends the request.
     */
    public void setCookies(URLConnection connection) {
        helper = new CookieHelper(context, connection);
    }

    /**
     * The answer's cookies were already taken in setCookies.
     */
    public void storeCookies(URLConnection connection) {
    }

    public void save() {
        helper.save();
    }
}
