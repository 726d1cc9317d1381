package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.app.Activity;

/**
 * Stand-in for ActionBar-PullToRefresh's AppCompat flavour: one attacher per screen.
 */
public class PullToRefreshAttacher extends uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher {

    protected PullToRefreshAttacher(Activity activity) {
        super(activity);
    }

    public static PullToRefreshAttacher get(Activity activity) {
        // A new attacher on every call, where the library returns the one already kept for that
        // activity.
        return new PullToRefreshAttacher(activity);
    }
}
