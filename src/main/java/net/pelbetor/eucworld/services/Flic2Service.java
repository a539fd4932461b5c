/*
 * Keeps up to two Flic 2 buttons connected while the service runs and turns their events into app
 * actions. Their addresses come from the settings keys "flic2_address" and "flic2_address_2". In
 * beta mode, onCreate connects the buttons, registers a receiver that reconnects them on request,
 * and goes foreground. Outside beta mode the service stops itself. One listener maps each callback
 * to slot 0 or 1 through findSlot, updates the static battery and connection arrays, and sends
 * clicks to AppUtils.dispatchAction using per-slot settings. The static state and instance let
 * Companion report status without binding, and onDestroy clears both slots and the instance.
 */
package net.pelbetor.eucworld.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import app.ride2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.utils.NotificationUtil;

import logging.AppLog;

import flic.Button;
import flic.BatteryInfo;
import flic.ButtonCallbacks;
import flic.FlicManager;

import kotlin.text.StringsKt;

/**
 * Service used for connection with Flic 2 buttons and listening for click events.
 *
 * Properties:
 * batteryLevels - integer array of button battery levels (0-100%), -1 if not known yet (at startup) or when the button is disconnected
 * connectedFlags - boolean array of button connection status
 * buttons - array of references to the Button objects from SDK
 */
public final class Flic2Service extends Service {

    /**
     * Shared static status arrays indexed by slot, where 0 is the first configured address and 1
     * the second. Being static, they are not tied to one service object, so clearSlot and
     * onDestroy reset them explicitly.
     */
    private static final boolean[] connectedFlags = {false, false};
    private static final int[] batteryLevels = {-1, -1};
    /**
     * Per-instance SDK button references whose index matches the slot arrays. An entry is null
     * when its slot has no configured address or the manager returned no button.
     */
    private final Button[] buttons = new Button[2];
    /**
     * Set in onCreate only in beta mode and cleared in onDestroy; Companion.isServiceRunning and
     * isButtonPresent depend on it.
     */
    private static Flic2Service instance;
    public static final Companion Companion = new Companion();

