package com.solnelix.android.utils.cache;

import android.content.Context;

import com.solnelix.android.utils.Jsoner;

import com.alibaba.fastjson.JSON;

/**
 * Keeps Cache entries on the device, one preferences file keyed by url.
 */
public class CacheService {

    private static final String FILE = "cache";

    /** The entry kept under url; null when there is none. */
    public static Cache getCache(Context context, String url) {
        // No entry and an unreadable entry both give null.
        return Jsoner.parseObjectAgency(
                context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(url, null), Cache.class);
    }

    public static void saveOrUpdate(Context context, Cache cache) {
        // The entry replaces any under the same url; apply writes in the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(cache.getUrl(), JSON.toJSONString(cache)).apply();
    }
}
