package com.solnelix.android.utils;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

/**
 * GET requests through AQuery, for calls outside AppService.
 */
public class HttpUtil {

    private final AQuery aQuery;

    public HttpUtil(Context context) {
        aQuery = new AQuery(context);
    }

    /** A null callback means the answer is not wanted. */
    public <T> void ajax(String url, Class<T> type, AjaxCallback<T> callback) {
        // An empty callback lets the request go out and drops the answer.
        aQuery.ajax(url, type, callback != null ? callback : new AjaxCallback<T>());
    }
}
