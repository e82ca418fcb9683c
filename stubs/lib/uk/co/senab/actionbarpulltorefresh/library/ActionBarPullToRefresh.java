// Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh: the chained set-up of a PullToRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {
        private int[] viewIds;
        private OnRefreshListener listener;
        private PullToRefreshLayout layout;

        public SetupWizard allChildrenArePullable() {
            viewIds = null;
            return this;
        }

        /**
         * Ids of views inside the layout; only these start a refresh.
         */
        public SetupWizard theseChildrenArePullable(int... viewIds) {
            this.viewIds = viewIds;
            return this;
        }

        /**
         * After setup this also replaces the layout's listener, so listener(null) detaches it.
         */
        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            if (layout != null) layout.listener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            this.layout = layout;
            layout.viewIds = viewIds;
            layout.listener = listener;
        }
    }
}
