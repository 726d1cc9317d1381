/*
 * Formats how long ago a date was, comparing it with now and with midnight of today and of
 * yesterday.
 */
package com.solnelix.android.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /** "刚刚", "n分钟前", "n小时前", "昨天", else the day; "" for null. */
    public static String friendly_time(Context context, Date time) {
        if (time == null) {
            return "";
        }
        // Whole minutes, truncated; a time in the future gives a negative value and so "刚刚".
        long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
        Calendar today = Calendar.getInstance();
        // Today's midnight on the device clock.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (!time.before(today.getTime())) {
            // Example: 90 minutes ago but still today gives 90 / 60, so "1小时前".
            return minutes / 60 + "小时前";
        }
        // Moves the cutoff to yesterday's midnight.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (!time.before(today.getTime())) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }
}
