package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Stand-in for LRecyclerView (com.github.jdsjlzx, served nowhere): a RecyclerView that refreshes
 * and pages. A downward drag while the first row shows, or refresh(), shows the refresh header and
 * calls onRefresh(); refresh() calls it once the current work on the main thread is done, so a
 * listener set just after still hears it. Coming to rest at the last row calls onLoadMore() with
 * the footer's loading hint, unless a refresh or load runs, load-more is off or there is no more.
 * refreshComplete ends either; setNoMore(true) ends a load and shows the end hint until the next
 * refresh. A load that brought no rows shows the error hint; a tap on it tells the
 * OnNetWorkErrorListener, or loads again when there is none. Header and footer are built in code.
 */
public class LRecyclerView extends RecyclerView {

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int touchSlop;
    private float downY;

    private String loadingHint = "";
    private String noMoreHint = "";
    private String errorHint = "";
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private boolean failed;
    private int countBeforeLoad;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnNetWorkErrorListener netWorkErrorListener;
    private LRecyclerViewAdapter wrapper;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header = row(context, padding);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        header.addView(headerProgress);
        footer = row(context, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setPadding(padding, 0, 0, 0);
        footer.addView(footerProgress);
        footer.addView(footerText);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!failed) {
                    return;
                }
                if (netWorkErrorListener != null) {
                    netWorkErrorListener.reload();
                } else {
                    startLoadMore();
                }
            }
        });
    }

    private static LinearLayout row(Context context, int padding) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        row.setVisibility(GONE);
        return row;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapper != null) {
            wrapper.refreshHeader = header;
            wrapper.footer = footer;
        }
        super.setAdapter(adapter);
        spanListRows();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanListRows();
    }

    /** In a grid the header and footer rows take the whole width. */
    private void spanListRows() {
        if (wrapper != null && getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            final LRecyclerViewAdapter adapter = wrapper;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getItemViewType(position) < 0 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** Colours are resource ids: the spinner, the hint text (the header has none) and the background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        headerProgress.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), indicatorColor), PorterDuff.Mode.SRC_IN);
        header.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerProgress.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), indicatorColor), PorterDuff.Mode.SRC_IN);
        footerText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadingHint = loading;
        noMoreHint = noMore;
        errorHint = noNetWork;
        updateFooter();
    }

    /** There is one spinner here, whatever the style number. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        netWorkErrorListener = listener;
    }

    public void refresh() {
        if (refreshing) {
            return;
        }
        setRefreshing(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && refreshListener != null) {
                    refreshListener.onRefresh();
                } else if (refreshing) {
                    setRefreshing(false);
                }
            }
        });
    }

    /** Ends a refresh or a load; the page size is the caller's own measure of a short page. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            setRefreshing(false);
        }
        if (loadingMore) {
            loadingMore = false;
            failed = !noMore && wrapper != null && wrapper.innerCount() <= countBeforeLoad;
        }
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        failed = false;
        updateFooter();
    }

    private void setRefreshing(boolean on) {
        refreshing = on;
        if (on) {
            noMore = false;
            failed = false;
        }
        header.setVisibility(on ? VISIBLE : GONE);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
        if (on) {
            scrollToPosition(0);
        }
        updateFooter();
    }

    private void startLoadMore() {
        loadingMore = true;
        failed = false;
        countBeforeLoad = wrapper != null ? wrapper.innerCount() : 0;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        boolean show = loadMoreEnabled && (loadingMore || noMore || failed);
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        footerText.setText(loadingMore ? loadingHint : noMore ? noMoreHint : errorHint);
        if (show != (footer.getVisibility() == VISIBLE)) {
            footer.setVisibility(show ? VISIBLE : GONE);
            if (wrapper != null) {
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullRefreshEnabled
                && !refreshing && !loadingMore && event.getY() - downY > touchSlop
                && !canScrollVertically(-1)) {
            refresh();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || loadMoreListener == null
                || refreshing || loadingMore || noMore || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1) {
            startLoadMore();
        }
    }
}
