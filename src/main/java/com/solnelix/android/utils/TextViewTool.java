/*
 * Draws expression tags in a text as pictures, using ImageSpans set on a SpannableString.
 */
package com.solnelix.android.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.solnelix.android.ui.activity.chat.ExpressionData;

public class TextViewTool {

    /** Shows text with every expression tag drawn as its picture; "" for null. */
    public static void setContent(Context context, TextView textView, String text) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // imageTags and imageIds are parallel arrays: the tag at index i is drawn with the picture
        // at index i.
        for (int i = 0; i < ExpressionData.imageTags.length; i++) {
            String tag = ExpressionData.imageTags[i];
            // Finds each place the tag occurs, searching again just after the last match, so
            // repeated tags are all drawn.
            for (int at = text.indexOf(tag); at >= 0; at = text.indexOf(tag, at + tag.length())) {
                spannable.setSpan(new ImageSpan(context, ExpressionData.imageIds[i]), at,
                        at + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }
}
