/*
 * Tests dialogs that act on a connected wheel: the Gotway model picker, the KingSong password
 * change, custom battery voltages and the trip distance reset. connect makes a protocol singleton
 * the current wheel at a given address. tearDown undoes that and resets the shared metrics, so
 * each test starts from an unconnected monitor. Per-device settings are keyed by address, and each
 * test uses its own address.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.euc.BleConnection;
import app.euc.GotwayProtocol;
import app.euc.KingSongWheel;
import com.google.android.material.textfield.TextInputLayout;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import common.Wheels.WheelModel;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.services.BleService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wheel dialogs that write to the connected wheel and its per-device settings. */
@RunWith(RobolectricTestRunner.class)
public class WheelDialogsTest {
    private AppCompatActivity activity;
    private BleConnection wheel;

    @Before
    public void setUp() {
        Settings.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The protocol objects, WheelMonitor and MetricRegistry are static. Without this, the next
        // test would inherit the connection, the wheel type, the speed and the odometer.
        wheel.onDisconnected();
        WheelMonitor.INSTANCE.setWheelType(WheelModel.UNKNOWN);
        MetricRegistry.speed.reset();
        MetricRegistry.totalDistance.reset();
        WheelMonitor.saveRideOdometer();
    }

    /**
     * Keeps the connection in wheel so tearDown can disconnect it, whichever protocol the test
     * used.
     */
    private void connect(WheelModel type, BleConnection connection, String address) {
        wheel = connection;
        WheelMonitor.INSTANCE.setWheelType(type);
        BleService.setDeviceAddress(address);
        connection.onBleConnected(activity, address, "wheel");
        MetricRegistry.speed.setSpeed(0f);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void gotwayModelPickedIsAppliedAndStoredForTheWheel() {
        connect(WheelModel.GOTWAY, GotwayProtocol.instance, "00:11:22:33:44:55");
        FirmwareDialogs.showEucModelDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView model = dialog().findViewById(R.id.model);
        model.setText("Gotway 84 V");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Picking "Gotway 84 V" stores id 2 and that name under the wheel's address, and shows the
        // name as the current model.
        assertEquals(2L, Settings.getDeviceLong("00:11:22:33:44:55", "modelId", 0L));
        assertEquals("Gotway 84 V", Settings.getDeviceString("00:11:22:33:44:55", "model", null));
        assertEquals("Gotway 84 V", MetricRegistry.model.getFormattedValue());
    }

    @Test
    public void kingSongPasswordChangeNamesAWrongLengthNewPassword() {
        connect(WheelModel.KINGSONG, KingSongWheel.instance, "00:11:22:33:44:66");
        // Five digits are typed where four are required. Only the new password field shows the
        // length error, and the old password field shows none.
        KingSongDialogs.INSTANCE.showPasswordDialog(activity, 1);
        ((TextView) dialog().findViewById(R.id.oldPasswordEdit)).setText("1234");
        ((TextView) dialog().findViewById(R.id.newPasswordEdit)).setText("12345");
        ((TextView) dialog().findViewById(R.id.newPassword2Edit)).setText("12345");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextInputLayout newPassword = dialog().findViewById(R.id.newPassword);
        assertEquals(activity.getString(R.string.error_password_incorrect_length_4), String.valueOf(newPassword.getError()));
        assertNull(((TextInputLayout) dialog().findViewById(R.id.oldPassword)).getError());
    }

    @Test
    public void customBatteryVoltagesReachTheConnectedWheel() {
        connect(WheelModel.KINGSONG, KingSongWheel.instance, "00:11:22:33:44:77");
        Dialogs.showCustomBatteryLevelDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) dialog().findViewById(R.id.voltage0Edit)).setText("66");
        ((TextView) dialog().findViewById(R.id.voltage100Edit)).setText("84");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Voltages entered as 66 and 84 reach the wheel's battery model at once and are also
        // stored for the device.
        assertEquals(66f, KingSongWheel.instance.getBatteryModel().getMinVoltage(), 0f);
        assertEquals(84f, KingSongWheel.instance.getBatteryModel().getMaxVoltage(), 0f);
        assertEquals(84f, Settings.getDeviceFloat("00:11:22:33:44:77", "custom_battery_level_100_voltage", 0f), 0f);

        // Reopened where the decimal separator is a comma, the stored voltages are saved again as they are.
        Locale locale = Locale.getDefault();
        // Accepting the dialog unchanged under this locale must still store 84. So the text the
        // dialog fills in has to parse back to the same number.
        Locale.setDefault(Locale.GERMANY);
        try {
            Dialogs.showCustomBatteryLevelDialog(activity);
            shadowOf(Looper.getMainLooper()).idle();
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } finally {
            // The default locale is JVM-wide, so it is restored even if the dialog throws.
            Locale.setDefault(locale);
        }
        assertEquals(84f, Settings.getDeviceFloat("00:11:22:33:44:77", "custom_battery_level_100_voltage", 0f), 0f);
    }

    /** A KingSong live frame with the wheel's total distance in metres, taken in as BleService does. */
    private void ride(int metres) {
        // Twenty bytes, little-endian: the AA 55 header, 8000, a zero short, then the distance as
        // two 16-bit halves with the high half first, then fixed bytes from index 16. For 100 500
        // m the high half is 1 and the low half is 0x8894 (34 964), since 1 × 65 536 + 34 964 =
        // 100 500.
        byte[] frame = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xAA).put((byte) 0x55)
                .putShort((short) 8000).putShort((short) 0).putShort((short) (metres >>> 16)).putShort((short) metres)
                .put(16, (byte) 0xA9).put(17, (byte) 0x5A).put(18, (byte) 0x5A).put(19, (byte) 0x5A).array();
        KingSongWheel.instance.onDataReceived(activity, frame);
        WheelMonitor.getInstance().updateFromDevice();
    }

    @Test
    public void resetTripDistanceCountsFromTheCurrentOdometer() {
        connect(WheelModel.KINGSONG, KingSongWheel.instance, "00:11:22:33:44:88");
        ride(99_000);
        ride(100_000);
        // The reset is confirmed between readings of 100 000 m and 100 500 m. The trip distance
        // afterwards is therefore 0.5, the 500 m ridden since the reset.
        Dialogs.showResetDistanceDialog(activity);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ride(100_500);

        assertEquals(0.5f, MetricRegistry.distance.getFloatValue(), 0.001f);
    }
}
