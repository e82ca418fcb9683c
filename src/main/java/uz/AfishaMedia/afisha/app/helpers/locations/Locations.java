/*
 * Reads the cached coordinates, may ask the user to turn on location services, and connects to
 * Google Play services to store the device's last known position in the shared State cache. init
 * drives the flow: it loads the saved GPS setting and the provider status, shows the dialog, loads
 * the cached coordinates and then connects. When the connection is made, onConnected hands the
 * fused provider's last location to showLocation. setFragmentManager has to be called before init,
 * because showDialogPermission does nothing without a fragment manager. The dialog's choice is
 * kept in the gpsSettings preferences, so a dismissed prompt stays dismissed.
 */
package uz.AfishaMedia.afisha.app.helpers.locations;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dialogs.DialogAlert;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.core.basehandlers.StartApp;

/**
 * Only a GoogleApiClient is built in init, and this object is registered as both its connection
 * callbacks and its failure listener.
 */
public class Locations implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until onConnected receives a fix from the fused provider.
     */
    public Location mLastLocation;
    private String TAG = "Location";

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    private GoogleApiClient mGoogleApiClient;
    private Context context;

    private FragmentManager fragmentManager;
    private SharedPreference sharedPreference;

    /**
     * True once the user has pressed the dialog's positive button, which suppresses the dialog on
     * later runs.
     */
    private Boolean gpsPermission;
    /**
     * Snapshot of whether the GPS provider was enabled when init ran; it is not refreshed
     * afterwards.
     */
    private Boolean gpsStatus = false;

    private State state = State.getInstance();

    /**
     * 0.0 stands for no stored value, both here and in State.
     */
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    public LatLng latLng = null;

    /**
     * Returns this for chaining; with a null context it returns without setup or connection. The
     * flags must be read before showDialogPermission tests them, and the cached coordinates must
     * be loaded before connecting, because showLocation compares new fixes against them.
     */
    public Locations init(Context context){

        if(context != null) {

            this.context = context;

            // gps permission
            sharedPreference = new SharedPreference("gpsSettings", context);
            gpsPermission = sharedPreference.getDataBoolean("gpsPermission", false);

            // gps status
            LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            gpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            showDialogPermission();
            updateCurrentLocation();

            // Create GoogleApiClient OBJ
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            // Connection is asynchronous; the result arrives later through onConnected or
            // onConnectionFailed.
            mGoogleApiClient.connect();
        }

        return this;
    }

    public void updateCurrentLocation(){

        latitude = state.getDouble("latitude", 0.0d);
        longitude = state.getDouble("longitude", 0.0d);
    }

    /**
     * Each coordinate is written to State only if it differs from the cached value and is not 0.0.
     * For example, with 41.3 cached, a fix of 41.3 writes nothing, and a fix of 0.0 is skipped as
     * well.
     */
    private void showLocation(Location location) {

        if (location != null) {

            if(latitude != location.getLatitude()
                    && location.getLatitude() != 0.0d) {

                state.putDouble("latitude", location.getLatitude());
            }

            if(longitude != location.getLongitude()
                    && location.getLongitude() != 0.0d) {

                state.putDouble("longitude", location.getLongitude());
            }

            latLng = new LatLng(latitude, longitude);
        }
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        // getLastLocation returns null when no location is known, and in that case nothing is
        // stored.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            showLocation(mLastLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onDisconnected() {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Google Play services can resolve some errors it detects.
        if (connectionResult.hasResolution()) {
            // The context is cast to Activity here, so a resolvable failure requires init to have
            // been given an Activity; failures without a resolution are ignored.
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(
                        (Activity)context,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
                // Thrown if Google Play services canceled the original PendingIntent
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        }
    }

    public Locations setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Shows the prompt only when GPS was off at init, the user has not dismissed it before,
     * StartApp reports a city change and a fragment manager was set.
     */
    public void showDialogPermission(){

        Boolean cityChange = new StartApp(context).isCityChange();

        if(!gpsStatus && !gpsPermission && cityChange && fragmentManager != null) {

            DialogAlert dialogAlert = new DialogAlert();
            dialogAlert.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {

                        case DialogInterface.BUTTON_NEGATIVE:
                            // NEW_TASK allows the settings screen to be started from a context
                            // that need not be an Activity.
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            break;

                        case DialogInterface.BUTTON_POSITIVE:
                            // commit writes the flag synchronously, so the next init already reads
                            // it as true.
                            sharedPreference.setData()
                                    .putBoolean("gpsPermission", true)
                                    .commit();
                            break;
                    }
                }
            });

            dialogAlert.setTitleText(context.getString(R.string.location_services_disable));
            dialogAlert.setMessageText(context.getString(R.string.location_services_permiss));
            // The positive button shows the cancel text and the negative button shows the settings
            // text, matching the cases in the switch above.
            dialogAlert.setPositiveText(context.getString(R.string.bar_cancel));
            dialogAlert.setNegativeText(context.getString(R.string.menu_settings));
            dialogAlert.show(fragmentManager, "gps");
        }
    }
}
