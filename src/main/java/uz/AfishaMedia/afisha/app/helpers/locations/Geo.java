package uz.AfishaMedia.afisha.app.helpers.locations;

import android.location.Location;

/**
 * Tells whether the device is in the current city, so its position is worth sending.
 */
public class Geo {

    /**
     * Metres from the city centre still counted as the city, suburbs included.
     */
    private static final float CITY_RADIUS = 50000;

    private static volatile Geo instance;

    public static Geo getInstance() {
        if (instance == null) {
            synchronized (Geo.class) {
                if (instance == null) {
                    instance = new Geo();
                }
            }
        }
        return instance;
    }

    /**
     * True when the device is within CITY_RADIUS of the city centre. A device without a fix
     * reports 0.0, 0.0, far from every city, so it gives false.
     */
    public Boolean checkDistance(double cityLatitude, double cityLongitude, double latitude, double longitude) {
        float[] distance = new float[1];
        Location.distanceBetween(cityLatitude, cityLongitude, latitude, longitude, distance);
        return distance[0] <= CITY_RADIUS;
    }
}
