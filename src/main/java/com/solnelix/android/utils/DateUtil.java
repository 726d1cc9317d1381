package com.solnelix.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the app. Each method takes the text of a millisecond stamp (or of a date) as the
 * callers build it with ""+x, and answers "" or 0 for null or junk instead of throwing.
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, String ms) {
        // A text with "-" is taken as an already formatted date and returned as it is; a negative
        // stamp also has a "-". null gives "".
        if (ms == null || ms.contains("-")) {
            return ms == null ? "" : ms;
        }
        try {
            // A new formatter each call, since SimpleDateFormat keeps state between calls; "abc"
            // gives "".
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(ms.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** "yyyy-MM-dd HH:mm"; a text that already holds a date passes unchanged. */
    public static String stampToDate(String ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** "yyyy-MM-dd". */
    public static String stampToDate2(String ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** "MM-dd". */
    public static String stampToDateM(String ms) {
        return format("MM-dd", ms);
    }

    /** The day of a course date, given as "yyyy-MM-dd" or as a stamp. */
    public static String getTimeStr(String date) {
        String day = stampToDate2(date);
        // Only the first ten characters, "yyyy-MM-dd", are kept; anything else gives "".
        return day.matches("\\d{4}-\\d{2}-\\d{2}.*") ? day.substring(0, 10) : "";
    }

    /** "HH:mm". */
    public static String times(String ms) {
        // Unlike stampToDate, a date text gives "" here, not the text itself.
        if (ms != null && ms.contains("-")) {
            return "";
        }
        return format("HH:mm", ms);
    }

    /** "HH:mm" of the stamp plus the minutes. */
    public static String timesAdd(String ms, Integer minutes) {
        try {
            // A null minutes counts as 0; 60000L keeps the product in long, so 90 minutes adds
            // 5,400,000 ms. A null or bad ms gives "".
            long end = Long.parseLong(ms.trim()) + (minutes == null ? 0 : minutes) * 60000L;
            return times("" + end);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The stamp of "yyyy-MM-dd HH:mm:ss", as text. */
    public static String dateToStamp(String date) {
        long stamp = dateToStamp2(date);
        // 0 marks a failed parse, so the stamp 0 itself also comes out as "".
        return stamp == 0 ? "" : "" + stamp;
    }

    public static long dateToStamp2(String date) {
        Date parsed = stringToDate(date);
        return parsed == null ? 0 : parsed.getTime();
    }

    public static long dateToStamps(String date) {
        return dateToStamp2(date);
    }

    public static Date stringToDate(String date) {
        try {
            return date == null ? null : new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToString(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }
}
