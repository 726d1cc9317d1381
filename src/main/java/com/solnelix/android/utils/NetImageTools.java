/*
 * Builds display options and a real URL for each key and hands both to the shared ImageLoader.
 * getRealUrl and getRealImgUrl differ only in which host a bare key is put under.
 */
package com.solnelix.android.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads pictures by their stored keys (or full URLs) through Universal-Image-Loader.
 */
public class NetImageTools {

    private static final String IMAGE_HOST = "http://media.example/";
    private static final String LIBRARY_HOST = "http://library.example/";

    /**
     * Created when the class loads; every caller shares this instance.
     */
    private static final NetImageTools instance = new NetImageTools();

    public interface OnImageLoardFinished {
        void onFinished(String uri, View view, Bitmap loadedImage);
    }

    public static NetImageTools getInstance() {
        return instance;
    }

    public void setImage(ImageView view, int placeholderRes, String url) {
        setImage(view, placeholderRes, url, null);
    }

    public void setImage(ImageView view, int placeholderRes, String url, final OnImageLoardFinished finished) {
        // The same placeholder shows while loading, for an empty URL and on failure; results are
        // kept in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes).cacheInMemory(true).cacheOnDisk(true).build();
        // An empty real URL shows the placeholder as an empty URI.
        ImageLoader.getInstance().displayImage(getRealUrl(url), view, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The optional callback runs only when loading works, not on failure.
                if (finished != null) {
                    finished.onFinished(imageUri, view, loadedImage);
                }
            }
        });
    }

    /** A stored key on the image host; full URLs and local paths as they are. */
    public static String getRealUrl(String key) {
        return realUrl(IMAGE_HOST, key);
    }

    /** A book cover on the library host. */
    public static String getRealImgUrl(String key) {
        return realUrl(LIBRARY_HOST, key);
    }

    private static String realUrl(String host, String key) {
        // "null" is also treated as empty, which is what ""+null gives.
        if (key == null || key.isEmpty() || "null".equals(key)) {
            return "";
        }
        // Keys that already carry an http, https, file, content or drawable scheme are used as
        // they are.
        if (key.matches("^(https?|file|content|drawable)://.*")) {
            return key;
        }
        return key.startsWith("/") ? "file://" + key : host + key;
    }
}
