/*
 * Shows one place on a map, taken from the title, address and string coordinates passed as intent
 * extras, with a marker and the camera centred on it at zoom 16. A tap on the map's my-location
 * button refreshes the shared system location and animates the camera to the device. Where a
 * geocoder exists, it also starts GetAddressTask, which reverse-geocodes that fix in the
 * background and adds a second marker titled with the address. Tapping the title view animates
 * back to the place. locPosition is written before the task starts and read in its onPostExecute.
 */
package uz.AfishaMedia.afisha.vendors.gmaps.controllers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.locations.Locations;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;

public class GMapActivity extends SectionsActivity
        implements GoogleMap.OnMyLocationButtonClickListener, View.OnClickListener {


    /**
     * One zoom level serves all three camera moves, so the first view, the jump to the device and
     * the return to the place share a scale.
     */
    private float zoom = 16;

    private TextView resetLocation;
    private String objectTitle = "";

    /**
     * Both coordinates stay 0 when no extras arrive, which puts the marker at latitude 0,
     * longitude 0.
     */
    private double longitude = 0;
    private double latitude = 0;
    private String objectAddress = "";

    private LatLng locPosition;
    private LatLng objectPosition;

    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras are read as strings and parsed. A missing key falls back to "0", so a missing
            // "latitude" gives 0.0.
            longitude = Double.parseDouble(bundle.getString("longitude", "0"));
            latitude = Double.parseDouble(bundle.getString("latitude", "0"));
            objectTitle = bundle.getString("title", "");
            objectAddress = bundle.getString("address", "");
        }
        titleController = objectTitle;
        // If inflating the layout throws, the activity finishes and returns before the map
        // fragment is looked up.
        try {
            setContentView(R.layout.activity_page_map);
        } catch (Exception e) {
            finish();
            return;
        }

        // A null map from getMap selects the toast-and-finish branch below.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gmaps)).getMap();
        if (map != null) {
            objectPosition = new LatLng(latitude, longitude);

            resetLocation = (TextView) findViewById(R.id.reset_location);
            resetLocation.setText(objectTitle);

            // showInfoWindow opens the title and address bubble without waiting for a tap.
            map.addMarker(new MarkerOptions().position(objectPosition).title(objectTitle).snippet(objectAddress)).showInfoWindow();
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setCompassEnabled(false);
            map.setMyLocationEnabled(true);
            // Taps on the my-location button now reach onMyLocationButtonClick.
            map.setOnMyLocationButtonClickListener(this);


            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(objectPosition)
                    .zoom(zoom)
                    .build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);


            // moveCamera jumps without animation, so the first frame already shows the place.
            map.moveCamera(cameraUpdate);
            resetLocation.setOnClickListener(this);
        } else {
            Toast.makeText(this, "Google Maps not available", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Returning true tells the map that the tap was handled, so its own centring is skipped.
     * False, returned when no usable fix exists, lets the default behaviour run after the toast.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        Locations locations = system.location;
        locations.updateCurrentLocation();

        Boolean handled = true;

        // A fix is usable only if it has a last Location and neither coordinate is exactly 0.
        if (locations.latitude != 0 && locations.longitude != 0 && locations.mLastLocation != null) {
            // Kept in a field because GetAddressTask.onPostExecute later places the address marker
            // here.
            locPosition = new LatLng(locations.latitude, locations.longitude);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(locPosition)
                    .zoom(zoom)
                    .build();


            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            map.setMyLocationEnabled(true);
            // Geocoder.isPresent only exists from Gingerbread on, so the version check runs first
            // and short-circuits on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Geocoder.isPresent()) {
                (new GetAddressTask(this)).execute(locations.mLastLocation);
            }
        } else {
            Toast.makeText(this, getString(R.string.location_services_unavailable), Toast.LENGTH_SHORT).show();
            handled = false;
        }


        return handled;
    }

    /**
     * Clicking the title view returns the camera to the place at the shared zoom.
     */
    @Override
    public void onClick(View view) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(objectPosition)
                .zoom(zoom)
                .build();


        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Made visible only after the parent has built the menu.
        mSharebar.setVisible(true);
        return true;
    }

    /**
     * Reverse-geocodes one Location off the UI thread. It returns "address line, locality", or
     * null when lookup fails or finds nothing, and null adds no marker.
     */
    private class GetAddressTask extends AsyncTask<Location, Void, String> {
        Context mContext;

        public GetAddressTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(Location... params) {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            String address = null;

            Location loc = params[0];
            List<Address> addresses = null;
            try {
                // Asks for at most one result, and only the first is used.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
                return address;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return address;
            }
            if (addresses != null && addresses.size() > 0) {
                Address a = addresses.get(0);
                // With first address line "12 Main St" and locality "Old Town", the title becomes
                // "12 Main St, Old Town". With no address lines, the first part is empty.
                address = String.format("%s, %s", a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "", a.getLocality());
            }
            return address;

        }

        @Override
        protected void onPostExecute(String address) {
            // Runs on the UI thread and uses the current locPosition, which a later button tap may
            // already have replaced.
            if (address != null)
                map.addMarker(new MarkerOptions().position(locPosition).title(address)).showInfoWindow();
        }
    }


}
