package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Stand-in for LRecyclerView's row tap listener (com.github.jdsjlzx, served nowhere). The
 * position is the wrapped adapter's, not counting the rows the list adds.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
