/*
 * Wraps one SharedPreferences file for reading and writing longs and strings through a single
 * shared instance. Every call takes a Context and looks the file up again, so the store keeps no
 * state of its own.
 */
package cn.jiguang.analytics.settings;

import android.content.Context;
import android.content.SharedPreferences;

// The analytics settings, kept in the app's private preferences.
public final class SettingsStore {

    private static final SettingsStore instance = new SettingsStore();

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("analytics_settings", Context.MODE_PRIVATE);
    }

    public long getLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public void putLong(Context context, String key, long value) {
        // apply() updates the in-memory copy at once and writes to disk in the background without
        // reporting a failure; putString uses it too.
        preferences(context).edit().putLong(key, value).apply();
    }

    public void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
