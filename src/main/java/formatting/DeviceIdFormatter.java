package formatting;

import java.util.Locale;

/** Formats a Connect IQ device identifier (an unsigned 32-bit number) as 8 hex digits. */
public final class DeviceIdFormatter {
    private DeviceIdFormatter() {
    }

    public static String format(long deviceIdentifier) {
        return String.format(Locale.ROOT, "%08X", deviceIdentifier & 0xFFFFFFFFL);
    }
}
