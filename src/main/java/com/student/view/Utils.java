package com.student.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class Utils {

    /** The text with [start, end) in the size (px) and colour given; end is cut to the text. */
    public static CharSequence setSpan1(String text, int start, int end, int textSizePx, String colour) {
        SpannableString span = new SpannableString(text);
        // Only end is cut, so start must still lie between 0 and the cut end, or setSpan throws.
        end = Math.min(end, text.length());
        span.setSpan(new AbsoluteSizeSpan(textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // parseColor takes forms like "#RRGGBB" and throws IllegalArgumentException for a colour
        // it cannot read.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(colour)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text with [start, end) struck through. */
    public static CharSequence setSpan2(CharSequence text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // As in setSpan1, an end past the text is cut: "¥199" with 0 to 10 strikes all four
        // characters.
        span.setSpan(new StrikethroughSpan(), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The HTML with its pictures fitted to the width; "" for null. */
    public static String getNewContent(String html) {
        if (html == null) {
            return "";
        }
        // height:auto keeps each picture's shape once max-width shrinks it.
        return "<style>img{max-width:100%;height:auto}</style>" + html;
    }
}
