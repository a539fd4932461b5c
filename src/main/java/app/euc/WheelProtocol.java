/*
 * Runs a request/response protocol with a wheel controller over a BLE link and keeps the latest
 * decoded readings and settings in static fields of one shared instance. sendFrame turns each
 * request into a framed, checksummed packet, records it as pendingCommand and arms either a reply
 * timeout or, for writes, a short continuation. onDataReceived collects incoming bytes until one
 * whole valid frame echoing the pending request is present, decodes it into fields or observable
 * settings, and calls sendNextCommand, which derives the next request from the previous one. Each
 * connection first runs a fixed init chain and then repeats polling passes until disconnect.
 * Setting writes queued by the public write methods are slipped in between steps once init has
 * finished.
 */
package app.euc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import app.net.EucWorldApi;
import app.ride2.Accumulator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.math.MathKt;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;
import net.pelbetor.eucworld.DevOptions;
import timber.log.Timber;

public final class WheelProtocol extends BleConnection {
    /**
     * Property references in a fixed order that the getters and setters index into: 0 brakelight,
     * 1 knock, 2 ledsMode, 3 lock, 4 pedalSensitivity, 5 speedTiltback, 6 sportsMode. Each
     * delegate call passes its reference, so afterChange learns which setting changed.
     */
    static final KProperty<?>[] properties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WheelProtocol.class, "brakelight", "getBrakelight()Ljava/lang/Boolean;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WheelProtocol.class, "knock", "getKnock()Ljava/lang/Boolean;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WheelProtocol.class, "ledsMode", "getLedsMode()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WheelProtocol.class, "lock", "getLock()Ljava/lang/Boolean;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WheelProtocol.class, "pedalSensitivity", "getPedalSensitivity()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WheelProtocol.class, "speedTiltback", "getSpeedTiltback()Ljava/lang/Float;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WheelProtocol.class, "sportsMode", "getSportsMode()Ljava/lang/Boolean;", 0))};
    /**
     * The single shared object. The constructor is private and every piece of protocol state is
     * static, so all callers drive the same link, buffer and queue.
     */
    public static final WheelProtocol instance = new WheelProtocol();
    /**
     * How long a read request waits for its reply before onCommandTimeout runs.
     */
    private static final int COMMAND_TIMEOUT_MS = 250;
    /**
     * Pause after sending a write (command byte 3) before the chain continues, because writes arm
     * no reply timeout.
     */
    private static final int WRITE_DELAY_MS = 50;
    /**
     * Observable settings start as null, meaning unknown. Every set, including the nulls written
     * by resetState, calls notifyChanged with the old and new values.
     */
    private static final ObservableProperty brakelightDelegate;
    private static final ObservableProperty knockDelegate;
    private static final ObservableProperty ledsModeDelegate;
    private static final ObservableProperty lockDelegate;
    private static final ObservableProperty pedalSensitivityDelegate;
    private static final ObservableProperty speedTiltbackDelegate;
    private static final ObservableProperty sportsModeDelegate;
    /**
     * Smooths rawSpeed into smoothedSpeed on each battery/speed reply. resetState resets it.
     */
    private static final Accumulator averager;
    /**
     * Main-looper handler that runs both the reply timeout and the post-write continuation, so
     * those steps execute on the main thread.
     */
    private static final Handler handler2;
    /**
     * Bytes received so far for the current reply. A frame may arrive in several chunks, so chunks
     * are appended until isResponseValid accepts the whole frame. The buffer is cleared before
     * each new step and on timeout.
     */
    private static final ArrayList<Byte> responseBuffer;
    /**
     * True from connect until the INIT_SPORTS_MODE step completes. While it is true, timeouts
     * resend the same request and queued writes are held back.
     */
    private static boolean initPhase;
    // -1 during the first polling pass, then 0..3 selects the extra reading after tilt/roll
    private static int readCycle;
    /**
     * Writes and their read-backs queued by the write methods. Entries are drained one per
     * exchange, and only after init.
     */
    private static final Queue<PendingCommand> commandQueue;
    /**
     * Kept as fixed Runnable instances so removeCallbacks can cancel exactly these posts. This one
     * is posted after every read; pollRunnable is posted after every write.
     */
    private static final Runnable timeoutRunnable;
    private static final Runnable pollRunnable;
    private static Float smoothedSpeed;
    private static Integer batteryLevel;
    private static Float current;
    private static Float tripDistance;
    private static String firmwareVersion;
    private static Float temperature;
    private static String modelName;
    private static Float reservedReading;
    private static Float remainingRange;
    private static Float roll;
    /**
     * Filled from the INIT_PASSWORD reply; no getter exposes it.
     */
    private static String password;
    /**
     * Built across the three serial replies by concatenation, then used for the model lookup.
     */
    private static String serialNumber;
    private static Float rawSpeed;
    private static Float speedLimit;
    private static Float pitch;
    private static Float distance;
    private static Float voltage;
    /**
     * The request last framed by sendFrame. Replies are matched against it, and the next step is
     * derived from it. Its payload holds the whole sent frame, not just the data bytes.
     */
    private static PendingCommand pendingCommand;

    private WheelProtocol() {
    }

    /**
     * Every request the protocol sends, each bound to the fixed header bytes and default data of
     * its CommandSpec. INIT_ and READ_ pairs such as the two LEDS_MODE entries have identical
     * bytes. They are separate constants so sendNextCommand can tell an init step from a polling
     * step.
     */
    public enum Command {
        INIT_FIRMWARE(new CommandSpec((byte) 9, (byte) 1, (byte) 26, new byte[]{2})),
        INIT_PASSWORD(new CommandSpec((byte) 9, (byte) 1, (byte) 23, new byte[]{6})),
        INIT_SERIAL_1(new CommandSpec((byte) 9, (byte) 1, (byte) 16, new byte[]{6})),
        INIT_SERIAL_2(new CommandSpec((byte) 9, (byte) 1, (byte) 19, new byte[]{6})),
        INIT_SERIAL_3(new CommandSpec((byte) 9, (byte) 1, (byte) 22, new byte[]{2})),
        INIT_SPEED_TILTBACK(new CommandSpec((byte) 9, (byte) 1, (byte) 116, new byte[]{2})),
        INIT_STATUS(new CommandSpec((byte) 9, (byte) 1, (byte) -80, new byte[]{6})),
        INIT_LEDS_MODE(new CommandSpec((byte) 9, (byte) 1, (byte) -58, new byte[]{2})),
        INIT_CONFIG(new CommandSpec((byte) 9, (byte) 1, (byte) -45, new byte[]{2})),
        INIT_PEDAL_SENSITIVITY(new CommandSpec((byte) 9, (byte) 1, (byte) -46, new byte[]{2})),
        INIT_SPORTS_MODE(new CommandSpec((byte) 9, (byte) 1, (byte) 114, new byte[]{2})),
        READ_BATT_SPEED(new CommandSpec((byte) 9, (byte) 1, (byte) -76, new byte[]{4})),
        READ_CONFIG(new CommandSpec((byte) 9, (byte) 1, (byte) -45, new byte[]{2})),
        READ_DIST(new CommandSpec((byte) 9, (byte) 1, (byte) -73, new byte[]{6})),
        READ_LEDS_MODE(new CommandSpec((byte) 9, (byte) 1, (byte) -58, new byte[]{2})),
        READ_PEDAL_SENSITIVITY(new CommandSpec((byte) 9, (byte) 1, (byte) -46, new byte[]{2})),
        READ_SPEED_LIMIT_RANGE(new CommandSpec((byte) 9, (byte) 1, (byte) 37, new byte[]{6})),
        READ_SPEED_TILTBACK(new CommandSpec((byte) 9, (byte) 1, (byte) 116, new byte[]{2})),
        READ_SPORTS_MODE(new CommandSpec((byte) 9, (byte) 1, (byte) 114, new byte[]{2})),
        READ_STATUS(new CommandSpec((byte) 9, (byte) 1, (byte) -80, new byte[]{6})),
        READ_TEMPERATURE(new CommandSpec((byte) 9, (byte) 1, (byte) -69, new byte[]{2})),
        READ_TILT_ROLL(new CommandSpec((byte) 9, (byte) 1, (byte) 97, new byte[]{4})),
        READ_VOLTAGE_CURRENT(new CommandSpec((byte) 9, (byte) 1, (byte) -68, new byte[]{6})),
        /**
         * Writes pass mask 8, which makes the bridge constructor store null data. The two value
         * bytes are supplied per call as a PendingCommand payload instead.
         */
        WRITE_CONFIG(new CommandSpec((byte) 9, (byte) 3, (byte) -45, null, 8, null)),
        WRITE_LEDS_MODE(new CommandSpec((byte) 9, (byte) 3, (byte) -58, null, 8, null)),
        WRITE_LOCK(new CommandSpec((byte) 9, (byte) 3, (byte) 112, null, 8, null)),
        WRITE_PEDAL_SENSITIVITY(new CommandSpec((byte) 9, (byte) 3, (byte) -46, null, 8, null)),
        WRITE_SPEED_TILTBACK(new CommandSpec((byte) 9, (byte) 3, (byte) 116, null, 8, null)),
        WRITE_SPORTS_MODE(new CommandSpec((byte) 9, (byte) 3, (byte) 114, null, 8, null));
        
        private final CommandSpec spec;

        Command(CommandSpec commandSpec) {
            this.spec = commandSpec;
        }

        public final CommandSpec getSpec() {
            return this.spec;
        }
    }

    /**
     * Immutable header of one request. The address, command and argument bytes go into frame
     * positions 3, 4 and 5, and a reply must echo all three to be accepted.
     */
    public static final class CommandSpec {
        private final byte address;
        private final byte argument;
        private final byte command;
        private final byte[] data;

        /**
         * Parameters come in address, command, argument order. An entry such as (9, 1, 26, {2})
         * therefore has command 1 and argument 26, even though the fields are declared in another
         * order.
         */
        public CommandSpec(byte address, byte command, byte argument, byte[] data) {
            this.address = address;
            this.command = command;
            this.argument = argument;
            this.data = data;
        }

        /**
         * Kotlin default-argument bridge: when bit 8 of mask is set, the given data is replaced by
         * null.
         */
        public CommandSpec(byte address, byte command, byte argument, byte[] data, int mask, DefaultConstructorMarker marker) {
            this(address, command, argument, (mask & 8) != 0 ? null : data);
        }

        public final byte getAddress() {
            return this.address;
        }

        public final byte getArgument() {
            return this.argument;
        }

        public final byte getCommand() {
            return this.command;
        }

        public final byte[] getData() {
            return this.data;
        }

        /**
         * Compares the three header bytes by value. Data goes through Intrinsics.areEqual, which
         * for arrays falls back to Object.equals and therefore to instance identity.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CommandSpec)) {
                return false;
            }
            CommandSpec commandSpec = (CommandSpec) obj;
            if (this.address != commandSpec.address || this.command != commandSpec.command || this.argument != commandSpec.argument || !Intrinsics.areEqual(this.data, commandSpec.data)) {
                return false;
            }
            return true;
        }

        /**
         * Folds the three bytes with factor 31, then adds Arrays.hashCode of data, or 0 when data
         * is null.
         */
        public int hashCode() {
            int result = ((this.address * 31 + this.command) * 31 + this.argument) * 31;
            byte[] bytes = this.data;
            return result + (bytes == null ? 0 : Arrays.hashCode(bytes));
        }

        /**
         * Bytes print as signed ints, so an argument built from -80 appears as -80.
         */
        public String toString() {
            byte address = this.address;
            byte command = this.command;
            byte argument = this.argument;
            String arrays = Arrays.toString(this.data);
            return "Request(addr=" + ((int) address) + ", cmd=" + ((int) command) + ", arg=" + ((int) argument) + ", data=" + arrays + ")";
        }
    }

    /**
     * One queued or in-flight request: the command plus the bytes to send. For queued entries the
     * payload is the value or the default data; for pendingCommand it is the complete frame.
     */
    public static final class PendingCommand {
        private final Command command;
        private final byte[] payload;

        /**
         * Bridge constructor. Mask bit 2 replaces payload with the command's default data, and bit
         * 4 drops the callback. Write methods use 4 with an explicit payload; read-backs use 2.
         */
        public PendingCommand(Command command, byte[] payload, ResultCallback resultCallback, int mask, DefaultConstructorMarker marker) {
            this(command, (mask & 2) != 0 ? command.getSpec().getData() : payload, (mask & 4) != 0 ? null : resultCallback);
        }

        // The callback is not retained.
        public PendingCommand(Command command, byte[] payload, ResultCallback resultCallback) {
            this.command = command;
            this.payload = payload;
        }

        public final Command getCommand() {
            return this.command;
        }

        public final byte[] getPayload() {
            return this.payload;
        }

        public final ResultCallback getCallback() {
            return null;
        }
    }

    public interface ResultCallback {
    }

    /**
     * Kotlin default-argument bridges: when mask bit 2 is set, the callback becomes null before
     * the call is delegated.
     */
    public static boolean writeBrakelightConfig$default(WheelProtocol wheelProtocol, boolean enabled, ResultCallback resultCallback, int mask, Object marker) {
        return wheelProtocol.writeBrakelightConfig(enabled, (mask & 2) != 0 ? null : resultCallback);
    }

    public static boolean writeKnockConfig$default(WheelProtocol wheelProtocol, boolean enabled, ResultCallback resultCallback, int mask, Object marker) {
        return wheelProtocol.writeKnockConfig(enabled, (mask & 2) != 0 ? null : resultCallback);
    }

    public static boolean writeLedsMode$default(WheelProtocol wheelProtocol, int mode, ResultCallback resultCallback, int mask, Object marker) {
        return wheelProtocol.writeLedsMode(mode, (mask & 2) != 0 ? null : resultCallback);
    }

    public static boolean writeLock$default(WheelProtocol wheelProtocol, boolean locked, ResultCallback resultCallback, int mask, Object marker) {
        return wheelProtocol.writeLock(locked, (mask & 2) != 0 ? null : resultCallback);
    }

    public static boolean writePedalSensitivity$default(WheelProtocol wheelProtocol, int sensitivity, ResultCallback resultCallback, int mask, Object marker) {
        return wheelProtocol.writePedalSensitivity(sensitivity, (mask & 2) != 0 ? null : resultCallback);
    }

    public static boolean writeSpeedTiltback$default(WheelProtocol wheelProtocol, float speed, ResultCallback resultCallback, int mask, Object marker) {
        return wheelProtocol.writeSpeedTiltback(speed, (mask & 2) != 0 ? null : resultCallback);
    }

    public static boolean writeSportsMode$default(WheelProtocol wheelProtocol, boolean enabled, ResultCallback resultCallback, int mask, Object marker) {
        return wheelProtocol.writeSportsMode(enabled, (mask & 2) != 0 ? null : resultCallback);
    }

    static {
        brakelightDelegate = new ObservableProperty<Boolean>(null) {
            @Override
            protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                WheelProtocol.instance.notifyChanged(property, oldValue, newValue);
            }
        };
        knockDelegate = new ObservableProperty<Boolean>(null) {
            @Override
            protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                WheelProtocol.instance.notifyChanged(property, oldValue, newValue);
            }
        };
        ledsModeDelegate = new ObservableProperty<Integer>(null) {
            @Override
            protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                WheelProtocol.instance.notifyChanged(property, oldValue, newValue);
            }
        };
        lockDelegate = new ObservableProperty<Boolean>(null) {
            @Override
            protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                WheelProtocol.instance.notifyChanged(property, oldValue, newValue);
            }
        };
        pedalSensitivityDelegate = new ObservableProperty<Integer>(null) {
            @Override
            protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                WheelProtocol.instance.notifyChanged(property, oldValue, newValue);
            }
        };
        speedTiltbackDelegate = new ObservableProperty<Float>(null) {
            @Override
            protected void afterChange(KProperty<?> property, Float oldValue, Float newValue) {
                WheelProtocol.instance.notifyChanged(property, oldValue, newValue);
            }
        };
        sportsModeDelegate = new ObservableProperty<Boolean>(null) {
            @Override
            protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                WheelProtocol.instance.notifyChanged(property, oldValue, newValue);
            }
        };
        averager = new Accumulator(0L, 0L, 3, null);
        handler2 = new Handler(Looper.getMainLooper());
        responseBuffer = new ArrayList<>();
        initPhase = true;
        readCycle = -1;
        commandQueue = new LinkedList<>();
        // Run on the main looper through handler2: the timeout calls onCommandTimeout, and the
        // post-write continuation calls sendNextAfterDelay.
        timeoutRunnable = () -> onCommandTimeout();
        pollRunnable = () -> sendNextAfterDelay();
    }

    // Config bits: 1 = knock, 2 = brakelight
    public final boolean writeBrakelightConfig(boolean enabled, ResultCallback resultCallback) {
        // Returns false and queues nothing while disconnected. A true result only means the write
        // and read-back pair was queued, not that the wheel applied it.
        if (!isConnected()) {
            return false;
        }
        Command command = Command.WRITE_CONFIG;
        Queue<PendingCommand> queue = commandQueue;
        WheelProtocol wheelProtocol = instance;
        // Both bits are written together, so the current knock value is folded in. Knock TRUE with
        // enabled gives 1 + 2 = 3; knock null or FALSE with enabled gives 2. An unknown knock
        // value counts as off.
        short value = (short) ((Intrinsics.areEqual(wheelProtocol.getKnock(), Boolean.TRUE) ? 1 : 0) + (enabled ? 2 : 0));
        // The write is queued first and a read-back second. After init, sendNextCommand sends the
        // write, sendFrame posts the 50 ms continuation, and that continuation sends the
        // read-back. Its reply updates the observable setting, which is how listeners learn the
        // result.
        queue.add(new PendingCommand(command, wheelProtocol.toLittleEndian(value), null, 4, null));
        queue.add(new PendingCommand(Command.READ_CONFIG, null, resultCallback, 2, null));
        return true;
    }

    public final boolean writeKnockConfig(boolean enabled, ResultCallback resultCallback) {
        if (!isConnected()) {
            return false;
        }
        Command command = Command.WRITE_CONFIG;
        Queue<PendingCommand> queue = commandQueue;
        WheelProtocol wheelProtocol = instance;
        // Mirror of the brakelight write, keeping the current brakelight bit. Brakelight TRUE with
        // knock disabled sends 2.
        short value = (short) ((enabled ? 1 : 0) + (Intrinsics.areEqual(wheelProtocol.getBrakelight(), Boolean.TRUE) ? 2 : 0));
        queue.add(new PendingCommand(command, wheelProtocol.toLittleEndian(value), null, 4, null));
        queue.add(new PendingCommand(Command.READ_CONFIG, null, resultCallback, 2, null));
        return true;
    }

    public final boolean writeLedsMode(int mode, ResultCallback resultCallback) {
        if (!isConnected()) {
            return false;
        }
        Command command = Command.WRITE_LEDS_MODE;
        Queue<PendingCommand> queue = commandQueue;
        // The mode is narrowed to a short and sent as two little-endian bytes. The READ_LEDS_MODE
        // read-back also takes sendNextCommand's READ_LEDS_MODE branch, so it advances readCycle
        // and fires the update listener as a polling pass would.
        queue.add(new PendingCommand(command, instance.toLittleEndian((short) mode), null, 4, null));
        queue.add(new PendingCommand(Command.READ_LEDS_MODE, null, resultCallback, 2, null));
        return true;
    }

    public final boolean writeLock(boolean locked, ResultCallback resultCallback) {
        if (!isConnected()) {
            return false;
        }
        Command command = Command.WRITE_LOCK;
        Queue<PendingCommand> queue = commandQueue;
        // Lock is read back through READ_STATUS, whose reply carries the lock bit at payload
        // offset 4.
        queue.add(new PendingCommand(command, instance.toLittleEndian((short) (locked ? 1 : 0)), null, 4, null));
        queue.add(new PendingCommand(Command.READ_STATUS, null, resultCallback, 2, null));
        return true;
    }

    public final boolean writePedalSensitivity(int sensitivity, ResultCallback resultCallback) {
        if (!isConnected()) {
            return false;
        }
        Command command = Command.WRITE_PEDAL_SENSITIVITY;
        Queue<PendingCommand> queue = commandQueue;
        // Sensitivity is mirrored around 9 on the way out and again on the way back, so 3 is sent
        // as 6 and reads back as 3. Only 0..9 round-trip: 12 is sent as 3 and reads back as 6.
        queue.add(new PendingCommand(command, instance.toLittleEndian((short) Math.abs(9 - sensitivity)), null, 4, null));
        queue.add(new PendingCommand(Command.READ_PEDAL_SENSITIVITY, null, resultCallback, 2, null));
        return true;
    }

    public final boolean writeSpeedTiltback(float speed, ResultCallback resultCallback) {
        if (!isConnected()) {
            return false;
        }
        Command command = Command.WRITE_SPEED_TILTBACK;
        Queue<PendingCommand> queue = commandQueue;
        // Speed is sent in thousandths, so 25.0 becomes 25000. Values above 32.767 wrap to a
        // negative short but keep the same two bytes, and the read side treats them as unsigned.
        // Speeds up to 65.535 therefore round-trip.
        queue.add(new PendingCommand(command, instance.toLittleEndian((short) MathKt.roundToInt(speed * 1000)), null, 4, null));
        queue.add(new PendingCommand(Command.READ_SPEED_TILTBACK, null, resultCallback, 2, null));
        return true;
    }

    public final boolean writeSportsMode(boolean enabled, ResultCallback resultCallback) {
        if (!isConnected()) {
            return false;
        }
        Command command = Command.WRITE_SPORTS_MODE;
        Queue<PendingCommand> queue = commandQueue;
        // Inverted on the wire: enabled sends 0 and disabled sends 1. This matches the read side,
        // where 0 means enabled.
        queue.add(new PendingCommand(command, instance.toLittleEndian((short) (enabled ? 0 : 1)), null, 4, null));
        queue.add(new PendingCommand(Command.READ_SPORTS_MODE, null, resultCallback, 2, null));
        return true;
    }

    public final Float getSmoothedSpeed() {
        return smoothedSpeed;
    }

    public final Integer getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Delegated getters return null until the first init or read-back reply sets a value, and
     * again after resetState.
     */
    public final Boolean getBrakelight() {
        return (Boolean) brakelightDelegate.getValue(this, properties[0]);
    }

    public final Float getCurrent() {
        return current;
    }

    public final Float getTripDistance() {
        return tripDistance;
    }

    public final String getFirmwareVersion() {
        return firmwareVersion;
    }

    public final Boolean getKnock() {
        return (Boolean) knockDelegate.getValue(this, properties[1]);
    }

    public final String getModelName() {
        return modelName;
    }

    public final Float getRoll() {
        return roll;
    }

    public final String getSerialNumber() {
        return serialNumber;
    }

    public final Float getRawSpeed() {
        return rawSpeed;
    }

    public final Float getTemperature() {
        return temperature;
    }

    public final Float getPitch() {
        return pitch;
    }

    public final Float getDistance() {
        return distance;
    }

    public final Float getVoltage() {
        return voltage;
    }

    public final Float getSpeedLimit() {
        return speedLimit;
    }

    /**
     * Reads an unsigned short and prints its low three nibbles as dotted parts, so 0x0123 gives
     * "1.2.3". Zero yields null, and the top nibble is ignored.
     */
    public final String readFirmwareVersion(ByteBuffer buffer, int offset) {
        int version = ByteConversionsKt.unsignedShortToInt(buffer.getShort(offset));
        return version > 0 ? (version >> 8 & 0xf) + "." + (version >> 4 & 0xf) + "." + (version & 0xf) : null;
    }

    /**
     * Maps the first four characters of the assembled serial to a display name, or returns null
     * for an unknown prefix. A string shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public final String modelFromCode(String code) {
        String substring = code.substring(0, 4);
        switch (substring) {
            case "N1OC":
                return "One C";
            case "N1OE":
                return "One E";
            case "N1OP":
                return "One P";
            case "N2OA":
                return "One A1";
            case "N2OC":
                return "One C+";
            case "N2OE":
                return "One E+";
            case "N2OP":
                return "One P";
            case "N2OS":
                return "One S2";
            case "N3OL":
                return "One Z6";
            case "N3OS":
                return "One Z8";
            case "N3OT":
                return "One Z10";
            default:
                break;
        }
        return null;
    }

    /**
     * Resends the pending command with its default spec data, not the stored frame, and arms a
     * fresh timeout. Only the init phase calls it, and there is no count, so init repeats the same
     * step until a reply arrives or the link drops.
     */
    private final void retryCommand() {
        responseBuffer.clear();
        if (!isConnected()) {
            return;
        }
        PendingCommand pending = pendingCommand;
        Command command = pending == null ? null : pending.getCommand();
        if (command != null) {
            Timber.i("Retrying command " + command);
            sendRequest(command, COMMAND_TIMEOUT_MS);
        }
    }

    /**
     * Setters go through the delegates so that every assignment reaches notifyChanged.
     */
    private final void setBrakelight(Boolean value) {
        brakelightDelegate.setValue(this, properties[0], value);
    }

    private final void setKnock(Boolean value) {
        knockDelegate.setValue(this, properties[1], value);
    }

    private final void setLedsMode(Integer value) {
        ledsModeDelegate.setValue(this, properties[2], value);
    }

    private final void setLock(Boolean value) {
        lockDelegate.setValue(this, properties[3], value);
    }

    private final void setPedalSensitivity(Integer value) {
        pedalSensitivityDelegate.setValue(this, properties[4], value);
    }

    private final void setSpeedTiltback(Float value) {
        speedTiltbackDelegate.setValue(this, properties[5], value);
    }

    private final void setSportsMode(Boolean value) {
        sportsModeDelegate.setValue(this, properties[6], value);
    }

    /**
     * Runs on the main looper when no matching reply arrived in time, and drops any partial reply.
     * During init it resends the same request. Afterwards the chain moves on with timedOut true,
     * so advanceReadCycle skips the update listener for that pass.
     */
    private static void onCommandTimeout() {
        WheelProtocol wheelProtocol = instance;
        if (!wheelProtocol.isConnected()) {
            return;
        }
        PendingCommand pending = pendingCommand;
        Timber.e("Command timed out (" + String.valueOf(pending != null ? pending.getCommand() : null) + ")");
        responseBuffer.clear();
        PendingCommand timedOut = pendingCommand;
        if (timedOut != null) {
            timedOut.getCallback();
        }
        if (initPhase) {
            wheelProtocol.retryCommand();
        } else {
            wheelProtocol.sendNextCommand(true);
        }
    }

    // After a write, continue without waiting for a reply.
    private static void sendNextAfterDelay() {
        WheelProtocol wheelProtocol = instance;
        if (!wheelProtocol.isConnected()) {
            return;
        }
        PendingCommand pending = pendingCommand;
        if (pending != null) {
            pending.getCallback();
        }
        // Passes false, so a write counts as answered when the read cycle decides whether to fire
        // the update listener.
        wheelProtocol.sendNextCommand(false);
    }

    /**
     * Two bytes, low byte first: 25000 (0x61A8) becomes {0xA8, 0x61}.
     */
    private final byte[] toLittleEndian(short value) {
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        order.putShort(0, value);
        return order.array();
    }

    /**
     * Logs a hex dump only when a TX logging option or the support log level allows it, then hands
     * the frame to the base class's write.
     */
    private final void transmit(byte[] frame) {
        if (DevOptions.isTxLoggingEnabled() || EucWorldApi.hasMinSupportLogLevel(45)) {
            Timber.d("TX > %s", Bytes.hexDump$default(frame, false, 0, 3, null));
        }
        super.write(frame, 0, 0, null);
    }

    /**
     * Chooses what to send once the current exchange ends. Commands queued by the write methods go
     * first once init has finished. Otherwise the next step is derived from the previous command, so the chain relies on
     * pendingCommand still naming it.
     */
    private final void sendNextCommand(boolean timedOut) {
        // Bytes already collected are dropped before the next request, so they do not join the
        // next reply.
        responseBuffer.clear();
        if (!isConnected()) {
            return;
        }
        // A queued entry goes out through sendFrame, which replaces pendingCommand. The step after
        // a queued read-back is therefore chosen from that read's command, not from the polling
        // step it interrupted.
        if (!initPhase && !commandQueue.isEmpty()) {
            dispatchCommand(commandQueue.poll(), COMMAND_TIMEOUT_MS);
            return;
        }
        PendingCommand pending = pendingCommand;
        Command previous = pending == null ? null : pending.getCommand();
        // With no previous command, for example after pendingCommand was cleared, polling starts
        // at battery/speed.
        if (previous == null) {
            sendRequest(Command.READ_BATT_SPEED, COMMAND_TIMEOUT_MS);
            return;
        }
        // The init chain runs FIRMWARE, PASSWORD, SERIAL_1 to 3, SPEED_TILTBACK, STATUS,
        // LEDS_MODE, CONFIG, PEDAL_SENSITIVITY and SPORTS_MODE. Each polling pass runs BATT_SPEED,
        // VOLTAGE_CURRENT and TILT_ROLL, then extras chosen by readCycle.
        switch (previous) {
            case INIT_FIRMWARE:
                sendRequest(Command.INIT_PASSWORD, COMMAND_TIMEOUT_MS);
                return;
            case INIT_PASSWORD:
                sendRequest(Command.INIT_SERIAL_1, COMMAND_TIMEOUT_MS);
                return;
            case INIT_SERIAL_1:
                sendRequest(Command.INIT_SERIAL_2, COMMAND_TIMEOUT_MS);
                return;
            case INIT_SERIAL_2:
                sendRequest(Command.INIT_SERIAL_3, COMMAND_TIMEOUT_MS);
                return;
            case INIT_SERIAL_3:
                sendRequest(Command.INIT_SPEED_TILTBACK, COMMAND_TIMEOUT_MS);
                return;
            case INIT_SPEED_TILTBACK:
                sendRequest(Command.INIT_STATUS, COMMAND_TIMEOUT_MS);
                return;
            case INIT_STATUS:
                sendRequest(Command.INIT_LEDS_MODE, COMMAND_TIMEOUT_MS);
                return;
            case INIT_LEDS_MODE:
                sendRequest(Command.INIT_CONFIG, COMMAND_TIMEOUT_MS);
                return;
            case READ_LEDS_MODE:
                advanceReadCycle(timedOut);
                return;
            case INIT_CONFIG:
                sendRequest(Command.INIT_PEDAL_SENSITIVITY, COMMAND_TIMEOUT_MS);
                return;
            case INIT_PEDAL_SENSITIVITY:
                sendRequest(Command.INIT_SPORTS_MODE, COMMAND_TIMEOUT_MS);
                return;
            // Init ends here. The flag flips before the connected listener runs, so writes it
            // queues are sent from the next step; polling then begins.
            case INIT_SPORTS_MODE: {
                initPhase = false;
                BleConnection.ConnectedListener connectedListener = getConnectedListener();
                if (connectedListener != null) {
                    connectedListener.onConnected();
                }
                sendRequest(Command.READ_BATT_SPEED, COMMAND_TIMEOUT_MS);
                return;
            }
            case READ_BATT_SPEED:
                sendRequest(Command.READ_VOLTAGE_CURRENT, COMMAND_TIMEOUT_MS);
                return;
            // With readCycle -1, the first pass walks DIST, SPEED_LIMIT_RANGE, TEMPERATURE and
            // LEDS_MODE in a row. After that, each of these is a single extra that ends its pass.
            case READ_DIST:
                if (readCycle == -1) {
                    sendRequest(Command.READ_SPEED_LIMIT_RANGE, COMMAND_TIMEOUT_MS);
                } else {
                    advanceReadCycle(timedOut);
                }
                return;
            case READ_SPEED_LIMIT_RANGE:
                if (readCycle == -1) {
                    sendRequest(Command.READ_TEMPERATURE, COMMAND_TIMEOUT_MS);
                } else {
                    advanceReadCycle(timedOut);
                }
                return;
            // Picks the extra for this pass from readCycle: 0 DIST, 1 SPEED_LIMIT_RANGE, 2
            // TEMPERATURE, 3 LEDS_MODE. A value of -1 starts the full first pass at DIST.
            // advanceReadCycle keeps the value within 0..3 after the first pass.
            case READ_TILT_ROLL: {
                int cycle = readCycle;
                if (cycle == -1 || cycle == 0) {
                    sendRequest(Command.READ_DIST, COMMAND_TIMEOUT_MS);
                } else if (cycle == 1) {
                    sendRequest(Command.READ_SPEED_LIMIT_RANGE, COMMAND_TIMEOUT_MS);
                } else if (cycle == 2) {
                    sendRequest(Command.READ_TEMPERATURE, COMMAND_TIMEOUT_MS);
                } else if (cycle == 3) {
                    sendRequest(Command.READ_LEDS_MODE, COMMAND_TIMEOUT_MS);
                } else {
                    advanceReadCycle(timedOut);
                }
                return;
            }
            case READ_VOLTAGE_CURRENT:
                sendRequest(Command.READ_TILT_ROLL, COMMAND_TIMEOUT_MS);
                return;
            case READ_TEMPERATURE:
                if (readCycle == -1) {
                    sendRequest(Command.READ_LEDS_MODE, COMMAND_TIMEOUT_MS);
                } else {
                    advanceReadCycle(timedOut);
                }
                return;
            // Every other command, such as the read-backs of config, status, pedal sensitivity,
            // sports mode and tiltback, restarts polling at battery/speed.
            default:
                sendRequest(Command.READ_BATT_SPEED, COMMAND_TIMEOUT_MS);
                return;
        }
    }

    /**
     * Ends a polling pass. It fires the update listener only when the last step was answered, then
     * steps readCycle. The value goes from -1 to 0 after the first full pass, then cycles 0, 1, 2,
     * 3, 0, so each extra reading is refreshed every fourth pass.
     */
    private final void advanceReadCycle(boolean timedOut) {
        if (!timedOut) {
            BleConnection.UpdateListener updateListener = getUpdateListener();
            if (updateListener != null) {
                updateListener.onUpdate();
            }
        }
        readCycle = (readCycle + 1) % 4;
        sendRequest(Command.READ_BATT_SPEED, COMMAND_TIMEOUT_MS);
    }

    @Override
    public void onDataReceived(Context context, byte[] data) {
        if (!isConnected()) {
            return;
        }
        // Chunks accumulate until a complete frame validates. Until then the method returns and
        // the armed timeout keeps running.
        for (byte value : data) {
            responseBuffer.add(value);
        }
        if (!isResponseValid()) {
            return;
        }
        PendingCommand pending = pendingCommand;
        Command command = pending == null ? null : pending.getCommand();
        if (command == null) {
            return;
        }
        CommandSpec spec = command.getSpec();
        // A valid frame that does not echo the pending request's address, command and argument is
        // ignored and left in the buffer; a later timeout or step clears it.
        if (spec == null
                || spec.getAddress() != responseBuffer.get(3).byteValue()
                || spec.getCommand() != responseBuffer.get(4).byteValue()
                || spec.getArgument() != responseBuffer.get(5).byteValue()) {
            return;
        }
        // The timeout is cancelled only after a matching frame, so unrelated frames cannot stop
        // the retry or advance path.
        handler2.removeCallbacks(timeoutRunnable);
        try {
            // The payload is everything between the six header bytes and the two checksum bytes.
            // isResponseValid guarantees at least eight bytes, so the length is never negative.
            // Reads past a short payload throw IndexOutOfBoundsException, which the catch below
            // logs.
            byte[] payload = new byte[responseBuffer.size() - 8];
            System.arraycopy(CollectionsKt.toByteArray(responseBuffer), 6, payload, 0, responseBuffer.size() - 8);
            if (DevOptions.isRxLoggingEnabled() || EucWorldApi.hasMinSupportLogLevel(45)) {
                Timber.d("RX < %s", Bytes.hexDump$default(CollectionsKt.toByteArray(responseBuffer), false, 0, 3, null));
            }
            // Multi-byte fields are little-endian. Unsigned fields go through toUnsigned; signed
            // ones use the raw short.
            ByteBuffer buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
            switch (command) {
                case INIT_FIRMWARE:
                    firmwareVersion = readFirmwareVersion(buffer, 0);
                    break;
                case INIT_PASSWORD:
                    password = Bytes.readString$default(buffer, 0, 0, null, 6, null);
                    break;
                case INIT_SERIAL_1:
                    serialNumber = Bytes.readString$default(buffer, 0, 0, null, 6, null);
                    break;
                case INIT_SERIAL_2:
                    serialNumber = serialNumber + Bytes.readString$default(buffer, 0, 0, null, 6, null);
                    break;
                // The serial is stored before the model lookup. If the lookup throws, the serial
                // is kept and modelName keeps its previous value.
                case INIT_SERIAL_3: {
                    String serial = serialNumber + Bytes.readString$default(buffer, 0, 0, null, 6, null);
                    serialNumber = serial;
                    modelName = serial != null ? modelFromCode(serial) : null;
                    break;
                }
                case INIT_SPEED_TILTBACK:
                case READ_SPEED_TILTBACK:
                    setSpeedTiltback(ByteConversionsKt.toUnsigned(buffer.getShort(0)) * 0.001F);
                    break;
                case INIT_STATUS:
                case READ_STATUS:
                    // Lock is the bit with value 2 in the short at offset 4, so a raw 0x0006 sets
                    // lock true.
                    setLock((short) (buffer.getShort(4) & 2) > 0);
                    break;
                case INIT_LEDS_MODE:
                case READ_LEDS_MODE:
                    setLedsMode((int) buffer.getShort(0));
                    break;
                case INIT_CONFIG:
                case READ_CONFIG:
                    // Each bit is read separately: raw 3 sets knock and brakelight true, and raw 2
                    // sets only brakelight.
                    setKnock((short) (buffer.getShort(0) & 1) > 0);
                    setBrakelight((short) (buffer.getShort(0) & 2) > 0);
                    break;
                case INIT_PEDAL_SENSITIVITY:
                case READ_PEDAL_SENSITIVITY:
                    setPedalSensitivity(Math.abs(9 - buffer.getShort(0)));
                    break;
                case INIT_SPORTS_MODE:
                case READ_SPORTS_MODE:
                    setSportsMode(buffer.getShort(0) == 0);
                    break;
                case READ_BATT_SPEED: {
                    batteryLevel = ByteConversionsKt.unsignedShortToInt(buffer.getShort(0));
                    // Speed is in thousandths, so raw 5400 gives 5.4. The same value feeds the
                    // averager, whose result becomes smoothedSpeed.
                    Float speed = rawSpeed = ByteConversionsKt.toUnsigned(buffer.getShort(2)) * 0.001F;
                    smoothedSpeed = averager.add(speed);
                    break;
                }
                case READ_DIST:
                    // Total distance is an unsigned 32-bit value in thousandths. Trip distance is
                    // an unsigned short in hundredths, so 1234 gives 12.34. This case needs a
                    // payload of at least six bytes.
                    distance = ByteConversionsKt.toUnsigned(buffer.getInt(0)) * 0.001F;
                    tripDistance = ByteConversionsKt.toUnsigned(buffer.getShort(4)) * 0.01F;
                    break;
                case READ_SPEED_LIMIT_RANGE:
                    // Bytes 2 and 3 are skipped. Range is in hundredths at offset 0, and the limit
                    // is in thousandths at offset 4.
                    remainingRange = ByteConversionsKt.toUnsigned(buffer.getShort(0)) * 0.01F;
                    speedLimit = ByteConversionsKt.toUnsigned(buffer.getShort(4)) * 0.001F;
                    break;
                case READ_TILT_ROLL:
                    // Signed hundredths, so negative angles keep their sign: raw -150 gives -1.5.
                    pitch = buffer.getShort(0) * 0.01F;
                    roll = buffer.getShort(2) * 0.01F;
                    break;
                case READ_VOLTAGE_CURRENT:
                    // Voltage is unsigned hundredths, so 8400 gives 84.0. Current is signed, so a
                    // negative value keeps its sign.
                    voltage = ByteConversionsKt.toUnsigned(buffer.getShort(0)) * 0.01F;
                    current = buffer.getShort(2) * 0.01F;
                    break;
                case READ_TEMPERATURE:
                    // Signed tenths: raw 354 gives 35.4.
                    temperature = buffer.getShort(0) * 0.1F;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A decode failure is only logged, and the exchange still counts as answered below.
            Timber.e(e);
        }
        // Continues with timedOut false, since the timeout was cancelled above.
        sendNextCommand(false);
    }

    @Override
    public void onBleConnected(Context context, String bdAddr, String bdName) {
        // Each new connection restarts init from the firmware request and the full first polling
        // pass. pendingCommand is cleared so nothing from an earlier link steers the chain.
        super.onBleConnected(context, bdAddr, bdName);
        initPhase = true;
        readCycle = -1;
        pendingCommand = null;
        sendRequest(Command.INIT_FIRMWARE, 250);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // Removes both a pending reply timeout and a pending post-write continuation before state
        // is cleared, so neither fires after the reset.
        handler2.removeCallbacksAndMessages(null);
        resetState();
    }

    /**
     * Returns every reading to null and empties the buffer and the queue. The seven observable
     * settings are set through their delegates, so each one reports a change to null. initPhase
     * and readCycle are left for onBleConnected to reset.
     */
    private final void resetState() {
        averager.reset();
        responseBuffer.clear();
        commandQueue.clear();
        pendingCommand = null;
        setBrakelight(null);
        setKnock(null);
        setLedsMode(null);
        setLock(null);
        setPedalSensitivity(null);
        setSpeedTiltback(null);
        setSportsMode(null);
        smoothedSpeed = null;
        batteryLevel = null;
        current = null;
        tripDistance = null;
        firmwareVersion = null;
        temperature = null;
        modelName = null;
        reservedReading = null;
        remainingRange = null;
        roll = null;
        password = null;
        serialNumber = null;
        rawSpeed = null;
        speedLimit = null;
        pitch = null;
        distance = null;
        voltage = null;
    }

    /**
     * Sends a queued entry with its own payload; a null entry sends nothing.
     */
    private final void dispatchCommand(PendingCommand pending, long delay) {
        if (pending != null) {
            WheelProtocol wheelProtocol = instance;
            wheelProtocol.sendFrame(pending.getCommand(), pending.getPayload(), delay);
        }
    }

    /**
     * Sends a command with the default data from its spec.
     */
    private final void sendRequest(Command command, long delay) {
        sendFrame(command, command.getSpec().getData(), delay);
    }

    /**
     * Builds and sends one frame, then arms what follows. For INIT_FIRMWARE (address 9, command 1,
     * argument 26, data {2}), byte 2 is 3. The bytes from index 2 sum to 3+9+1+26+2 = 41, so the
     * checksum is 65494 (0xFFD6), stored as D6 FF.
     */
    private final void sendFrame(Command command, byte[] data, long delay) {
        // Cancels any earlier timeout first, so only the newest request can time out.
        handler2.removeCallbacks(timeoutRunnable);
        int length = data == null ? 0 : data.length;
        byte[] frame = new byte[length + 8];
        // Frame header 0x55 0xAA
        frame[0] = (byte) 0x55;
        frame[1] = (byte) 0xAA;
        // The length byte counts the data plus two, so a whole frame is this value plus six bytes,
        // which isResponseValid checks.
        frame[2] = (byte) ((data == null ? 0 : data.length) + 2);
        frame[3] = command.getSpec().getAddress();
        frame[4] = command.getSpec().getCommand();
        frame[5] = command.getSpec().getArgument();
        if (data != null) {
            System.arraycopy(data, 0, frame, 6, data.length);
        }
        // Checksum: 0xFFFF minus the sum of all bytes after the header
        int checksumIndex = length + 6;
        int checksum = 65535;
        for (int index = 2; index < checksumIndex; index++) {
            checksum -= ByteConversionsKt.unsignedByteToInt(frame[index]);
        }
        // Only the low 16 bits of the result are kept, written low byte first.
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer putShort = order.putShort((short) checksum);
        frame[checksumIndex] = putShort.get(0);
        frame[checksumIndex + 1] = putShort.get(1);
        // Recorded here so that onDataReceived matches replies against this request and
        // sendNextCommand continues from it.
        pendingCommand = new PendingCommand(command, frame, null, 4, null);
        transmit(frame);
        Handler handler = handler2;
        // Writes (command byte 3) wait for no reply. After WRITE_DELAY_MS the poll runnable moves
        // the chain on instead of a timeout firing.
        if (command.getSpec().getCommand() == 3) {
            handler.postDelayed(pollRunnable, WRITE_DELAY_MS);
            return;
        }
        handler.postDelayed(timeoutRunnable, delay);
    }

    /**
     * Accepts the buffer only when it holds exactly one complete frame: at least eight bytes, a
     * total length equal to the length byte plus six, the header, and a matching checksum. Both
     * extra and missing bytes return false.
     */
    private final boolean isResponseValid() {
        ArrayList<Byte> arrayList = responseBuffer;
        if (arrayList.size() <= 7) {
            return false;
        }
        int size = arrayList.size();
        Byte lengthByte = arrayList.get(2);
        if (size != ByteConversionsKt.unsignedByteToInt(lengthByte.byteValue()) + 6) {
            return false;
        }
        ByteBuffer order = ByteBuffer.wrap(CollectionsKt.toByteArray(arrayList)).order(ByteOrder.LITTLE_ENDIAN);
        // Header 0x55 0xAA read as a little-endian short
        if (order.getShort(0) != -21931) {
            return false;
        }
        // Rebuilds the checksum as sendFrame does, over bytes 2 to size-3. It is compared with the
        // last two bytes read as an unsigned little-endian short.
        int checksumIndex = arrayList.size() - 2;
        int checksum = 65535;
        for (int index = 2; index < checksumIndex; index++) {
            Byte value = responseBuffer.get(index);
            checksum -= ByteConversionsKt.unsignedByteToInt(value.byteValue());
        }
        if (ByteConversionsKt.unsignedShortToInt(order.getShort(responseBuffer.size() - 2)) == checksum) {
            return true;
        }
        return false;
    }
}
