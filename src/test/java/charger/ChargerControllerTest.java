/*
 * Drives the ChargerController singleton against local Hs110Plug and ShellyPlug servers through
 * whole charging sessions, watching the ChargerState sequence from the state listener, the plug's
 * relay and the power chart. The first test covers the scan, connecting by broadcast, a charge
 * that ends through balancing as the plug's power falls, and the CSV export with its pending
 * DataLog row. The second ends a charge when a FakeNinebot on BleService reports the battery
 * limit. The third starts after a delay. Every wait goes through waitFor from
 * ShellyControllerTest, and the Db singleton is reset around each test because the export's row is
 * read from it.
 */
package charger;

import static app.device.ShellyControllerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.provider.MediaStore;
import app.device.DeviceBase;
import app.net.EucWorldApi;
import app.ride.DataLog;
import app.ride2.ActionIntent;
import charger.ChargerController.ChargerState;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.db.Db;
import net.pelbetor.eucworld.services.BleService;
import net.pelbetor.eucworld.services.FakeNinebot;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import standin.Hs110Plug;
import standin.MediaStoreStandIn;
import standin.ShellyPlug;

@RunWith(RobolectricTestRunner.class)
public class ChargerControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A database another test left open would be that test's file. */
    @Before
    public void freshDatabase() {
        Db.setInstance(null);
    }

    @After
    public void tearDown() {
        Db.getInstance(RuntimeEnvironment.getApplication()).close();
        Db.setInstance(null);
    }

    @Test
    public void scannedHs110ChargesThroughToFinishedAsItsPowerFallsAndTheSessionIsExported() throws Exception {
        // 300 W for a minute, falling to a 10 W trickle by two minutes; each poll is 20 s of plug time.
        Hs110Plug plug = new Hs110Plug(0, 20, new double[][]{{0, 300}, {60, 300}, {120, 10}});
        Application app = RuntimeEnvironment.getApplication();
        Settings.init(app);
        // Discovery is pointed at the plug's own port on this machine, so the scan finds it.
        Settings.putString("charging_discovery_address", "127.0.0.1:" + plug.getPort());
        Settings.putString("charging_balancing_time", "1");
        ChargerController charger = ChargerController.INSTANCE;
        charger.initialize(app, "hs110");

        // The charger scan: discovery between disconnect() and connect(), then the pick's broadcast.
        List<String> found = new CopyOnWriteArrayList<>();
        // Results go into a CopyOnWriteArrayList, which can be read by waitFor while another
        // thread adds to it.
        charger.setDeviceListener((address, mac, name, rssi) -> found.add(address + " " + name));
        charger.disconnect();
        waitFor(() -> !found.isEmpty());
        charger.connect();
        // Each entry is the address and name joined by a space, so the first hit must be this
        // plug.
        assertEquals("127.0.0.1:" + plug.getPort() + " Stand-in HS110", found.get(0));
        app.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestConnectCharger")
                .putExtra("name", "Stand-in HS110").putExtra("address", "127.0.0.1:" + plug.getPort()));
        waitFor(() -> charger.getDeviceState() == DeviceBase.ConnectionState.CONNECTED);
        // Once connected, the chosen address is saved as charging_smartplug_address.
        assertEquals("127.0.0.1:" + plug.getPort(), Settings.getString("charging_smartplug_address", null));

        List<ChargerState> states = new CopyOnWriteArrayList<>();
        charger.setStateListener(states::add);
        charger.setEnabled(true);
        // A wait of 0 starts at once, so PRECHECK comes first; the third test's 5000 puts WAITING
        // first instead.
        charger.stopOrWait(0);
        waitFor(() -> states.contains(ChargerState.FINISHED));
        // Power holding at 300 W and then sinking to 10 W takes the session through charging and
        // balancing to finished, with each state reported once and in this order.
        assertEquals(List.of(ChargerState.PRECHECK, ChargerState.CHARGING, ChargerState.BALANCING, ChargerState.FINISHED), states);
        // Finishing switches the relay off and broadcasts requestDisconnect, which is looked for
        // among the app's sent intents.
        waitFor(() -> !plug.isRelayOn());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "net.pelbetor.eucworld.requestDisconnect".equals(i.getAction())));
        List<Float> power = charger.getChargerPowerChart().getValues();
        // The chart keeps both ends of the power curve, 300 W at the start and 10 W near the end.
        assertTrue(power.contains(300f) && power.contains(10f));

        // MediaStoreStandIn is registered as the MediaStore provider and keeps the export's files
        // under the temporary folder, where they are read back below.
        MediaStoreStandIn.setRoot(folder.getRoot());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        charger.saveToCsv();
        // Room refuses the main thread, so the row is read from another.
        Callable<DataLog> pending = () -> Db.getInstance(app).getDataLogDao().findFirstPending(EucWorldApi.INSTANCE.getUserId());
        // waitFor resubmits the query on each poll until the export's pending row for the
        // signed-in user appears.
        waitFor(() -> Executors.newSingleThreadExecutor().submit(pending).get() != null);
        // The export lands in Download/EucWorld/Charging, and csv[0] is read as the one file
        // there.
        File[] csv = new File(folder.getRoot(), "Download/EucWorld/Charging").listFiles();
        String[] lines = Files.readString(csv[0].toPath()).split("\n");
        assertTrue(lines[0].startsWith("datetime,duration,energy,"));
        // One header line plus one row per chart value.
        assertEquals(power.size() + 1, lines.length);
        // Some row must hold the exact formatted values ",230.00,1.30,300.00,", the 300.00
        // matching the plug's full power.
        assertTrue(Arrays.stream(lines).anyMatch(line -> line.contains(",230.00,1.30,300.00,")));
        assertTrue(Executors.newSingleThreadExecutor().submit(pending).get().getFilename().startsWith("Charging "));
        plug.close();
    }

    @Test
    public void chargeToATargetLevelStopsWhenTheWheelReportsThatLevel() throws Exception {
        // A flat 300 W curve, so nothing but the battery level can end this charge.
        Hs110Plug plug = new Hs110Plug(0, 20, new double[][]{{0, 300}});
        Application app = RuntimeEnvironment.getApplication();
        Settings.init(app);
        // The limit of 80 sits one above the wheel's starting 79 %.
        Settings.setInt("charging_battery_level_limit", 80);
        EucWorld.betaMode = true;
        ServiceController<BleService> ble = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        FakeNinebot wheel = new FakeNinebot();
        wheel.battery = 79;
        wheel.connect(app, "Ninebot One C");
        // While waiting, the wheel keeps answering BleService's requests.
        Callable<Boolean> answering = () -> {
            if (BleService.getConnectionStateValue() == BluetoothGatt.STATE_CONNECTED) wheel.answer(1);
            return true;
        };
        ChargerController charger = ChargerController.INSTANCE;
        charger.initialize(app, "hs110");
        app.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestConnectCharger")
                .putExtra("name", "Stand-in HS110").putExtra("address", "127.0.0.1:" + plug.getPort()));
        waitFor(() -> answering.call() && charger.getDeviceState() == DeviceBase.ConnectionState.CONNECTED);
        List<ChargerState> states = new CopyOnWriteArrayList<>();
        charger.setStateListener(states::add);
        charger.setEnabled(true);
        charger.stopOrWait(0);

        // At 79 % it charges on, poll after poll.
        waitFor(() -> answering.call() && charger.getChargerPowerChart().getValues().size() >= 10);
        // BATTERY shows the wheel's 79, so the wheel's readings reach the controller.
        assertEquals(79, MetricRegistry.BATTERY.getIntValue());
        assertEquals(List.of(ChargerState.PRECHECK, ChargerState.CHARGING), states);
        // At 80 % the charge ends without balancing, the plug turns off and the wheel is let go.
        wheel.battery = 80;
        waitFor(() -> answering.call() && states.contains(ChargerState.FINISHED));
        // BALANCING is absent here, unlike the first test's falling-power finish.
        assertEquals(List.of(ChargerState.PRECHECK, ChargerState.CHARGING, ChargerState.FINISHED), states);
        waitFor(() -> !plug.isRelayOn());
        // After finishing, the wheel's link is dropped and BATTERY then holds no value.
        waitFor(() -> BleService.getConnectionStateValue() == BluetoothGatt.STATE_DISCONNECTED);
        assertFalse(MetricRegistry.BATTERY.hasValue());
        ble.destroy();
        plug.close();
    }

    @Test
    public void shellyWithADelayCountsDownThenCharges() throws Exception {
        ShellyPlug plug = new ShellyPlug(0, "SHPLG-S", 1, false, 300f);
        Application app = RuntimeEnvironment.getApplication();
        Settings.init(app);
        ChargerController charger = ChargerController.INSTANCE;
        charger.initialize(app, "shelly");
        // Connects by address directly, with no scan or broadcast.
        charger.connectDevice("127.0.0.1:" + plug.getListeningPort());
        waitFor(() -> charger.getDeviceState() == DeviceBase.ConnectionState.CONNECTED);

        List<ChargerState> states = new CopyOnWriteArrayList<>();
        charger.setStateListener(states::add);
        charger.setEnabled(true);
        // A 5000 ms wait puts the controller into WAITING first; the test waits until
        // CHARGER_DURATION gets a value and then finds the relay still off.
        charger.stopOrWait(5_000);
        waitFor(() -> MetricRegistry.CHARGER_DURATION.hasValue());
        assertEquals(List.of(ChargerState.WAITING), states);
        assertFalse(plug.isRelayOn());

        // Once the delay runs out, the session goes through PRECHECK to CHARGING and the relay
        // switches on.
        waitFor(() -> states.contains(ChargerState.CHARGING));
        assertEquals(List.of(ChargerState.WAITING, ChargerState.PRECHECK, ChargerState.CHARGING), states);
        assertTrue(plug.isRelayOn());
        // Stops both the session and the plug so neither runs on into later tests.
        charger.stop();
        plug.stop();
    }
}
