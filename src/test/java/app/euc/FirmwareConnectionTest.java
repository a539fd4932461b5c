/*
 * Checks how KingSongWheel sends a firmware file: the file is written in chunks as onWriteProgress
 * reports each write done, and started, progress, finished or error events go to the listeners.
 * connect wires recording listeners and clears the name request sent on connection. Each test
 * disconnects the shared instance at the end, so the next test starts with an idle wheel.
 */
package app.euc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import mock.UpdateController;
import net.pelbetor.eucworld.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Firmware images go through the chunked write queue (KingSong stands for the three makes). */
@RunWith(RobolectricTestRunner.class)
public class FirmwareConnectionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final KingSongWheel wheel = KingSongWheel.instance;
    private final List<byte[]> chunks = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * Bytes run 0, 1, 2 and so on, wrapping at 256, so the chunks differ in content.
     */
    private File image(int size) throws Exception {
        File file = new File(context.getFilesDir(), "firmware_kingsong_test.bin");
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        Files.write(file.toPath(), data);
        return file;
    }

    private void connect() {
        Settings.init(context);
        wheel.setWriteListener((data, type) -> { chunks.add(data); types.add(type); });
        wheel.setFirmwareUpdateStartedListener(() -> events.add("started"));
        wheel.setFirmwareUpdateProgressListener((done, total) -> events.add(done + "/" + total));
        wheel.setFirmwareUpdateFinishedListener(() -> events.add("finished"));
        wheel.setFirmwareUpdateErrorListener(error -> events.add(error.name()));
        wheel.onBleConnected(context, "00:11:22:33:44:77", "KS-16X");
        // the name request the connection starts with
        chunks.clear();
        types.clear();
    }

    @Test
    public void imageGoesOutInAcknowledgedChunks() throws Exception {
        connect();
        wheel.setHighTransferRate(true);
        // At the high rate, 45 bytes come out as chunks of 20, 20 and 5, and each onWriteProgress
        // call stands for one finished write.
        assertTrue(wheel.updateFirmware(image(45)));
        assertTrue(wheel.isBusy());
        wheel.onWriteProgress(context, 0);
        wheel.onWriteProgress(context, 0);
        wheel.onWriteProgress(context, 0);
        assertEquals(List.of(20, 20, 5), List.of(chunks.get(0).length, chunks.get(1).length, chunks.get(2).length));
        // without waiting for responses only the last chunk asks for one
        assertEquals(List.of(2, 2, 0), types);
        // Progress is reported as bytes done over total, first 40/45 and then 45/45, followed by
        // finished.
        assertEquals(List.of("started", "40/45", "45/45", "finished"), events);
        assertFalse(wheel.isBusy());
        wheel.onDisconnected();
    }

    @Test
    public void listenerAnsweringAtOnceGetsEachChunkOnce() throws Exception {
        connect();
        // This listener acknowledges inside the write itself. The queue must still hand out each
        // of the three chunks once, not twice.
        wheel.setWriteListener((data, type) -> { chunks.add(data); wheel.onWriteProgress(context, 0); });
        wheel.setHighTransferRate(true);
        assertTrue(wheel.updateFirmware(image(45)));
        assertEquals(3, chunks.size());
        wheel.onDisconnected();
    }

    @Test
    public void unansweredChunkFailsTheTransfer() throws Exception {
        connect();
        wheel.updateFirmware(image(30));
        // With no acknowledgement, 2 s of main looper time is enough for the transfer to be
        // reported as failed and the wheel to stop being busy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("started", UpdateController.UpdateError.FAILED_TRANSFER.name()), events);
        assertFalse(wheel.isBusy());
        wheel.onDisconnected();
    }
}
