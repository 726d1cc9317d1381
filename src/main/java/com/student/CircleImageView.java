/*
 * Adds no behaviour to the view-package CircleImageView; each of its three constructors hands its
 * arguments straight to the matching super constructor, so it inflates from layout XML like the
 * parent.
 */
package com.student;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round picture under the student screens' name.
 */
public class CircleImageView extends com.student.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
