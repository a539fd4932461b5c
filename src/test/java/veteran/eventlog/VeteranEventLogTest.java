/*
 * Feeds hand-built byte frames to VeteranEventLog and checks both the listener calls it makes and
 * the JSON that buildJson produces. Each frame carries a format byte at offset 46 (0x20 in the v1
 * test, 0x21 in the v3 test), then an event index and fixed-size event records. The listener
 * records its calls in order, so a test can assert the exact sequence of clear, end or error
 * names.
 */
package veteran.eventlog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import net.pelbetor.eucworld.Settings;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VeteranEventLogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * Built once per test instance; each callback appends in call order, and errors appear under
     * their enum name.
     */
    private final VeteranEventLog log = new VeteranEventLog(new VeteranEventLog.EventLogListener() {
        public void onClear(Context c) { calls.add("clear"); }
        public void onError(Context c, VeteranEventLog.ErrorType error) { calls.add(error.name()); }
        public void onEnd(Context c) { calls.add("end"); }
    });

    @Before
    public void setUp() {
        Settings.init(context);
    }

    @Test
    public void v1FramesDecodeIntoJsonUntilThreeOtherFrames() throws Exception {
        ByteBuffer frame = ByteBuffer.allocate(90);
        // Offset 46 holds 0x20, this test's v1 format byte, and offset 47 holds the index 10 that
        // the first event reports.
        frame.put(46, (byte) 0x20).put(47, (byte) 10);
        // event 0: id 1 (button), value 1 = long press; event 1: id 6, voltage byte 80
        frame.putShort(48, (short) 1).putInt(50, 1000).put(54, (byte) 1);
        // Records are 11 bytes apart (48, 59, 70); a 90-byte frame fits three whole records, from
        // 48 to 80, so the zero-filled third record is decoded too.
        frame.putShort(59, (short) 6).putInt(61, 2000).put(65, (byte) 80);
        log.reset();
        log.onData(context, frame);
        // Three frames of another size follow, and after the third the log reports end without any
        // error.
        for (int i = 0; i < 3; i++) log.onData(context, ByteBuffer.allocate(20));
        assertEquals(List.of("clear", "end"), calls);

        JSONObject json = new JSONObject(log.buildJson(context));
        assertEquals("eventLogVeteranV1", json.getString("type"));
        JSONArray events = json.getJSONArray("events");
        assertEquals(3, events.length());
        assertEquals(10, events.getJSONObject(0).getInt("index"));
        assertEquals("long", events.getJSONObject(0).getJSONObject("data").getString("buttonPressDuration"));
        // The voltage byte 80 is expected to read as 102.4, that is 1.28 per unit.
        assertEquals(102.4, events.getJSONObject(1).getJSONObject("data").getDouble("voltage"), 0.001);
    }

    @Test
    public void v3CountAndIndexShareTheMiddleByte() throws Exception {
        ByteBuffer frame = ByteBuffer.allocate(70);
        // count 0x012 = 18, index 0x00A = 10
        frame.put(46, (byte) 0x21).put(47, (byte) 0x01).put(48, (byte) 0x20).put(49, (byte) 0x0A);
        // The int 8400 at offset 57 is expected to read as a voltage of 84.0, which is 8400 / 100.
        frame.putInt(50, 5).putShort(54, (short) 6).put(56, (byte) 1).putInt(57, 8400);
        // The text "OK" sits at offsets 61 and 62, directly after the voltage.
        frame.put(61, (byte) 'O').put(62, (byte) 'K');
        log.reset();
        log.onData(context, frame);
        JSONObject event = new JSONObject(log.buildJson(context)).getJSONArray("events").getJSONObject(0);
        assertEquals(10, event.getInt("index"));
        assertEquals("OK", event.getString("text"));
        assertEquals(84.0, event.getJSONObject("data").getDouble("voltage"), 0.001);
    }
}
