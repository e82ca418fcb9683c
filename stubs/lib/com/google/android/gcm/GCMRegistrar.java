// Stand-in for the GCM client library's GCMRegistrar: no push server, the registration id is made here,
// kept in shared preferences and handed to the app's GCMBaseIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    // The device needs nothing here.
    public static void checkDevice(Context context) {
    }

    // The receiver and service are found at delivery time, so the manifest is not checked.
    public static void checkManifest(Context context) {
    }

    /**
     * "" until registered.
     */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        String id = UUID.randomUUID().toString();
        prefs(context).edit().putString("regId", id).commit();
        deliver(context, GCMBaseIntentService.EXTRA_REGISTRATION_ID, id);
    }

    /**
     * The service hears of it with the id that was cleared.
     */
    public static void unregister(Context context) {
        String id = getRegistrationId(context);
        prefs(context).edit().remove("regId").commit();
        deliver(context, GCMBaseIntentService.EXTRA_UNREGISTERED, id);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    // Nothing is held between calls.
    public static void onDestroy(Context context) {
    }

    // The registration answer goes the way one from the push service would: through the receiver.
    private static void deliver(Context context, String extra, String value) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra(extra, value);
        new GCMBroadcastReceiver().onReceive(context, intent);
    }
}
