// Stand-in for the SherlockNavigationDrawer compat SherlockActionBarDrawerToggle: support-v4's
// ActionBarDrawerToggle (ABS 4.4 uses the native action bar here) taking ActionBarSherlock's MenuItem.
package com.sherlock.navigationdrawer.compat;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActionBarDrawerToggle extends ActionBarDrawerToggle {

    private final DrawerLayout drawerLayout;

    public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                                         int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
    }

    /**
     * The home button opens or closes the drawer. Returns true when it handled the item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home || !isDrawerIndicatorEnabled()) return false;
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }
}
