// Stand-in for Play services' FusedLocationProviderApi, answered from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /**
     * The newest last known fix of the enabled providers, or null when none has one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        // As in Play services, a client built without the location API can't be asked.
        if (!client.hasApi(LocationServices.API))
            throw new IllegalStateException("GoogleApiClient is not configured to use LocationServices.API");
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }
}
