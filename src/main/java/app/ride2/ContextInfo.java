package app.ride2;

import android.content.Context;

import java.util.UUID;

import app.net.EucWorldApi;

import net.pelbetor.eucworld.R;

/**
 * The app's identities with outside services (Flic app credentials, the Pebble watch app) and the
 * addresses of its web pages, all on the server EucWorldApi talks to.
 */
public final class ContextInfo {
    // Identifies the companion watch app in PebbleKit messages
    public static final UUID PEBBLE_APP_UUID = UUID.fromString("5c1d4a52-2b1e-4f0c-9a3e-6e7d8b9c0a11");

    private ContextInfo() {
    }

    public static String flicAppId(Context context) {
        return context.getString(R.string.flic_app_id);
    }

    public static String flicAppSecret(Context context) {
        return context.getString(R.string.flic_app_secret);
    }

    // The server's address without the trailing slash; callers append "/path"
    public static String getBaseUrl() {
        String url = EucWorldApi.baseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getServerUrl() {
        return getBaseUrl();
    }

    public static String getWebsiteUrl() {
        return getBaseUrl();
    }
}
