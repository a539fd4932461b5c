package mock;

import java.util.Arrays;

import function.l_2;

import nd.Intrinsics;
import nd.s_2;

final class HexFormatter extends s_2 implements l_2 {
    public static final HexFormatter instance = new HexFormatter();

    /**
     * Always two uppercase digits. Negative bytes are shown unsigned, so -1 gives "FF".
     */
    public final CharSequence formatHex(byte b) {
        String format = String.format("%02X", Arrays.copyOf(new Object[] { Byte.valueOf(b) }, 1));
        Intrinsics.d(format, "format(...)");
        return format;
    }
    
    HexFormatter() {
        super(1);
    }

    @Override
    public Object n(Object o) {
        // Throws ClassCastException for anything that is not a Number.
        return formatHex(((Number) o).byteValue());
    }

}
