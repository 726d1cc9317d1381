package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the banner's image loader (com.youth.banner 1.x, served nowhere): the app's
 * subclass shows one item of Banner.setImages in the banner's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
