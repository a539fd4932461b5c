package app.net;

import android.content.Context;

import net.pelbetor.eucworld.Settings;

/** Signs a user in the way a restart does: the stored user data that EucWorldApi.init loads. */
public final class TestUser {
    private TestUser() {}

    public static void signIn(Context context, int id) {
        store(context, "{\"id\":" + id + ",\"username\":\"rider\",\"email\":\"rider@example.org\",\"apiKey\":\"key\","
                + "\"rank\":1,\"supportLog\":0,\"premiumValidTo\":0,\"offline\":1,\"offlineValidTo\":2000000000}");
    }

    /** Stored data that is no longer valid leaves no user. */
    public static void signOut(Context context) {
        store(context, "{\"id\":0,\"username\":\"\",\"email\":\"\",\"apiKey\":\"\",\"rank\":0,\"supportLog\":0,"
                + "\"premiumValidTo\":0,\"offline\":0,\"offlineValidTo\":0}");
    }

    private static void store(Context context, String json) {
        Settings.init(context);
        Settings.prefs().edit().putString("userdata", json).commit();
        EucWorldApi.init(context);
    }
}
