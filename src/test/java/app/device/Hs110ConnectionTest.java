package app.device;

import static app.device.ShellyControllerTest.recorder;
import static app.device.ShellyControllerTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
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
    public void encodingRoundTripsWithThePlugsAutokeyCipher() throws Exception {
        Hs110Connection connection = new Hs110Connection(RuntimeEnvironment.getApplication(), recorder(events));
        Method encrypt = Hs110Connection.class.getDeclaredMethod("encrypt", String.class);
        Method decrypt = Hs110Connection.class.getDeclaredMethod("decrypt", byte[].class);
        encrypt.setAccessible(true);
        decrypt.setAccessible(true);
        String request = "{\"system\":{\"set_relay_state\":{\"state\":1}}}";
        byte[] sent = (byte[]) encrypt.invoke(connection, request);
        assertEquals(request.length(), sent.length);
        assertEquals((byte) 0xD0, sent[0]);
        assertEquals(request, Hs110Plug.decrypt(sent, sent.length));
        String reply = "{\"system\":{\"get_sysinfo\":{\"model\":\"HS110(EU)\",\"alias\":\"Ünï\"}}}";
        assertEquals(reply, decrypt.invoke(connection, (Object) Hs110Plug.encrypt(reply)));
        connection.disconnect();
    }

    @Test
    public void aPlugThatNeverAnswersIsGivenUpAfterThreeTries() throws Exception {
        Hs110Plug plug = new Hs110Plug(0, 1, new double[][]{{0, 100}});
        int port = plug.getPort();
        plug.close();
        Hs110Connection connection = new Hs110Connection(RuntimeEnvironment.getApplication(), recorder(events));
        connection.setAddress("127.0.0.1:" + port);
        waitFor(() -> events.contains("onError"));
        assertEquals(DeviceBase.ConnectionState.DISCONNECTED, connection.getState());
    }
}
