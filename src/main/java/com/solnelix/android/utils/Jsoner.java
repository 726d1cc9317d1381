package com.solnelix.android.utils;

import com.alibaba.fastjson.JSON;

public class Jsoner {

    /** The object in the JSON text; null for null, empty or bad text. */
    public static <T> T parseObjectAgency(String text, Class<T> type) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
