package mabeijianxi.camera;

import android.content.Context;

/**
 * Stand-in for the video-capture SDK (a device library that cannot run here): it records nothing.
 */
public class VCamera {

    public static void setVideoCachePath(String path) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Context context) {
    }
}
