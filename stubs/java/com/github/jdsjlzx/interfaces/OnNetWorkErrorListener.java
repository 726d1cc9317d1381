package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for LRecyclerView's network-error listener (com.github.jdsjlzx, served nowhere): told
 * when the footer is tapped after a page brought no rows.
 */
public interface OnNetWorkErrorListener {
    void reload();
}
