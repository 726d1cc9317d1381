/*
 * Extends the richeditor library's editor without adding behaviour; each constructor passes its
 * arguments unchanged to the matching superclass constructor.
 */
package com.student.view;

import android.content.Context;
import android.util.AttributeSet;

public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
