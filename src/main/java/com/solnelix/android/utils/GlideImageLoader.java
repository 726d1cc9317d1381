/*
 * Turns any banner path into text with ""+path and loads it through NetImageTools, with the
 * default photo as placeholder.
 */
package com.solnelix.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.zilunwangluo.education.student.R;

/**
 * Shows the banner's pictures through NetImageTools.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        NetImageTools.getInstance().setImage(imageView, R.drawable.qz_icon_default_photo, "" + path);
    }
}
