// Stand-in for Play services' GoogleCloudMessaging: no push server, the registration id is made here
// and kept in shared preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final SharedPreferences prefs;

    private GoogleCloudMessaging(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The same id on every call until unregister.
     */
    public String register(String... senderIds) throws IOException {
        String id = prefs.getString("regId", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("regId", id).commit();
        }
        return id;
    }

    public void unregister() throws IOException {
        prefs.edit().remove("regId").commit();
    }
}
