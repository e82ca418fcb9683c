// Stand-in for Play services' GooglePlayServicesUtil: there is no Play services app here, the stand-ins answer instead.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
