/*
 * Formats one byte as two uppercase hex digits, as a one-argument Kotlin function whose invoke
 * unboxes any Number to a byte first.
 */
package mock;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HexFormatter extends Lambda implements Function1 {
    public static final HexFormatter instance = new HexFormatter();

    public final CharSequence formatHex(byte b) {
        // A negative byte prints unsigned, so (byte) -1 gives FF.
        String format = String.format("%02X", b);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }
    
    HexFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return formatHex(((Number) o).byteValue());
    }

}
