// Stand-in for Play services' GoogleMap: keeps the camera and lists the markers as rows of a plain view,
// under a "my location" row that calls the listener.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private final LinearLayout view;
    private final TextView myLocationButton;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(LinearLayout view) {
        this.view = view;
        myLocationButton = new TextView(view.getContext());
        myLocationButton.setText("My location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's result is ignored, so the camera never recentres on the device,
                // as a real map does when the listener returns false.
                if (myLocationButtonClickListener != null && uiSettings.isMyLocationButtonEnabled())
                    myLocationButtonClickListener.onMyLocationButtonClick();
            }
        });
        view.addView(myLocationButton);
    }

    public Marker addMarker(MarkerOptions options) {
        TextView row = new TextView(view.getContext());
        view.addView(row);
        return new Marker(options, row);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    // No map to animate: the camera just moves.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Null until the camera is first moved; a real map always reports a position.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
