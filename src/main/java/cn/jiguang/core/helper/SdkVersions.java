package cn.jiguang.core.helper;

// The versions of the SDKs bundled with the app, by SdkType name. None of the bundled pieces
// declares a version, so every lookup gives the caller's fallback.
public final class SdkVersions {

    /**
     * Does nothing, so getVersion works the same whether or not this ran.
     */
    public static void init() {
    }

    public static String getVersion(String sdkName, String fallback) {
        return fallback;
    }
}
