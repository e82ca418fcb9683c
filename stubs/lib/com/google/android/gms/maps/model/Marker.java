// Stand-in for Play services' Marker: one row of the stand-in map's view, showing its title.
package com.google.android.gms.maps.model;

import android.widget.TextView;

public final class Marker {

    private final MarkerOptions options;
    private final TextView view;

    public Marker(MarkerOptions options, TextView view) {
        this.options = options;
        this.view = view;
        view.setText(options.title);
    }

    /**
     * The info window is the snippet shown under the title.
     */
    public void showInfoWindow() {
        view.setText(options.snippet == null ? options.title : options.title + "\n" + options.snippet);
    }
}
