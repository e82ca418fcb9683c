// Stand-in for Play services' LocationServices: the fused provider is Android's LocationManager.
package com.google.android.gms.location;

public final class LocationServices {

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
