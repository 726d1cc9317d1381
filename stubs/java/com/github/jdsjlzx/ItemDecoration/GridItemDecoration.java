package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for LRecyclerView's grid divider (com.github.jdsjlzx, served nowhere): a gap of the
 * colour to the right of each cell (horizontal, pixels) and under it (vertical, pixels). The rows
 * LRecyclerViewAdapter adds (negative view types) get none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;
    private final Paint paint = new Paint();

    private GridItemDecoration(int horizontal, int vertical, int color) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        paint.setColor(color);
    }

    private static boolean isDataRow(View view, RecyclerView parent) {
        return parent.getChildViewHolder(view).getItemViewType() >= 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isDataRow(view, parent)) {
            outRect.set(0, 0, horizontal, vertical);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isDataRow(child, parent)) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontal,
                        child.getBottom() + vertical, paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + vertical, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontal;
        private int vertical;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setVertical(int pixels) {
            vertical = pixels;
            return this;
        }

        public Builder setHorizontal(int pixels) {
            horizontal = pixels;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontal, vertical, color);
        }
    }
}
