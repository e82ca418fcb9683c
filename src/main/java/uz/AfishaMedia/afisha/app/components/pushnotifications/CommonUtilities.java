/*
 * Holds the shared push-messaging constants: the broadcast action and extra key, the server
 * endpoints and the sender id. It also has the helper that announces a message inside the app.
 * Each endpoint takes its host from the "afisha.server" system property when that is set, and from
 * a per-region default otherwise.
 */
package uz.AfishaMedia.afisha.app.components.pushnotifications;

import android.content.Context;
import android.content.Intent;

public class CommonUtilities {

    static final String DISPLAY_MESSAGE_ACTION = "uz.AfishaMedia.afisha.DISPLAY_MESSAGE";
    static final String EXTRA_MESSAGE = "message";

    static final String TAG = "AndroidHive GCM";

    /**
     * If "afisha.server" is set, all five endpoints below share that one host and differ only in
     * their paths.
     */
    public static volatile String SERVER_UZ_URL = System.getProperty("afisha.server", "https://www.events-uz.example") + "/app/device/gcm/";
    public static volatile String SERVER_LV_URL = System.getProperty("afisha.server", "https://www.events-eu.example") + "/lv/app/device/gcm/";
    public static volatile String SERVER_LV_URL_RU = System.getProperty("afisha.server", "https://www.events-eu.example") + "/ru/app/device/gcm/";
    public static volatile String SERVER_LV_URL_DELETE = System.getProperty("afisha.server", "https://www.events-eu.example") + "/app/device/gcm/";
    public static volatile String SERVER_LT_URL = System.getProperty("afisha.server", "https://www.events-lt.example") + "/app/device/gcm/";
    public static volatile String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Any receiver registered for DISPLAY_MESSAGE_ACTION gets the text under EXTRA_MESSAGE.
     * NotificationController registers such a receiver.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
