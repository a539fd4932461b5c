package app.euc;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** Builds the frames a wheel answers with and feeds them to a link, split in two notifications. */
final class FakeWheel {
    final List<byte[]> sent = new ArrayList<>();

    byte[] last() {
        return sent.get(sent.size() - 1);
    }

    /** Little-endian payload of the given shorts. */
    static byte[] shorts(int size, int... values) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    static byte[] ascii(int size, String text) {
        byte[] out = new byte[size];
        System.arraycopy(text.getBytes(), 0, out, 0, Math.min(size, text.length()));
        return out;
    }

    /** 0xFFFF minus the byte sum from index 2 up to the checksum, little-endian at the end. */
    static void checksum(byte[] frame) {
        int sum = 0xFFFF;
        for (int i = 2; i < frame.length - 2; i++) sum -= frame[i] & 0xFF;
        frame[frame.length - 2] = (byte) sum;
        frame[frame.length - 1] = (byte) (sum >> 8);
    }

    /** 55 AA | len | addr | cmd | arg | data | chk. */
    static byte[] frame55(int addr, int cmd, int arg, byte[] data) {
        byte[] f = new byte[data.length + 8];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) (data.length + 2);
        f[3] = (byte) addr;
        f[4] = (byte) cmd;
        f[5] = (byte) arg;
        System.arraycopy(data, 0, f, 6, data.length);
        checksum(f);
        return f;
    }

    static void deliver(BleConnection link, Context context, byte[] frame) {
        link.onDataReceived(context, java.util.Arrays.copyOfRange(frame, 0, 4));
        link.onDataReceived(context, java.util.Arrays.copyOfRange(frame, 4, frame.length));
    }
}
