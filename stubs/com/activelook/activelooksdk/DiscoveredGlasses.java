// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): glasses
// found by a scan, not yet connected. Connecting fails when the glasses have gone out of range or
// are already connected.
package com.activelook.activelooksdk;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

public final class DiscoveredGlasses {
    private final Glasses glasses;

    DiscoveredGlasses(Glasses glasses) {
        this.glasses = glasses;
    }

    public String getAddress() {
        return glasses.getAddress();
    }

    public String getName() {
        return glasses.getName();
    }

    public String getManufacturer() {
        return glasses.getManufacturer();
    }

    public void connect(Consumer<Glasses> onConnected, Consumer<DiscoveredGlasses> onConnectionFail,
                        Consumer<Glasses> onDisconnected) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (glasses.inRange && !glasses.connected) {
                glasses.link(onDisconnected);
                onConnected.accept(glasses);
            } else {
                onConnectionFail.accept(this);
            }
        });
    }
}
