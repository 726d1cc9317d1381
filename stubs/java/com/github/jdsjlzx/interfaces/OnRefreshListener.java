package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for LRecyclerView's refresh listener (com.github.jdsjlzx, served nowhere).
 */
public interface OnRefreshListener {
    void onRefresh();
}
