package cn.jiguang.log;

import android.util.Log;

// The SDK's log: every level goes to android.util.Log. cn.jpush.android.storage.Logger extends it.
public class Logger {

    /**
     * Protected, so only subclasses such as the push part's Logger can be made. All methods are
     * static.
     */
    protected Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    // a warning meant for the app's developer (a misuse of the SDK)
    public static void devWarn(String tag, String msg) {
        // Logs at warn level, the same as warn. Only the method name tells them apart.
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * alert and critical both log at error level, exactly like error.
     */
    public static void alert(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void critical(String tag, String msg) {
        Log.e(tag, msg);
    }
}
