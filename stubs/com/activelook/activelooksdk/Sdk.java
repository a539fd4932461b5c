// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): the
// entry point, which scans for glasses. The glasses in range are those placed there with addNearby
// (the device side: glasses switched on near the phone); a scan reports each of them that is not
// connected. The stand-in glasses never need a firmware or configuration update, so the update
// callbacks given to init are never called.
package com.activelook.activelooksdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.activelook.activelooksdk.types.GlassesUpdate;

import java.util.ArrayList;
import java.util.List;

public final class Sdk {
    private static Sdk instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Glasses> nearby = new ArrayList<>();
    private Consumer<DiscoveredGlasses> onDiscover;

    private Sdk() {
    }

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public static Sdk init(Context context, Consumer<GlassesUpdate> onUpdateStart,
                           Consumer<Pair<GlassesUpdate, Runnable>> onUpdateAvailable,
                           Consumer<GlassesUpdate> onUpdateProgress, Consumer<GlassesUpdate> onUpdateSuccess,
                           Consumer<GlassesUpdate> onUpdateError) {
        return getInstance();
    }

    public void startScan(Consumer<DiscoveredGlasses> onDiscover) {
        this.onDiscover = onDiscover;
        for (Glasses glasses : nearby) {
            advertise(glasses);
        }
    }

    public void stopScan() {
        onDiscover = null;
    }

    // Reported only if the scan is still running when the advertisement arrives.
    private void advertise(Glasses glasses) {
        if (glasses.inRange && !glasses.connected) {
            handler.post(() -> {
                Consumer<DiscoveredGlasses> callback = onDiscover;
                if (callback != null) {
                    callback.accept(new DiscoveredGlasses(glasses));
                }
            });
        }
    }

    // --- the device side ---

    public void addNearby(Glasses glasses) {
        glasses.inRange = true;
        if (!nearby.contains(glasses)) {
            nearby.add(glasses);
        }
        if (onDiscover != null) {
            advertise(glasses);
        }
    }
}
