package cn.jiguang.core.config;

import org.json.JSONObject;

// The SDK core's state: ready once it has registered and holds its identity. Nothing registers
// it in this app, so it is never ready.
public final class CoreConfig {

    /**
     * Private and never assigned in this class, so isReady is false and getIdentity returns null.
     */
    private static JSONObject identity;

    public static boolean isReady() {
        return identity != null;
    }

    public static JSONObject getIdentity() {
        return identity;
    }
}
