// Stand-in for the Facebook SDK's AppEventsLogger: no network, only the last activated application id is kept.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    public static String activatedApplicationId;

    public static void activateApp(Context context, String applicationId) {
        activatedApplicationId = applicationId;
    }
}
