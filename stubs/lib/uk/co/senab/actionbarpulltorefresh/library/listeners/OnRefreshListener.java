// Stand-in for ActionBar-PullToRefresh's OnRefreshListener (uk.co.senab.actionbarpulltorefresh.library.listeners).
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

    /**
     * Called once a pull on a pullable view passes the threshold. The view is the one pulled.
     */
    void onRefreshStarted(View view);
}
