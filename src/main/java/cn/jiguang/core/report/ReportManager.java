package cn.jiguang.core.report;

import android.content.Context;

import cn.jiguang.analytics.settings.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Keeps the data waiting to be reported. This app has no report server, so report sends nothing.
public final class ReportManager {

    // the size in bytes of the data waiting for the next report
    private static long dataSize;

    // stores the json under the name; null clears it
    public static void writeJson(Context context, String name, JSONObject json) {
        // Storing null removes the key from the preferences, so readJson returns null afterwards.
        SettingsStore.getInstance().putString(context, name, json == null ? null : json.toString());
    }

    public static JSONObject readJson(Context context, String name) {
        String text = SettingsStore.getInstance().getString(context, name, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void report(Context context, JSONArray data) {
    }

    public static void updateDataSize(Context context, long size) {
        // Replaces the earlier size rather than adding to it.
        dataSize = size;
    }
}
