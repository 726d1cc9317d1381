package com.student.StackCardsView;

import android.view.View;
import android.view.ViewGroup;

/**
 * One card of a StackCardsView. It builds its view whenever the stack shows it, so an item swiped
 * away can be shown again later.
 */
public abstract class BaseCardItem {

    /**
     * Must inflate a new view when convertView is null.
     */
    public abstract View getView(View convertView, ViewGroup parent);
}
