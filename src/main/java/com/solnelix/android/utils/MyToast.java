/*
 * Passes straight to Toast.makeText, for a string resource or a text; the caller still calls
 * show().
 */
package com.solnelix.android.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
