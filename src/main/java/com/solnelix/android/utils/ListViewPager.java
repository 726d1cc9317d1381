/*
 * Keeps the page counter and a loading flag, and reads the adapter's row count before and after
 * each request. A page has ended when PagerService calls OnServiceFinished.
 */
package com.solnelix.android.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pages a ListView: asks for page 1 at once, then for the next page each time the last row shows
 * and the previous page has finished; a page that adds no rows ends paging.
 */
public class ListViewPager {

    public interface PagerService {
        void getNext(int page, OnServiceFinished next);
    }

    public interface OnServiceFinished {
        void onFinished();
    }

    private final ListView listView;
    private final PagerService service;
    private final View footView;
    private int page;
    private int rowsBefore;
    private boolean loading;
    private boolean ended;

    public ListViewPager(Activity activity, ListView listView, PagerService service) {
        this.listView = listView;
        this.service = service;
        footView = new ProgressBar(activity);
        listView.addFooterView(footView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // visible > 0 skips calls made before any row is laid out; total counts the
                // progress footer, so this fires when the footer comes into view.
                if (visible > 0 && first + visible >= total) {
                    next();
                }
            }
        });
        next();
    }

    private void next() {
        // At most one request runs at a time, and none after paging has ended.
        if (loading || ended) {
            return;
        }
        loading = true;
        // Counts only data rows, not headers or footers, so a page that adds nothing can be told
        // apart.
        rowsBefore = page == 0 ? 0 : rows();
        service.getNext(++page, new OnServiceFinished() {
            @Override
            public void onFinished() {
                // Only this callback clears loading, so a PagerService that never calls onFinished
                // stops paging.
                loading = false;
                // Example: 20 rows before and still 20 after ends paging and removes the spinner.
                if (rows() <= rowsBefore) {
                    ended = true;
                    removeFootView();
                }
            }
        });
    }

    private int rows() {
        return listView.getAdapter() == null ? 0
                : listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    public void removeFootView() {
        // Also callable from outside to stop paging at once.
        ended = true;
        listView.removeFooterView(footView);
    }
}