    /**
     * One listener serves both buttons. Each callback resolves the slot from the button's address
     * against the current settings rather than from the buttons array, so a button whose address
     * no longer matches either setting maps to -1 and leaves the status arrays untouched.
     */
    private final ButtonCallbacks buttonListener = new ButtonCallbacks() {
        @Override
        public void onBatteryLevelUpdated(Button button, BatteryInfo batteryInfo) {
            if (button != null) {
                Context context = Flic2Service.this;
                if (batteryInfo != null) {
                    // The slot can be -1 here for an unconfigured button; it is then only used for logging.
                    int slot = Flic2Service.Companion.findSlot(context.getApplicationContext(), button.getAddress());
                    AppLog.logger.info("Button #%d (%s) battery voltage is %.2f V (%d %%)", slot, button.getAddress(),
                            batteryInfo.getVoltage(), batteryInfo.getPercentage());
                    if (slot > -1) {
                        Flic2Service.getBatteryLevels()[slot] = batteryInfo.getPercentage();
                    }
                }
            }
        }

        @Override
        public void onButtonClick(Button button, boolean queued, boolean lastQueued, long timestamp,
                                  boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
            int slot = Flic2Service.Companion.findSlot(Flic2Service.this.getApplicationContext(), button.getAddress());
            if (slot > -1) {
                // A queued click is dropped when it happened more than 3000 ms before the button's
                // ready time. For example, ready at 10000 with a click at 6000 gives 4000 and is
                // rejected, while a click at 8000 gives 2000 and is dispatched.
                if (queued && button.getReadyTimestamp() - timestamp > 3000L) {
                    AppLog.logger.debug("Rejecting queued event older than 3 seconds from button #%d (%s)", slot, button.getAddress());
                    return;
                }
                Bundle bundle = new Bundle();
                String settingKey;
                int action;
                // Each click kind reads its own setting, with a "_2" suffix for slot 1, and a
                // missing setting yields action 0. An event that is neither single, double nor
                // hold also yields 0, and that 0 is still passed to dispatchAction.
                if (isSingleClick) {
                    AppLog.logger.info("Single click from button #%d (%s)", slot, button.getAddress());
                    settingKey = slot == 0 ? "flic_action_single" : "flic_action_single_2";
                    action = Settings.getIntFromString(settingKey, 0);
                } else if (isDoubleClick) {
                    AppLog.logger.info("Double click from button #%d (%s)", slot, button.getAddress());
                    settingKey = slot == 0 ? "flic_action_double" : "flic_action_double_2";
                    action = Settings.getIntFromString(settingKey, 0);
                } else if (!isHold) {
                    action = 0;
                } else {
                    AppLog.logger.info("Click and hold from button #%d (%s)", slot, button.getAddress());
                    settingKey = slot == 0 ? "flic_action_hold" : "flic_action_hold_2";
                    action = Settings.getIntFromString(settingKey, 0);
                }
                // Action 1 uses the horn settings configured for this button
                if (action == 1) {
                    // Horn mode defaults to 0. Only mode 2 with the custom-sound flag set adds a
                    // "name" entry holding the per-slot sound key; every other case sends just
                    // "mode".
                    int hornMode = Settings.getIntFromString(slot == 0 ? "flic_horn_mode" : "flic_horn_mode_2", 0);
                    bundle.putInt("mode", hornMode);
                    if (hornMode == 2 && Settings.getBoolean(slot == 0 ? "flic_use_custom_horn_sound" : "flic_use_custom_horn_sound_2",
                            false)) {
                        bundle.putString("name", slot == 0 ? "horn_flic_sound" : "horn_flic_sound_2");
                    }
                }
                Context applicationContext = Flic2Service.this.getApplicationContext();
                // The bundle is empty for every action except 1.
                AppUtils.dispatchAction(action, applicationContext, bundle);
            } else {
                AppLog.logger.warn("Click event from paired but unconfigured button (%s)", button.getAddress());
            }
        }

        @Override
        public void onConnect(Button button) {
            int slot = Flic2Service.Companion.findSlot(Flic2Service.this.getApplicationContext(), button.getAddress());
            // The slot may be -1 here and is logged as is. Only a configured slot records the last
            // known battery percentage and sets the connected flag.
            AppLog.logger.info("Button #%d (%s) connected; last known battery voltage was %.2f V (%d %%)", slot, button.getAddress(),
                    button.getLastKnownBattery().getVoltage(), button.getLastKnownBattery().getPercentage());
            if (slot > -1) {
                Flic2Service.getBatteryLevels()[slot] = button.getLastKnownBattery().getPercentage();
                Flic2Service.getConnectedFlags()[slot] = true;
            }
        }

        @Override
        public void onDisconnect(Button button) {
            int slot = Flic2Service.Companion.findSlot(Flic2Service.this.getApplicationContext(), button.getAddress());
            AppLog.logger.info("Button #%d (%s) disconnected", slot, button.getAddress());
            if (slot > -1) {
                // -1 marks the level as unknown, matching the initial value, so readers of
                // getBatteryLevel must treat a negative result as unknown rather than as a
                // percentage.
                Flic2Service.getBatteryLevels()[slot] = -1;
                Flic2Service.getConnectedFlags()[slot] = false;
            }
        }

        @Override
        public void onFailure(Button button, int errorCode, int subCode) {
            int slot = Flic2Service.Companion.findSlot(Flic2Service.this.getApplicationContext(),
                    button != null ? button.getAddress() : null);
            AppLog.logger.error("Button #%d (%s) failure; errorCode = %d, subCode = %d", slot,
                    button != null ? button.getAddress() : null, errorCode, subCode);
            if (slot > -1) {
                Flic2Service.getBatteryLevels()[slot] = -1;
                Flic2Service.getConnectedFlags()[slot] = false;
            }
        }

        @Override
        public void onReady(Button button, long timestamp) {
            int slot = Flic2Service.Companion.findSlot(Flic2Service.this.getApplicationContext(), button.getAddress());
            AppLog.logger.info("Button #%d (%s) ready; timestamp = %d", slot, button.getAddress(), timestamp);
        }

        // clearButtonSlot ignores -1, so an unpaired button that matches no configured address is
        // only logged.
        public void onUnpaired(Button button) {
            int slot = Flic2Service.Companion.findSlot(Flic2Service.this.getApplicationContext(), button.getAddress());
            AppLog.logger.info("Button #%d (%s) unpaired", slot, button.getAddress());
            Flic2Service.clearButtonSlot(Flic2Service.this, slot);
        }
    };

