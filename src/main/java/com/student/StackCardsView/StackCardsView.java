/*
 * rebuild() is the only place that creates children. It removes them all, asks the adapter for up
 * to three fresh views and stacks them with growing offset and shrinking scale. It runs on
 * setAdapter, on setChildWidth and on every adapter change. Touch handling is split in two:
 * onInterceptTouchEvent claims a gesture once it moves sideways past the touch slop, and
 * onTouchEvent then moves and tilts the cover and reports progress. The dragging and dismissing
 * flags gate both, and only rebuild clears dismissing.
 */
package com.student.StackCardsView;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from an adapter, item 0 on top. The top card follows a horizontal drag; past a
 * third of the view's width it flies out and the listeners hear onCardDismiss, else it springs
 * back. The view shows the adapter's items again only when the adapter announces a change, so the
 * listener removes the dismissed item itself.
 */
public class StackCardsView extends FrameLayout {

    /**
     * direction() returns SWIPE_LEFT only for a negative dx, so a zero offset counts as right.
     */
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;

    /** Cards drawn at once: the top one and two below it. */
    private static final int MAX_VISIBLE = 3;
    /**
     * Duration in ms of both the fly-out and the spring-back.
     */
    private static final int ANIMATION_TIME = 200;

    public interface OnCardSwipedListener {
        void onCardScrolled(View view, float progress, int direction);

        void onCardDismiss(int direction);
    }

    /** The cards' source; every change it announces rebuilds the stack. */
    public abstract static class Adapter {
        /**
         * Its observers are the stack views this adapter is set on, and notifyDataSetChanged makes
         * each of them rebuild.
         */
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    private final List<OnCardSwipedListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };
    /**
     * The minimum move in pixels before a drag starts, taken from the system's scaled touch slop.
     */
    private final int touchSlop;
    /**
     * The vertical step between stacked cards: 8dp in pixels, e.g. 24 px at density 3.
     */
    private final float cardOffset;
    private Adapter adapter;
    /**
     * MATCH_PARENT until setChildWidth is called.
     */
    private int childWidth = LayoutParams.MATCH_PARENT;
    /**
     * The top card, which is the last child added; null when the adapter is unset or empty.
     */
    private View cover;
    private float downX, downY;
    /**
     * dismissing stays true after a throw finishes, so touches are ignored until the next rebuild.
     */
    private boolean dragging, dismissing;

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cardOffset = 8 * getResources().getDisplayMetrics().density;
    }

    /** The width of every card in pixels; the cards are centred. */
    public void setChildWidth(int width) {
        childWidth = width;
        rebuild();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener listener) {
        listeners.add(listener);
    }

    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers rebuilds; a null adapter leaves the stack empty.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    /** Throws the top card out to one side, as a finished swipe does. */
    public void removeCover(final int direction) {
        // Ignored with no card or while a throw runs, so a second call starts no second animation
        // or dismiss event.
        if (cover == null || dismissing) {
            return;
        }
        dismissing = true;
        // Listeners are copied before dispatch, so a callback may add a listener without breaking
        // the loop.
        for (OnCardSwipedListener listener : new ArrayList<>(listeners)) {
            listener.onCardScrolled(cover, 1f, direction);
        }
        // The parent's width plus the card's width carries the card fully out of the view from its
        // centred place.
        float distance = getWidth() + cover.getWidth();
        cover.animate().translationX(direction == SWIPE_LEFT ? -distance : distance)
                .setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // An end action runs only when the animation completes; if rebuild cancels
                        // the throw first, no dismiss is reported.
                        for (OnCardSwipedListener listener : new ArrayList<>(listeners)) {
                            listener.onCardDismiss(direction);
                        }
                    }
                }).start();
    }

    private void rebuild() {
        // A throw still under way is dropped: its card is shown again from the adapter.
        if (cover != null) {
            cover.animate().cancel();
        }
        removeAllViews();
        cover = null;
        dismissing = false;
        dragging = false;
        if (adapter == null) {
            return;
        }
        // Shows at most three cards: 5 items show items 0 to 2, and 1 item shows only item 0.
        int shown = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Added from the bottom of the stack up, so item 0 is the last child and drawn on top.
        for (int i = shown - 1; i >= 0; i--) {
            // convertView is always null, so the adapter builds a new view on every rebuild.
            View card = adapter.getView(i, null, this);
            card.setTranslationX(0);
            card.setRotation(0);
            // Card i sits i offsets lower and 5% smaller per step, so card 2 is 16dp down at scale
            // 0.9.
            card.setTranslationY(i * cardOffset);
            card.setScaleX(1 - 0.05f * i);
            card.setScaleY(1 - 0.05f * i);
            LayoutParams params = new LayoutParams(childWidth, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // The same bottom margin of two offsets on every card leaves room for the deepest
            // card's downward shift.
            params.bottomMargin = (int) ((MAX_VISIBLE - 1) * cardOffset);
            addView(card, params);
        }
        if (shown > 0) {
            // The last child added is item 0, which becomes the cover.
            cover = getChildAt(shown - 1);
        }
    }

    private float threshold() {
        // A third of the width, e.g. 300 px on a 900 px view, and at least 1 so dividing by it
        // before layout cannot give infinity.
        return Math.max(1, getWidth() / 3f);
    }

    private static int direction(float dx) {
        return dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (cover == null || dismissing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The move must pass the slop and be wider than it is tall, so vertical gestures
                // stay with the children or a parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null || dismissing) {
            return false;
        }
        // dx is measured from the down point stored by onInterceptTouchEvent or by the ACTION_DOWN
        // case below.
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // This case is reached when no child consumed the down, and returning true keeps
                // the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                cover.setTranslationX(dx);
                // The tilt reaches 15 degrees at a drag of one full width, so 300 px on a 900 px
                // view gives 5 degrees.
                cover.setRotation(15 * dx / Math.max(1, getWidth()));
                for (OnCardSwipedListener listener : new ArrayList<>(listeners)) {
                    // Progress is capped at 1 past the threshold: with a 300 px threshold, a 150
                    // px drag gives 0.5.
                    listener.onCardScrolled(cover, Math.min(1f, Math.abs(dx) / threshold()), direction(dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release past the threshold throws the card; a cancel always springs back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > threshold()) {
                    removeCover(direction(dx));
                } else {
                    cover.animate().translationX(0).rotation(0).setDuration(ANIMATION_TIME).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
