package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Stand-in for LRecyclerView's row long-press listener (com.github.jdsjlzx, served nowhere).
 * The position is the wrapped adapter's, not counting the rows the list adds.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