    /**
     * Lets other components of the app ask a running service to re-read both addresses from
     * settings and reconnect.
     */
    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("net.pelbetor.eucworld.flic2Connect".equals(action)) {
                Flic2Service.reconnectButtons(Flic2Service.this);
            }
        }
    };

    /**
     * Each slot is cleared first, detaching the listener and disconnecting any previous button,
     * before its address is read again. This way a reconnect never leaves an old button attached
     * to the listener. An empty address leaves the slot cleared.
     */
    private void connectButtons() {
        clearSlot(0);
        String flic2Address = Settings.getString("flic2_address", "");
        if (!Intrinsics.areEqual(flic2Address, "")) {
            buttons[0] = FlicManager.getInstance().getButton(flic2Address);
            if (buttons[0] != null) {
                Button button = buttons[0];
                button.addListener(buttonListener);
                button = buttons[0];
                button.connect();
            }
        }

        clearSlot(1);
        String flic2Address2 = Settings.getString("flic2_address_2", "");
        if (!Intrinsics.areEqual(flic2Address2, "")) {
            buttons[1] = FlicManager.getInstance().getButton(flic2Address2);
            if (buttons[1] != null) {
                Button button = buttons[1];
                button.addListener(buttonListener);
                button = buttons[1];
                button.connect();
            }
        }
    }

    /**
     * Negative indices are ignored, which lets callers pass findSlot's -1 directly. Indices above
     * 1 would throw from the array access.
     */
    private void clearSlot(int slotIndex) {
        if (slotIndex > -1) {
            if (buttons[slotIndex] != null) {
                Button button = buttons[slotIndex];
                button.removeListener(buttonListener);
                button = buttons[slotIndex];
                button.disconnect();
            }

            buttons[slotIndex] = null;
            batteryLevels[slotIndex] = -1;
            connectedFlags[slotIndex] = false;
        }
    }

    public final Button[] getButtons() {
        return buttons;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Outside beta mode the service stops at once without setting the instance or registering
        // the receiver, which is why onDestroy checks the same flag.
        if (EucWorld.betaMode) {
            instance = this;
            this.connectButtons();
            BroadcastReceiver receiver = connectReceiver;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("net.pelbetor.eucworld.flic2Connect");
            // Registered as not exported, so only broadcasts from within this app reach the
            // receiver.
            ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            this.startForeground(369369, NotificationUtil.Companion.buildForegroundNotification(this));
            AppLog.logger.debug("Flic 2 service created");
        } else {
            this.stopSelf();
        }

    }

    @Override
    public void onDestroy() {
        if (EucWorld.betaMode) {
            try {
                // Unregistering throws when the receiver is not registered. Any such exception is
                // ignored so that both slots are still cleared afterwards.
                this.unregisterReceiver(connectReceiver);
            } catch (Exception ignored) {
            }

            this.clearSlot(0);
            this.clearSlot(1);
            instance = null;
            AppLog.logger.debug("Flic 2 service destroyed");
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the service it is not recreated, and the buttons stay
        // disconnected until something starts it again.
        return Service.START_NOT_STICKY;
    }

    /**
     * These static helpers take the service explicitly, so callers need an instance, for example
     * from getInstance, which is null when the service is not running.
     */
    public static final void reconnectButtons(Flic2Service service) {
        service.connectButtons();
    }

    public static final void clearButtonSlot(Flic2Service service, int slotIndex) {
        service.clearSlot(slotIndex);
    }

    /**
     * Returns the live array rather than a copy, so any write by a caller changes the shared
     * state.
     */
    public static final int[] getBatteryLevels() {
        return batteryLevels;
    }

    public static final boolean[] getConnectedFlags() {
        return connectedFlags;
    }

    public static final Flic2Service getInstance() {
        return instance;
    }

    public Flic2Service() {
    }

    public static final class Companion {
        /**
         * Has no bounds check, so slot must be 0 or 1.
         */
        public final int getBatteryLevel(int slot) {
            return getBatteryLevels()[slot];
        }

        /**
         * Compares the address exactly with both stored settings, checking the first slot first,
         * so an address stored under both keys resolves to 0. A null or blank address returns -1
         * before the settings are read, so an empty stored address never matches.
         */
        public final int findSlot(Context context, String macAddress) {
            byte slot;
            if (macAddress != null) {
                if (!StringsKt.isBlank((CharSequence)macAddress)) {
                    if (Intrinsics.areEqual(macAddress, Settings.getString("flic2_address", ""))) {
                        slot = 0;
                    } else {
                        if (Intrinsics.areEqual(macAddress, Settings.getString("flic2_address_2", ""))) {
                            slot = 1;
                        } else {
                            slot = -1;
                        }
                    }

                    return slot;
                }
            }

            slot = -1;
            return slot;
        }

        public final boolean isConnected(int slot) {
            return getConnectedFlags()[slot];
        }

        /**
         * True only between a beta-mode onCreate and the following onDestroy.
         */
        public final boolean isServiceRunning() {
            boolean running;
            if (Flic2Service.getInstance() != null) {
                running = true;
            } else {
                running = false;
            }

            return running;
        }

        /**
         * Returns false when the service is not running. Otherwise it reports whether
         * connectButtons obtained a button for that slot; slot must be 0 or 1.
         */
        public final boolean isButtonPresent(int slot) {
            Flic2Service service = Flic2Service.getInstance();
            Button button;
            if (service != null) {
                Button[] serviceButtons = service.getButtons();
                if (serviceButtons != null) {
                    button = serviceButtons[slot];
                    return button != null;
                }
            }

            button = null;
            return button != null;
        }

        private Companion() {
        }
    }
}
