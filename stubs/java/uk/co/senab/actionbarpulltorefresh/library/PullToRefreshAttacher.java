package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stand-in for ActionBar-PullToRefresh (served nowhere): a downward drag on a registered view that
 * shows its first row starts one refresh, which lasts until setRefreshComplete. The view still
 * gets its own touch handling.
 */
public class PullToRefreshAttacher {

    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }

    private final int touchSlop;
    private View refreshingView;
    private OnRefreshListener refreshingListener;
    private boolean refreshing;

    /**
     * Unlike the library, no header is added, so a refresh shows nothing over the action bar.
     */
    protected PullToRefreshAttacher(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void addRefreshableView(final View view, final OnRefreshListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                        && event.getY() - downY > touchSlop && !v.canScrollVertically(-1)) {
                    refreshingView = v;
                    refreshingListener = listener;
                    setRefreshing(true);
                }
                return false;
            }
        });
        refreshingView = view;
        refreshingListener = listener;
    }

    /**
     * Starts a refresh of the last registered view, as a pull would; false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing && refreshingListener != null) {
            this.refreshing = true;
            refreshingListener.onRefreshStarted(refreshingView);
        } else if (!refreshing) {
            this.refreshing = false;
        }
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }
}
