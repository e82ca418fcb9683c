// Stand-in for Play services' SupportMapFragment: no map tiles, a plain list of the map's markers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(view);
        return view;
    }

    /**
     * null until the view is made, as with the real fragment.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
