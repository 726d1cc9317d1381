package cn.jiguang.core.helper;

import android.content.Context;

import org.json.JSONObject;

// Sends the SDK's reports. This app has no report server, so it sends nothing.
public final class ReportSender {

    /**
     * Drops the report, with no error and nothing queued.
     */
    public static void send(Context context, JSONObject report) {
    }
}
