/*
 * Registers the activity with AppManager in onCreate and removes it in onDestroy, and between
 * those two calls holds an AppService client and a PullToRefreshAttacher for subclasses to use.
 */
package com.solnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solnelix.android.AppManager;
import com.solnelix.android.service.pethttp.AppService;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshAttacher;

/**
 * Base of every screen: the backend client, the pull-to-refresh attacher and the activity stack.
 */
public class BaseTop extends AppCompatActivity {

    protected AppService service2;
    protected PullToRefreshAttacher mPullToRefreshAttacher;

    /**
     * service2 and mPullToRefreshAttacher stay null until this runs, so subclasses must call
     * super.onCreate before using either of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        service2 = AppService.getInstance(this);
        mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
    }

    public PullToRefreshAttacher getPullToRefreshAttacher() {
        return mPullToRefreshAttacher;
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        // Passes this activity to AppService.stop before super.onDestroy, so the call runs before
        // the base class tears the activity down.
        AppService.getInstance(this).stop(this, true);
        super.onDestroy();
    }
}
