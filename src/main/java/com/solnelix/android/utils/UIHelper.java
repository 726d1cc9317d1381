/*
 * Opens PictureShow with the URLs in "src" and the start page in "crItem".
 */
package com.solnelix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnelix.android.ui.activity.common.PictureShow;

public class UIHelper {

    /** Shows the pictures full screen, from page crItem. */
    public static void toPictureShow(Context context, String[] urls, int crItem) {
        Intent intent = new Intent(context, PictureShow.class);
        intent.putExtra("src", urls);
        intent.putExtra("crItem", crItem);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toPictureShow(Context context, String[] urls, boolean fromSmall) {
        // fromSmall is not used; this always opens at the first picture.
        toPictureShow(context, urls, 0);
    }
}
