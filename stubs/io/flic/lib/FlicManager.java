// Stand-in for the Flic (v1) button SDK (io.flic.lib, not served by Maven Central): holds the
// credentials this app registers with; button events are delivered to the app only once they are
// set.
package io.flic.lib;

public final class FlicManager {
    private static String appId;
    private static String appSecret;
    private static String appName;

    private FlicManager() {
    }

    public static void setAppCredentials(String appId, String appSecret, String appName) {
        FlicManager.appId = appId;
        FlicManager.appSecret = appSecret;
        FlicManager.appName = appName;
    }

    static boolean hasAppCredentials() {
        return appId != null && appSecret != null && appName != null;
    }
}
