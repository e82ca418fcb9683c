// Stand-in for Play services' UiSettings: only the my-location button switch matters to the stand-in map.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    // The stand-in map draws no compass.
    public void setCompassEnabled(boolean enabled) {
    }
}
