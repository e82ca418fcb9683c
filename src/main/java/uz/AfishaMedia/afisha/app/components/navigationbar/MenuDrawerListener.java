/*
 * Callback for drawer row taps; MenuDrawer forwards the list's click arguments to it unchanged.
 */
package uz.AfishaMedia.afisha.app.components.navigationbar;

import android.view.View;
import android.widget.AdapterView;

public interface MenuDrawerListener {

    void onDrawerClick(AdapterView<?> parent, View view, int position, long id);

}
