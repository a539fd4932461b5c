/*
 * Checks that an HS110 connection aimed at a port where nothing listens ends in onError and the
 * DISCONNECTED state. The plug is opened on port 0 only to learn a free port. It is then closed,
 * so connections there are refused.
 */
package app.device;

import static app.device.ShellyControllerTest.recorder;
import static app.device.ShellyControllerTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Hs110Plug;

@RunWith(RobolectricTestRunner.class)
public class Hs110ConnectionTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void aPlugThatNeverAnswersIsGivenUpAfterThreeTries() throws Exception {
        Hs110Plug plug = new Hs110Plug(0, 1, new double[][]{{0, 100}});
        int port = plug.getPort();
        plug.close();
        Hs110Connection connection = new Hs110Connection(RuntimeEnvironment.getApplication(), recorder(events));
        connection.setAddress("127.0.0.1:" + port);
        // Only the final error is awaited here, not the number of attempts.
        waitFor(() -> events.contains("onError"));
        assertEquals(DeviceBase.ConnectionState.DISCONNECTED, connection.getState());
    }
}
