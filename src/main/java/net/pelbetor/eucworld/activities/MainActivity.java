/*
 * Runs the app's main screen. It starts the background services, gives each dashboard view its
 * MetricRegistry metric, and turns the services' broadcasts into redraws, status messages and
 * section visibility. onCreate loads the metric lists once, starts the services, sets up the gauge
 * and builds the pager from the layout's own children. The receiver is registered in onResume and
 * unregistered in onPause, so broadcasts are handled only while the screen is in front. Menu and
 * camera actions that need runtime permissions go through PermissionRequests, and the
 * package-private on...Granted methods at the end continue them.
 */
package net.pelbetor.eucworld.activities;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import common.Wheels.WheelModel;

import logging.AppLog;

import app.dialog.AvaspackDialogLauncher;
import app.dialog.Dialogs;
import app.dialog.FirmwareDialogs;
import app.dialog.FirmwareUpdateLauncher;
import app.dialog.KingSongDialogs;
import app.dialog.ScanDialogs;
import app.euc.NinebotOneConnection;
import app.net.EucWorldApi;
import app.ride2.LocaleContextWrapper;

import net.pelbetor.common.view.BmsView;
import net.pelbetor.common.view.DashboardGauge;
import net.pelbetor.common.view.StatusBar;
import net.pelbetor.common.view.ValueView;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.services.AvasService;
import net.pelbetor.eucworld.services.BleService;
import net.pelbetor.eucworld.services.GpsService;
import net.pelbetor.eucworld.services.ConnectIQService;
import net.pelbetor.eucworld.services.Flic2Service;
import net.pelbetor.eucworld.services.RadarService;
import net.pelbetor.eucworld.services.SmartglassesService;
import net.pelbetor.eucworld.services.SpeechSoundsService;
import app.settings.ChargerFragment;
import charger.ChargerController;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard: a gauge page and pages of live values, ride statistics, batteries, wheel health
 * and a speed chart. Each ValueView shows one MetricRegistry metric and redraws itself when the
 * metric is set; the broadcasts of the services update what depends on more than one value.
 */
public class MainActivity extends AppCompatActivity {
    /** Speed samples kept for the chart, one per wheelDataAvailable broadcast. */
    static final int CHART_SAMPLES = 300;

    /**
     * Shown when firmwareUpdateStarted arrives and hidden again on firmwareUpdateFinished or
     * firmwareUpdateError.
     */
    View overlay;
    /**
     * Tapping logo opens the about dialog.
     */
    AppCompatImageView logo, statusbarLogo;
    DashboardGauge gauge;
    /**
     * header and footer take the same colour, chosen by updateHeaderColor from wheelConnected.
     */
    LinearLayout header, bms12, bms34;
    ConstraintLayout footer;
    /**
     * statusbar shows the short connection messages and follows the pager's page count and
     * selected index.
     */
    StatusBar statusbar;
    /**
     * Attached to the pager in setUpPages, after the adapter is set.
     */
    SpringDotsIndicator indicator;
    /**
     * cameraButton starts requestCamera, which asks for permissions before CameraActivity opens.
     */
    ImageButton voiceRecognitionButton, cameraButton;
    /**
     * Given the rolling speedSamples window as a float array on each wheel data broadcast that
     * carries a speed.
     */
    LineChart chart;
    /**
     * The three "unavailable" notes are toggled by updateSections. Each battery header's parent is
     * that battery's whole section, and showSection hides or shows it.
     */
    TextView chartUnavailable, livedataUnavailable, statsUnavailable, battery1Header, battery2Header, battery3Header, battery4Header, healthHeader;
    /**
     * Each ValueView here gets its metric once, in bindValues. livedataDistanceUser also opens the
     * reset dialog on a long press.
     */
    ValueView livedataSafetyMargin, livedataSpeed, livedataSpeedLimit, livedataAcceleration, livedataBatteryLevel, livedataBatteryAverageCellVoltage;
    ValueView livedataBatteryCircuitResistance, livedataEnergyConsumption, livedataEnergyConsumed, livedataEnergyConsumedTotal, livedataDistance, livedataDistanceVehicle;
    ValueView livedataDistanceUser, livedataDuration, livedataDurationRiding, livedataDurationCharging, livedataVoltage, livedataCurrent;
    ValueView livedataCurrentPhase, livedataCurrentLimit, livedataPower, livedataTemperature, livedataTemperatureBattery, livedataTemperatureMainboard;
    ValueView livedataTemperatureMotor, livedataTemperatureCpu, livedataTemperatureImu, livedataVoltageCharging, livedataTilt, livedataRoll;
    ValueView livedataRSSI, livedataCoolingFanStatus, livedataDistanceTotal, livedataName, livedataModel, livedataFirmwareVersion;
    ValueView livedataFirmwareVersionBle, livedataFirmwareVersionInverter, livedataSerialNumber, statsSafetyMarginMin, statsSpeedAvg, statsSpeedAvgRiding;
    ValueView statsSpeedMax, statsAccelerationMin, statsAccelerationMax, statsLoadMaxRegen, statsLoadMax, statsTemperatureMin;
    ValueView statsTemperatureMax, statsTemperatureBatteryMin, statsTemperatureBatteryMax, statsTemperatureMainboardMin, statsTemperatureMainboardMax, statsTemperatureMotorMin;
    ValueView statsTemperatureMotorMax, statsTemperatureCpuMin, statsTemperatureCpuMax, statsTemperatureImuMin, statsTemperatureImuMax, statsBatteryLevelMin;
    ValueView statsBatteryLevelMax, statsEnergyConsumptionAvg, statsEnergyConsumptionTotalAvg, statsVoltageMin, statsVoltageMax, statsCurrentMin;
    ValueView statsCurrentAvg, statsCurrentMax, statsCurrentPhaseMin, statsCurrentPhaseAvg, statsCurrentPhaseMax, statsPowerMin;
    ValueView statsPowerAvg, statsPowerMax, statsRSSIMin, statsRSSIMax, battery1Level, battery1Voltage;
    ValueView battery1Current, battery1CurrentCharging, battery1CurrentDischarging, battery1Temperature, battery1TemperatureAmbient, battery1TemperatureMosfet;
    ValueView battery1TemperatureMosfetCharging, battery1TemperatureMosfetDischarging, battery1Imbalance, battery1CapacityNominal, battery1CapacityActual, battery1CapacityRemaining;
    ValueView battery1Health, battery1ChargeCount, battery1FullChargeCount, battery1Serial, battery1FirmwareVersion, battery1HardwareVersion;
    ValueView battery1MfgDate, battery1Module1BalancingStatus, battery1Module1ChargingStatus, battery1Module1Current, battery1Module1EqualizationStatus, battery1Module1MOSFETStatus;
    ValueView battery1Module1Status, battery1Module1Voltage, battery1Module1VoltageStatus, battery1Module1TemperatureStatus, battery1Module2BalancingStatus, battery1Module2ChargingStatus;
    ValueView battery1Module2Current, battery1Module2EqualizationStatus, battery1Module2MOSFETStatus, battery1Module2Status, battery1Module2Voltage, battery1Module2VoltageStatus;
    ValueView battery1Module2TemperatureStatus, battery2Level, battery2Voltage, battery2Current, battery2CurrentCharging, battery2CurrentDischarging;
    ValueView battery2Temperature, battery2TemperatureAmbient, battery2TemperatureMosfet, battery2TemperatureMosfetCharging, battery2TemperatureMosfetDischarging, battery2Imbalance;
    ValueView battery2CapacityNominal, battery2CapacityActual, battery2CapacityRemaining, battery2Health, battery2ChargeCount, battery2FullChargeCount;
    ValueView battery2Serial, battery2FirmwareVersion, battery2HardwareVersion, battery2MfgDate, battery2Module1BalancingStatus, battery2Module1ChargingStatus;
    ValueView battery2Module1Current, battery2Module1EqualizationStatus, battery2Module1MOSFETStatus, battery2Module1Status, battery2Module1Voltage, battery2Module1VoltageStatus;
    ValueView battery2Module1TemperatureStatus, battery2Module2BalancingStatus, battery2Module2ChargingStatus, battery2Module2Current, battery2Module2EqualizationStatus, battery2Module2MOSFETStatus;
    ValueView battery2Module2Status, battery2Module2Voltage, battery2Module2VoltageStatus, battery2Module2TemperatureStatus, battery3Level, battery3Voltage;
    ValueView battery3Current, battery3CurrentCharging, battery3CurrentDischarging, battery3Temperature, battery3TemperatureAmbient, battery3TemperatureMosfet;
    ValueView battery3TemperatureMosfetCharging, battery3TemperatureMosfetDischarging, battery3Imbalance, battery3CapacityNominal, battery3CapacityActual, battery3CapacityRemaining;
    ValueView battery3Health, battery3ChargeCount, battery3FullChargeCount, battery3Serial, battery3FirmwareVersion, battery3HardwareVersion;
    ValueView battery3MfgDate, battery4Level, battery4Voltage, battery4Current, battery4CurrentCharging, battery4CurrentDischarging;
    ValueView battery4Temperature, battery4TemperatureAmbient, battery4TemperatureMosfet, battery4TemperatureMosfetCharging, battery4TemperatureMosfetDischarging, battery4Imbalance;
    ValueView battery4CapacityNominal, battery4CapacityActual, battery4CapacityRemaining, battery4Health, battery4ChargeCount, battery4FullChargeCount;
    ValueView battery4Serial, battery4FirmwareVersion, battery4HardwareVersion, battery4MfgDate, healthCpuLoad, healtFaultHallSensor;
    ValueView healthIMU, healthMotor, healthOverload, healthOvertemperature, healthSerialNumber;
    /**
     * bms1 and bms2 get cell voltages and balancing flags on each wheel data broadcast.
     */
    BmsView bms1, bms2, bms3, bms4;

    /**
     * The only view looked up with findViewById in onCreate; its children in the layout become the
     * pages.
     */
    ViewPager pager;

    /**
     * Kept from ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Filled once in setUpPages, in layout order, and never changed afterwards. The adapter uses
     * its indices as page positions and its size as the page count.
     */
    private final List<View> pages = new ArrayList<>();
    /**
     * Rolling window of speed readings, oldest first, holding at most CHART_SAMPLES entries. It
     * grows only on broadcasts where SPEED has a value. It is not cleared on pause, so the chart
     * goes on where it left off after onResume.
     */
    private final List<Float> speedSamples = new ArrayList<>();
    /**
     * Last known connection state. It is compared in the receiver so that the message and the
     * recolouring happen only on a real change, and it is re-read from WheelMonitor in onResume.
     */
    private boolean wheelConnected;

    /**
     * Dispatches on the broadcast action. It is registered without a Handler, so onReceive runs on
     * the main thread and may touch the views directly.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "net.pelbetor.eucworld.wheelDataAvailable":
                    onWheelData();
                    break;
                case "net.pelbetor.eucworld.bluetoothConnectionState":
                    // Only STATE_CONNECTED counts as connected. A missing extra defaults to
                    // STATE_DISCONNECTED, and an in-between state such as STATE_CONNECTING also
                    // gives false.
                    boolean connected = intent.getIntExtra("connection_state", BluetoothGatt.STATE_DISCONNECTED) == BluetoothGatt.STATE_CONNECTED;
                    // A repeated broadcast of the state already held neither shows the message
                    // again nor recolours the bars.
                    if (connected != wheelConnected) {
                        wheelConnected = connected;
                        statusbar.showMessage(getString(connected ? R.string.main_wheel_connected : R.string.main_wheel_disconnected), 2500);
                        updateHeaderColor();
                    }
                    break;
                case "net.pelbetor.eucworld.firmwareUpdateStarted":
                    // The overlay stays visible until one of the two actions below hides it.
                    overlay.setVisibility(View.VISIBLE);
                    break;
                case "net.pelbetor.eucworld.firmwareUpdateFinished":
                // Falls through, so a failed update hides the overlay just as a finished one does.
                case "net.pelbetor.eucworld.firmwareUpdateError":
                    overlay.setVisibility(View.GONE);
                    break;
                case "net.pelbetor.eucworld.closeApp":
                    // Unregisters from the API and stops every service before the activity
                    // finishes, so nothing keeps running once the screen closes.
                    EucWorldApi.unregister();
                    stopServices();
                    finish();
                    break;
                case "net.pelbetor.eucworld.tourTrackingContinueRequest":
                    // The broadcast intent itself is passed on, so the dialog can read whatever
                    // extras the sender put in it.
                    Dialogs.showContinueTourDialog(MainActivity.this, intent);
                    break;
                case "net.pelbetor.eucworld.showToast":
                    // The message is a string resource id taken from the extras. The length falls
                    // back to LENGTH_SHORT when the sender gave none.
                    Toast.makeText(MainActivity.this, intent.getIntExtra("toast_res_id", 0), intent.getIntExtra("toast_length", Toast.LENGTH_SHORT)).show();
                    break;
                // Of the registered actions, only gpsSignalAcquired and gpsSignalLost are left to
                // reach this branch.
                default:
                    // A GPS fix gained or lost changes the gauge's GPS values, which it redraws from.
                    gauge.invalidate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind and findViewById, which look up views in this layout.
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        pager = findViewById(R.id.pager);

        // The fallback texts are the labels of the ValueViews. They are read once per process.
        if (MetricRegistry.getMainMetrics().isEmpty()) {
            // Runs before bindValues and setUpGauge below hand the metric objects to the views.
            MetricRegistry.populateMetricLists(getApplicationContext());
        }
        // The charger controller gets the application context and the stored smart plug type,
        // which is null when none was ever saved.
        ChargerController.INSTANCE.initialize(getApplicationContext(), Settings.getString("charging_smartplug_type", null));
        // startServices already asks EucWorldApi.isRankedOrPremium, before register runs on the
        // next line.
        startServices();
        EucWorldApi.register();

        // The metric binding and the gauge setup happen while the views are still children of the
        // pager; setUpPages moves them into the adapter afterwards.
        bindValues();
        setUpGauge();
        setUpPages();

        // Tapping the camera button starts the permission request first; CameraActivity opens from
        // the grant callbacks.
        cameraButton.setOnClickListener(v -> requestCamera());
        logo.setOnClickListener(v -> Dialogs.showAboutDialog(this));
        // Returning true consumes the long press, so no click follows it.
        livedataDistanceUser.setOnLongClickListener(v -> {
            Dialogs.showResetDistanceDialog(this);
            return true;
        });

        // Sets the notes and battery sections before any broadcast has arrived.
        updateSections();
        AppLog.i("Main activity created");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context returned by
        // LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists the ten actions the receiver handles. The two GPS actions end up in its default
        // branch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.pelbetor.eucworld.wheelDataAvailable");
        filter.addAction("net.pelbetor.eucworld.bluetoothConnectionState");
        filter.addAction("net.pelbetor.eucworld.gpsSignalAcquired");
        filter.addAction("net.pelbetor.eucworld.gpsSignalLost");
        filter.addAction("net.pelbetor.eucworld.firmwareUpdateStarted");
        filter.addAction("net.pelbetor.eucworld.firmwareUpdateFinished");
        filter.addAction("net.pelbetor.eucworld.firmwareUpdateError");
        filter.addAction("net.pelbetor.eucworld.closeApp");
        filter.addAction("net.pelbetor.eucworld.tourTrackingContinueRequest");
        filter.addAction("net.pelbetor.eucworld.showToast");
        // Not exported: only this app's services deliver these actions.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Connection broadcasts sent while the activity was paused never reached the receiver, so
        // the state is read again here.
        wheelConnected = WheelMonitor.isWheelConnected();
        updateHeaderColor();
        // Catches up on metric changes that happened while no broadcasts were received.
        updateSections();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionRequests gets this activity together with the request code and the results, so
        // it can call back the matching on...Granted method.
        PermissionRequests.dispatchPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is only inflated here; which entries show is decided each time in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /** The wheel entries follow what the connected wheel's make offers. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no model, or a make not named below, all four wheel entries stay hidden.
        WheelModel model = WheelMonitor.getWheelModel();
        menu.findItem(R.id.calibrate).setVisible(model == WheelModel.KINGSONG || model == WheelModel.GOTWAY);
        menu.findItem(R.id.wheelPassword).setVisible(model == WheelModel.KINGSONG);
        menu.findItem(R.id.wheelModel).setVisible(model == WheelModel.GOTWAY);
        menu.findItem(R.id.firmwareUpdate).setVisible(model == WheelModel.KINGSONG || model == WheelModel.GOTWAY || model == WheelModel.VETERAN);
        // A Flic slot offers pairing while empty and forgetting once a button is stored in it.
        boolean flic1 = !Settings.getString("flic2_address", "").isEmpty();
        boolean flic2 = !Settings.getString("flic2_address_2", "").isEmpty();
        // For each Flic slot exactly one of its pair and forget entries is visible.
        menu.findItem(R.id.flicPair1).setVisible(!flic1);
        menu.findItem(R.id.flicForget1).setVisible(flic1);
        menu.findItem(R.id.flicPair2).setVisible(!flic2);
        menu.findItem(R.id.flicForget2).setVisible(flic2);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The model is read once and used by the calibration and firmware branches below.
        int id = item.getItemId();
        WheelModel model = WheelMonitor.getWheelModel();
        if (id == R.id.calibrate) {
            // KINGSONG gets its own calibration dialog. The menu shows this entry only for
            // KINGSONG and GOTWAY, so the other branch serves GOTWAY.
            if (model == WheelModel.KINGSONG) {
                KingSongDialogs.INSTANCE.showCalibrationDialog(this);
            } else {
                FirmwareDialogs.showCalibrationDialog(this);
            }
        } else if (id == R.id.wheelPasswordSet) {
            // The second argument selects the mode: 0 sets, 1 changes and 2 clears the password.
            KingSongDialogs.INSTANCE.showPasswordDialog(this, 0);
        } else if (id == R.id.wheelPasswordChange) {
            KingSongDialogs.INSTANCE.showPasswordDialog(this, 1);
        } else if (id == R.id.wheelPasswordClear) {
            KingSongDialogs.INSTANCE.showPasswordDialog(this, 2);
        } else if (id == R.id.wheelModel) {
            FirmwareDialogs.showEucModelDialog(this);
        } else if (id == R.id.firmwareUpdate) {
            // Each make takes the model name from its own wheel object in BleService. The menu
            // allows only KINGSONG, GOTWAY and VETERAN here, so the last branch serves VETERAN.
            if (model == WheelModel.KINGSONG) {
                KingSongDialogs.INSTANCE.showFirmwareUpdateDisclaimer(this, BleService.getKingSongWheel().getModelName(), BleService.getDeviceAddress());
            } else if (model == WheelModel.GOTWAY) {
                FirmwareDialogs.showFirmwareUpdate(this, BleService.getGotwayWheel().getModelName(), BleService.getDeviceAddress(), null);
            } else {
                FirmwareUpdateLauncher.checkAndShowDialog(this, BleService.getVeteranWheel().getModelName(), BleService.getDeviceAddress());
            }
        } else if (id == R.id.scanWheel) {
            // The three scans each make their own fine location request, so the grant ends in
            // onFineLocationGranted, onFineLocationGrantedSecond or onFineLocationGrantedThird.
            PermissionRequests.requestFineLocation(this);
        } else if (id == R.id.scanRadar) {
            PermissionRequests.requestFineLocationSecond(this);
        } else if (id == R.id.scanCharger) {
            PermissionRequests.requestFineLocationThird(this);
        } else if (id == R.id.avasPacks) {
            // AVAS packs need only read access; the issue report needs read and write access.
            requestStorage(false);
        } else if (id == R.id.reportIssue) {
            requestStorage(true);
        } else if (id == R.id.customBattery) {
            Dialogs.showCustomBatteryLevelDialog(this);
        } else if (id == R.id.unlockWheel) {
            Dialogs.showUnlockWheelDialog(this);
        } else if (id == R.id.languageDefault) {
            // Each language and theme entry passes its code string on to changeLanguage or
            // changeTheme.
            changeLanguage("default");
        } else if (id == R.id.languageEn) {
            changeLanguage("en");
        } else if (id == R.id.themeDark) {
            changeTheme("dark");
        } else if (id == R.id.themeLight) {
            changeTheme("light");
        } else if (id == R.id.support) {
            Dialogs.showSupportEucWorldDialogNow(this);
        } else if (id == R.id.signOut) {
            Dialogs.showSignOutDialog(this);
        } else if (id == R.id.tour) {
            // With a tour running the entry finishes it; otherwise it opens the tour options.
            if (GpsService.Companion.isTourActive()) {
                Dialogs.showFinishTourDialog(this);
            } else {
                Dialogs.showTourOptionsDialog(this, 0, null, false, false);
            }
        } else if (id == R.id.flicPair1 || id == R.id.flicPair2) {
            // Slot index 0 is the first Flic button and 1 the second. New Preference objects built
            // on this activity are passed in.
            Dialogs.showFlicSetupDialog(this, id == R.id.flicPair1 ? 0 : 1, new Preference(this), new Preference(this));
        } else if (id == R.id.flicForget1 || id == R.id.flicForget2) {
            Dialogs.INSTANCE.showFlicForgetDialog(this, id == R.id.flicForget1 ? 0 : 1, new Preference(this), new Preference(this));
        } else if (id == R.id.closeApp) {
            Dialogs.showCloseAppDialog(this);
        } else {
            // Ids not handled here go to the superclass; every handled id returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** The dialogs compare with the stored value, so they run before the new value is stored. */
    private void changeLanguage(String language) {
        Dialogs.showLanguageChangeDialog(this, language);
        // The setting is stored as soon as the dialog call returns, not when the user answers the
        // dialog.
        Settings.putString("lang", language);
    }

    private void changeTheme(String theme) {
        // Same order as changeLanguage, for the "theme" setting.
        Dialogs.showThemeChangeDialog(this, theme);
        Settings.putString("theme", theme);
    }

    /** From API 33 on, apps hold no storage permission: their own files need none. */
    private void requestStorage(boolean write) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (write) {
                onReadWriteStorageGranted();
            } else {
                onReadStorageGranted();
            }
        } else if (write) {
            PermissionRequests.requestReadWriteStorage(this);
        } else {
            PermissionRequests.requestReadStorage(this);
        }
    }

    /**
     * Hands each ValueView its metric object once. Battery 3 and 4 have no module views, so their
     * module metrics are not bound on this screen.
     */
    private void bindValues() {
        livedataSafetyMargin.setValue(MetricRegistry.SAFETY_MARGIN);
        livedataSpeed.setValue(MetricRegistry.SPEED);
        livedataSpeedLimit.setValue(MetricRegistry.SPEED_LIMIT);
        livedataAcceleration.setValue(MetricRegistry.ACCELERATION);
        livedataBatteryLevel.setValue(MetricRegistry.BATTERY);
        livedataBatteryAverageCellVoltage.setValue(MetricRegistry.BATTERY_AVERAGE_CELL_VOLTAGE);
        livedataBatteryCircuitResistance.setValue(MetricRegistry.BATTERY_CIRCUIT_RESISTANCE);
        livedataEnergyConsumption.setValue(MetricRegistry.ENERGY_CONSUMPTION);
        livedataEnergyConsumed.setValue(MetricRegistry.ENERGY_CONSUMED);
        livedataEnergyConsumedTotal.setValue(MetricRegistry.ENERGY_CONSUMED_TOTAL);
        livedataDistance.setValue(MetricRegistry.DISTANCE);
        livedataDistanceVehicle.setValue(MetricRegistry.WHEEL_DISTANCE);
        livedataDistanceUser.setValue(MetricRegistry.USER_DISTANCE);
        livedataDuration.setValue(MetricRegistry.RIDE_TIME);
        livedataDurationRiding.setValue(MetricRegistry.RIDING_TIME);
        livedataDurationCharging.setValue(MetricRegistry.CHARGING_TIME);
        livedataVoltage.setValue(MetricRegistry.VOLTAGE);
        livedataCurrent.setValue(MetricRegistry.CURRENT);
        livedataCurrentPhase.setValue(MetricRegistry.PHASE_CURRENT);
        livedataCurrentLimit.setValue(MetricRegistry.CURRENT_LIMIT);
        livedataPower.setValue(MetricRegistry.POWER);
        livedataTemperature.setValue(MetricRegistry.TEMPERATURE);
        livedataTemperatureBattery.setValue(MetricRegistry.TEMPERATURE_BATTERY);
        livedataTemperatureMainboard.setValue(MetricRegistry.TEMPERATURE_MAINBOARD);
        livedataTemperatureMotor.setValue(MetricRegistry.TEMPERATURE_MOTOR);
        livedataTemperatureCpu.setValue(MetricRegistry.TEMPERATURE_CPU);
        livedataTemperatureImu.setValue(MetricRegistry.TEMPERATURE_IMU);
        livedataVoltageCharging.setValue(MetricRegistry.CHARGING_VOLTAGE);
        livedataTilt.setValue(MetricRegistry.TILT);
        livedataRoll.setValue(MetricRegistry.ROLL);
        livedataRSSI.setValue(MetricRegistry.RSSI);
        livedataCoolingFanStatus.setValue(MetricRegistry.FAN_STATUS);
        livedataDistanceTotal.setValue(MetricRegistry.TOTAL_DISTANCE);
        livedataName.setValue(MetricRegistry.NAME);
        livedataModel.setValue(MetricRegistry.MODEL);
        livedataFirmwareVersion.setValue(MetricRegistry.VERSION);
        livedataFirmwareVersionBle.setValue(MetricRegistry.VERSION_BLUETOOTH);
        livedataFirmwareVersionInverter.setValue(MetricRegistry.VERSION_INVERTER);
        livedataSerialNumber.setValue(MetricRegistry.SERIAL_NUMBER);
        // Statistics page: minimums, maximums and averages of the ride.
        statsSafetyMarginMin.setValue(MetricRegistry.SAFETY_MARGIN_MIN);
        statsSpeedAvg.setValue(MetricRegistry.AVERAGE_SPEED);
        statsSpeedAvgRiding.setValue(MetricRegistry.AVERAGE_RIDING_SPEED);
        statsSpeedMax.setValue(MetricRegistry.TOP_SPEED);
        statsAccelerationMin.setValue(MetricRegistry.ACCELERATION_MIN);
        statsAccelerationMax.setValue(MetricRegistry.ACCELERATION_MAX);
        statsLoadMaxRegen.setValue(MetricRegistry.LOAD_MAX_REGEN);
        statsLoadMax.setValue(MetricRegistry.LOAD_MAX);
        statsTemperatureMin.setValue(MetricRegistry.TEMPERATURE_MIN);
        statsTemperatureMax.setValue(MetricRegistry.TEMPERATURE_MAX);
        statsTemperatureBatteryMin.setValue(MetricRegistry.TEMPERATURE_BATTERY_MIN);
        statsTemperatureBatteryMax.setValue(MetricRegistry.TEMPERATURE_BATTERY_MAX);
        statsTemperatureMainboardMin.setValue(MetricRegistry.TEMPERATURE_MAINBOARD_MIN);
        statsTemperatureMainboardMax.setValue(MetricRegistry.TEMPERATURE_MAINBOARD_MAX);
        statsTemperatureMotorMin.setValue(MetricRegistry.TEMPERATURE_MOTOR_MIN);
        statsTemperatureMotorMax.setValue(MetricRegistry.TEMPERATURE_MOTOR_MAX);
        statsTemperatureCpuMin.setValue(MetricRegistry.TEMPERATURE_CPU_MIN);
        statsTemperatureCpuMax.setValue(MetricRegistry.TEMPERATURE_CPU_MAX);
        statsTemperatureImuMin.setValue(MetricRegistry.TEMPERATURE_IMU_MIN);
        statsTemperatureImuMax.setValue(MetricRegistry.TEMPERATURE_IMU_MAX);
        statsBatteryLevelMin.setValue(MetricRegistry.BATTERY_MIN);
        statsBatteryLevelMax.setValue(MetricRegistry.BATTERY_MAX);
        statsEnergyConsumptionAvg.setValue(MetricRegistry.ENERGY_CONSUMPTION_AVG);
        statsEnergyConsumptionTotalAvg.setValue(MetricRegistry.ENERGY_CONSUMPTION_TOTAL_AVG);
        statsVoltageMin.setValue(MetricRegistry.VOLTAGE_MIN);
        statsVoltageMax.setValue(MetricRegistry.VOLTAGE_MAX);
        statsCurrentMin.setValue(MetricRegistry.CURRENT_MIN);
        statsCurrentAvg.setValue(MetricRegistry.CURRENT_AVG);
        statsCurrentMax.setValue(MetricRegistry.CURRENT_MAX);
        statsCurrentPhaseMin.setValue(MetricRegistry.PHASE_CURRENT_MIN);
        statsCurrentPhaseAvg.setValue(MetricRegistry.PHASE_CURRENT_AVG);
        statsCurrentPhaseMax.setValue(MetricRegistry.PHASE_CURRENT_MAX);
        statsPowerMin.setValue(MetricRegistry.POWER_MIN);
        statsPowerAvg.setValue(MetricRegistry.POWER_AVG);
        statsPowerMax.setValue(MetricRegistry.POWER_MAX);
        statsRSSIMin.setValue(MetricRegistry.RSSI_MIN);
        statsRSSIMax.setValue(MetricRegistry.RSSI_MAX);
        // First battery, including the status, current and voltage of its two modules.
        battery1Level.setValue(MetricRegistry.BATTERY1_LEVEL);
        battery1Voltage.setValue(MetricRegistry.BATTERY1_VOLTAGE);
        battery1Current.setValue(MetricRegistry.BATTERY1_CURRENT);
        battery1CurrentCharging.setValue(MetricRegistry.BATTERY1_CHARGE_CURRENT);
        battery1CurrentDischarging.setValue(MetricRegistry.BATTERY1_DISCHARGE_CURRENT);
        battery1Temperature.setValue(MetricRegistry.BATTERY1_TEMPERATURE);
        battery1TemperatureAmbient.setValue(MetricRegistry.BATTERY1_AMBIENT_TEMPERATURE);
        battery1TemperatureMosfet.setValue(MetricRegistry.BATTERY1_MOSFET_TEMPERATURE);
        battery1TemperatureMosfetCharging.setValue(MetricRegistry.BATTERY1_CHARGE_MOSFET_TEMPERATURE);
        battery1TemperatureMosfetDischarging.setValue(MetricRegistry.BATTERY1_DISCHARGE_MOSFET_TEMPERATURE);
        battery1Imbalance.setValue(MetricRegistry.BATTERY1_IMBALANCE);
        battery1CapacityNominal.setValue(MetricRegistry.BATTERY1_CAPACITY_NOMINAL);
        battery1CapacityActual.setValue(MetricRegistry.BATTERY1_CAPACITY_ACTUAL);
        battery1CapacityRemaining.setValue(MetricRegistry.BATTERY1_CAPACITY_REMAINING);
        battery1Health.setValue(MetricRegistry.BATTERY1_HEALTH);
        battery1ChargeCount.setValue(MetricRegistry.BATTERY1_CHARGE_COUNT);
        battery1FullChargeCount.setValue(MetricRegistry.BATTERY1_FULL_CHARGE_COUNT);
        battery1Serial.setValue(MetricRegistry.BATTERY1_SERIAL_NUMBER);
        battery1FirmwareVersion.setValue(MetricRegistry.BATTERY1_FIRMWARE_VERSION);
        battery1HardwareVersion.setValue(MetricRegistry.BATTERY1_HARDWARE_VERSION);
        battery1MfgDate.setValue(MetricRegistry.BATTERY1_MANUFACTURED);
        battery1Module1BalancingStatus.setValue(MetricRegistry.BATTERY1_MODULE1_BALANCING_STATUS);
        battery1Module1ChargingStatus.setValue(MetricRegistry.BATTERY1_MODULE1_CHARGING_STATUS);
        battery1Module1Current.setValue(MetricRegistry.BATTERY1_MODULE1_CURRENT);
        battery1Module1EqualizationStatus.setValue(MetricRegistry.BATTERY1_MODULE1_EQUALIZATION_STATUS);
        battery1Module1MOSFETStatus.setValue(MetricRegistry.BATTERY1_MODULE1_MOSFET_STATUS);
        battery1Module1Status.setValue(MetricRegistry.BATTERY1_MODULE1_STATUS);
        battery1Module1Voltage.setValue(MetricRegistry.BATTERY1_MODULE1_VOLTAGE);
        battery1Module1VoltageStatus.setValue(MetricRegistry.BATTERY1_MODULE1_VOLTAGE_STATUS);
        battery1Module1TemperatureStatus.setValue(MetricRegistry.BATTERY1_MODULE1_TEMPERATURE_STATUS);
        battery1Module2BalancingStatus.setValue(MetricRegistry.BATTERY1_MODULE2_BALANCING_STATUS);
        battery1Module2ChargingStatus.setValue(MetricRegistry.BATTERY1_MODULE2_CHARGING_STATUS);
        battery1Module2Current.setValue(MetricRegistry.BATTERY1_MODULE2_CURRENT);
        battery1Module2EqualizationStatus.setValue(MetricRegistry.BATTERY1_MODULE2_EQUALIZATION_STATUS);
        battery1Module2MOSFETStatus.setValue(MetricRegistry.BATTERY1_MODULE2_MOSFET_STATUS);
        battery1Module2Status.setValue(MetricRegistry.BATTERY1_MODULE2_STATUS);
        battery1Module2Voltage.setValue(MetricRegistry.BATTERY1_MODULE2_VOLTAGE);
        battery1Module2VoltageStatus.setValue(MetricRegistry.BATTERY1_MODULE2_VOLTAGE_STATUS);
        battery1Module2TemperatureStatus.setValue(MetricRegistry.BATTERY1_MODULE2_TEMPERATURE_STATUS);
        // Second battery, with the same module values as the first.
        battery2Level.setValue(MetricRegistry.BATTERY2_LEVEL);
        battery2Voltage.setValue(MetricRegistry.BATTERY2_VOLTAGE);
        battery2Current.setValue(MetricRegistry.BATTERY2_CURRENT);
        battery2CurrentCharging.setValue(MetricRegistry.BATTERY2_CHARGE_CURRENT);
        battery2CurrentDischarging.setValue(MetricRegistry.BATTERY2_DISCHARGE_CURRENT);
        battery2Temperature.setValue(MetricRegistry.BATTERY2_TEMPERATURE);
        battery2TemperatureAmbient.setValue(MetricRegistry.BATTERY2_AMBIENT_TEMPERATURE);
        battery2TemperatureMosfet.setValue(MetricRegistry.BATTERY2_MOSFET_TEMPERATURE);
        battery2TemperatureMosfetCharging.setValue(MetricRegistry.BATTERY2_CHARGE_MOSFET_TEMPERATURE);
        battery2TemperatureMosfetDischarging.setValue(MetricRegistry.BATTERY2_DISCHARGE_MOSFET_TEMPERATURE);
        battery2Imbalance.setValue(MetricRegistry.BATTERY2_IMBALANCE);
        battery2CapacityNominal.setValue(MetricRegistry.BATTERY2_CAPACITY_NOMINAL);
        battery2CapacityActual.setValue(MetricRegistry.BATTERY2_CAPACITY_ACTUAL);
        battery2CapacityRemaining.setValue(MetricRegistry.BATTERY2_CAPACITY_REMAINING);
        battery2Health.setValue(MetricRegistry.BATTERY2_HEALTH);
        battery2ChargeCount.setValue(MetricRegistry.BATTERY2_CHARGE_COUNT);
        battery2FullChargeCount.setValue(MetricRegistry.BATTERY2_FULL_CHARGE_COUNT);
        battery2Serial.setValue(MetricRegistry.BATTERY2_SERIAL_NUMBER);
        battery2FirmwareVersion.setValue(MetricRegistry.BATTERY2_FIRMWARE_VERSION);
        battery2HardwareVersion.setValue(MetricRegistry.BATTERY2_HARDWARE_VERSION);
        battery2MfgDate.setValue(MetricRegistry.BATTERY2_MANUFACTURED);
        battery2Module1BalancingStatus.setValue(MetricRegistry.BATTERY2_MODULE1_BALANCING_STATUS);
        battery2Module1ChargingStatus.setValue(MetricRegistry.BATTERY2_MODULE1_CHARGING_STATUS);
        battery2Module1Current.setValue(MetricRegistry.BATTERY2_MODULE1_CURRENT);
        battery2Module1EqualizationStatus.setValue(MetricRegistry.BATTERY2_MODULE1_EQUALIZATION_STATUS);
        battery2Module1MOSFETStatus.setValue(MetricRegistry.BATTERY2_MODULE1_MOSFET_STATUS);
        battery2Module1Status.setValue(MetricRegistry.BATTERY2_MODULE1_STATUS);
        battery2Module1Voltage.setValue(MetricRegistry.BATTERY2_MODULE1_VOLTAGE);
        battery2Module1VoltageStatus.setValue(MetricRegistry.BATTERY2_MODULE1_VOLTAGE_STATUS);
        battery2Module1TemperatureStatus.setValue(MetricRegistry.BATTERY2_MODULE1_TEMPERATURE_STATUS);
        battery2Module2BalancingStatus.setValue(MetricRegistry.BATTERY2_MODULE2_BALANCING_STATUS);
        battery2Module2ChargingStatus.setValue(MetricRegistry.BATTERY2_MODULE2_CHARGING_STATUS);
        battery2Module2Current.setValue(MetricRegistry.BATTERY2_MODULE2_CURRENT);
        battery2Module2EqualizationStatus.setValue(MetricRegistry.BATTERY2_MODULE2_EQUALIZATION_STATUS);
        battery2Module2MOSFETStatus.setValue(MetricRegistry.BATTERY2_MODULE2_MOSFET_STATUS);
        battery2Module2Status.setValue(MetricRegistry.BATTERY2_MODULE2_STATUS);
        battery2Module2Voltage.setValue(MetricRegistry.BATTERY2_MODULE2_VOLTAGE);
        battery2Module2VoltageStatus.setValue(MetricRegistry.BATTERY2_MODULE2_VOLTAGE_STATUS);
        battery2Module2TemperatureStatus.setValue(MetricRegistry.BATTERY2_MODULE2_TEMPERATURE_STATUS);
        // Third battery, without module values.
        battery3Level.setValue(MetricRegistry.BATTERY3_LEVEL);
        battery3Voltage.setValue(MetricRegistry.BATTERY3_VOLTAGE);
        battery3Current.setValue(MetricRegistry.BATTERY3_CURRENT);
        battery3CurrentCharging.setValue(MetricRegistry.BATTERY3_CHARGE_CURRENT);
        battery3CurrentDischarging.setValue(MetricRegistry.BATTERY3_DISCHARGE_CURRENT);
        battery3Temperature.setValue(MetricRegistry.BATTERY3_TEMPERATURE);
        battery3TemperatureAmbient.setValue(MetricRegistry.BATTERY3_AMBIENT_TEMPERATURE);
        battery3TemperatureMosfet.setValue(MetricRegistry.BATTERY3_MOSFET_TEMPERATURE);
        battery3TemperatureMosfetCharging.setValue(MetricRegistry.BATTERY3_CHARGE_MOSFET_TEMPERATURE);
        battery3TemperatureMosfetDischarging.setValue(MetricRegistry.BATTERY3_DISCHARGE_MOSFET_TEMPERATURE);
        battery3Imbalance.setValue(MetricRegistry.BATTERY3_IMBALANCE);
        battery3CapacityNominal.setValue(MetricRegistry.BATTERY3_CAPACITY_NOMINAL);
        battery3CapacityActual.setValue(MetricRegistry.BATTERY3_CAPACITY_ACTUAL);
        battery3CapacityRemaining.setValue(MetricRegistry.BATTERY3_CAPACITY_REMAINING);
        battery3Health.setValue(MetricRegistry.BATTERY3_HEALTH);
        battery3ChargeCount.setValue(MetricRegistry.BATTERY3_CHARGE_COUNT);
        battery3FullChargeCount.setValue(MetricRegistry.BATTERY3_FULL_CHARGE_COUNT);
        battery3Serial.setValue(MetricRegistry.BATTERY3_SERIAL_NUMBER);
        battery3FirmwareVersion.setValue(MetricRegistry.BATTERY3_FIRMWARE_VERSION);
        battery3HardwareVersion.setValue(MetricRegistry.BATTERY3_HARDWARE_VERSION);
        battery3MfgDate.setValue(MetricRegistry.BATTERY3_MANUFACTURED);
        // Fourth battery, without module values.
        battery4Level.setValue(MetricRegistry.BATTERY4_LEVEL);
        battery4Voltage.setValue(MetricRegistry.BATTERY4_VOLTAGE);
        battery4Current.setValue(MetricRegistry.BATTERY4_CURRENT);
        battery4CurrentCharging.setValue(MetricRegistry.BATTERY4_CHARGE_CURRENT);
        battery4CurrentDischarging.setValue(MetricRegistry.BATTERY4_DISCHARGE_CURRENT);
        battery4Temperature.setValue(MetricRegistry.BATTERY4_TEMPERATURE);
        battery4TemperatureAmbient.setValue(MetricRegistry.BATTERY4_AMBIENT_TEMPERATURE);
        battery4TemperatureMosfet.setValue(MetricRegistry.BATTERY4_MOSFET_TEMPERATURE);
        battery4TemperatureMosfetCharging.setValue(MetricRegistry.BATTERY4_CHARGE_MOSFET_TEMPERATURE);
        battery4TemperatureMosfetDischarging.setValue(MetricRegistry.BATTERY4_DISCHARGE_MOSFET_TEMPERATURE);
        battery4Imbalance.setValue(MetricRegistry.BATTERY4_IMBALANCE);
        battery4CapacityNominal.setValue(MetricRegistry.BATTERY4_CAPACITY_NOMINAL);
        battery4CapacityActual.setValue(MetricRegistry.BATTERY4_CAPACITY_ACTUAL);
        battery4CapacityRemaining.setValue(MetricRegistry.BATTERY4_CAPACITY_REMAINING);
        battery4Health.setValue(MetricRegistry.BATTERY4_HEALTH);
        battery4ChargeCount.setValue(MetricRegistry.BATTERY4_CHARGE_COUNT);
        battery4FullChargeCount.setValue(MetricRegistry.BATTERY4_FULL_CHARGE_COUNT);
        battery4Serial.setValue(MetricRegistry.BATTERY4_SERIAL_NUMBER);
        battery4FirmwareVersion.setValue(MetricRegistry.BATTERY4_FIRMWARE_VERSION);
        battery4HardwareVersion.setValue(MetricRegistry.BATTERY4_HARDWARE_VERSION);
        battery4MfgDate.setValue(MetricRegistry.BATTERY4_MANUFACTURED);
        // Health page: CPU load and the fault metrics.
        healthCpuLoad.setValue(MetricRegistry.LOAD_CPU);
        healtFaultHallSensor.setValue(MetricRegistry.FAULT_HALL_SENSOR);
        healthIMU.setValue(MetricRegistry.FAULT_IMU);
        healthMotor.setValue(MetricRegistry.FAULT_MOTOR);
        healthOverload.setValue(MetricRegistry.FAULT_OVERLOAD);
        healthOvertemperature.setValue(MetricRegistry.FAULT_OVERTEMPERATURE);
        healthSerialNumber.setValue(MetricRegistry.FAULT_SERIAL_NUMBER);
    }

    private void setUpGauge() {
        // A stored mode that matches no case, such as battery mode 2, leaves the gauge's own
        // setting unchanged, since none of these switches has a default.
        switch (Settings.getBatteryIndicatorMode()) {
            case 0: gauge.setBatteryIndicatorMode(DashboardGauge.BatteryIndicatorMode.BATTERY_LEVEL); break;
            case 1: gauge.setBatteryIndicatorMode(DashboardGauge.BatteryIndicatorMode.AVG_CELL_VOLTAGE); break;
        }
        switch (Settings.getLoadIndicatorMode()) {
            case 0: gauge.setLoadIndicatorMode(DashboardGauge.LoadIndicatorMode.RELATIVE_LOAD); break;
            case 1: gauge.setLoadIndicatorMode(DashboardGauge.LoadIndicatorMode.SAFETY_MARGIN); break;
        }
        switch (Settings.getAccelerationCueMode()) {
            case 0: gauge.setAccelerationCue(DashboardGauge.AccelerationCue.DISABLED); break;
            case 1: gauge.setAccelerationCue(DashboardGauge.AccelerationCue.CUE); break;
            case 2: gauge.setAccelerationCue(DashboardGauge.AccelerationCue.CUE_AND_BAR); break;
        }
        // Vehicle mode is always on for this screen; the speed range comes from the settings.
        gauge.setVehicleMode(true);
        gauge.setSpeedRange(Settings.getSpeedRange());

        // The gauge gets its metric objects only here. Afterwards this activity only calls
        // invalidate on it, in onWheelData and on the GPS broadcasts.
        gauge.setAcceleration(MetricRegistry.ACCELERATION);
        gauge.setBatteryAverageCellVoltage(MetricRegistry.BATTERY_AVERAGE_CELL_VOLTAGE);
        gauge.setBatteryLevel(MetricRegistry.BATTERY);
        gauge.setBatteryLevelMax(MetricRegistry.BATTERY_MAX);
        gauge.setBatteryLevelMin(MetricRegistry.BATTERY_MIN);
        gauge.setCurrent(MetricRegistry.CURRENT);
        gauge.setDistance(MetricRegistry.DISTANCE);
        gauge.setDuration(MetricRegistry.RIDE_TIME);
        gauge.setDurationRiding(MetricRegistry.RIDING_TIME);
        gauge.setEnergyConsumption(MetricRegistry.ENERGY_CONSUMPTION);
        gauge.setEnergyConsumptionAvg(MetricRegistry.ENERGY_CONSUMPTION_AVG);
        gauge.setSafetyMargin(MetricRegistry.SAFETY_MARGIN);
        gauge.setSafetyMarginMin(MetricRegistry.SAFETY_MARGIN_MIN);
        gauge.setLoad(MetricRegistry.LOAD);
        gauge.setLoadMax(MetricRegistry.LOAD_MAX);
        gauge.setLoadMaxRegen(MetricRegistry.LOAD_MAX_REGEN);
        gauge.setSpeed(MetricRegistry.SPEED);
        gauge.setSpeedAvg(MetricRegistry.AVERAGE_SPEED);
        gauge.setSpeedAvgRiding(MetricRegistry.AVERAGE_RIDING_SPEED);
        gauge.setSpeedMax(MetricRegistry.TOP_SPEED);
        gauge.setSpeedLimit(MetricRegistry.SPEED_LIMIT);
        gauge.setTemperature(MetricRegistry.TEMPERATURE);
        gauge.setTemperatureMax(MetricRegistry.TEMPERATURE_MAX);
        gauge.setTemperatureMin(MetricRegistry.TEMPERATURE_MIN);
        gauge.setVoltage(MetricRegistry.VOLTAGE);

        // GPS values, which change on the gpsSignalAcquired and gpsSignalLost broadcasts as well
        // as with wheel data.
        gauge.setGpsAltitude(MetricRegistry.GPS_ALTITUDE);
        gauge.setGpsBearing(MetricRegistry.GPS_BEARING);
        gauge.setGpsDistance(MetricRegistry.GPS_DISTANCE);
        gauge.setGpsDuration(MetricRegistry.GPS_RIDE_TIME);
        gauge.setGpsDurationRiding(MetricRegistry.GPS_RIDING_TIME);
        gauge.setGpsSpeed(MetricRegistry.GPS_SPEED);
        gauge.setGpsSpeedAvg(MetricRegistry.GPS_AVERAGE_SPEED);
        gauge.setGpsSpeedAvgRiding(MetricRegistry.GPS_AVERAGE_RIDING_SPEED);
        gauge.setGpsSpeedMax(MetricRegistry.GPS_TOP_SPEED);

        // Charging state, fault, heart rate and the phone's own battery level.
        gauge.setBatteryCharging(MetricRegistry.BATTERY_CHARGING);
        gauge.setFault(MetricRegistry.FAULT);
        gauge.setUserHeartRate(MetricRegistry.HEART_RATE);
        gauge.setPhoneBatteryLevel(MetricRegistry.PAD_BATTERY_LEVEL);
    }

    /**
     * The wheel service runs with the app; the watch, button and glasses services start when
     * they are set up. Each stops itself outside beta mode.
     */
    private void startServices() {
        // BleService always starts. GpsService starts only if fine location is already granted (0
        // is PackageManager.PERMISSION_GRANTED); otherwise onFineLocationGranted starts it later.
        startService(new Intent(this, BleService.class));
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            startService(new Intent(this, GpsService.class));
        }
        // Smartglasses and speech services start unconditionally.
        startService(new Intent(this, SmartglassesService.class));
        // Flic2Service starts when either of the two button slots holds an address.
        if (!Settings.getString("flic2_address", "").isEmpty() || !Settings.getString("flic2_address_2", "").isEmpty()) {
            startService(new Intent(this, Flic2Service.class));
        }
        // The watch service starts only when its startup setting is on.
        if (Settings.watchEnableOnStartup()) {
            startService(new Intent(this, ConnectIQService.class));
        }
        startService(new Intent(this, SpeechSoundsService.class));
        // AVAS and the radar come back as their toggles left them, for ranked or premium riders.
        if (Settings.getBoolean("avas_enable", false) && EucWorldApi.isRankedOrPremium()) {
            startService(new Intent(this, AvasService.class));
        }
        if (Settings.getBoolean("radar_enable", false) && EucWorldApi.isRankedOrPremium()) {
            startService(new Intent(this, RadarService.class));
        }
    }

    /** Closing the app ends the services it started; BleService disconnects the wheel as it stops. */
    private void stopServices() {
        // All eight services are stopped, including any that were never started; stopService on a
        // service that is not running only returns false.
        for (Class<?> service : new Class<?>[]{BleService.class, GpsService.class, SmartglassesService.class, Flic2Service.class,
                ConnectIQService.class, SpeechSoundsService.class, AvasService.class, RadarService.class}) {
            stopService(new Intent(this, service));
        }
    }

    /**
     * The pager's children in the layout are its pages. They are taken out and handed back to it
     * through the adapter, one page each.
     */
    private void setUpPages() {
        // The children are copied first because removeAllViews on the next line detaches them from
        // the pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        pager.removeAllViews();
        // The adapter reuses the same page views rather than inflating new ones.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed after setup, since pages is never changed again.
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key, which instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A position always maps to the same view, so a page keeps its state across
                // destroyItem and instantiateItem.
                View page = pages.get(position);
                container.addView(page);
                // The charger page hosts ChargerFragment once the page is in the view tree.
                if (page.getId() == R.id.chargerContainer && getSupportFragmentManager().findFragmentById(R.id.chargerContainer) == null) {
                    // The null check keeps a second ChargerFragment from being committed when the
                    // charger page is instantiated again or the fragment manager already holds
                    // one.
                    getSupportFragmentManager().beginTransaction().replace(R.id.chargerContainer, new ChargerFragment()).commit();
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view; it stays in pages to be added again later.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the status bar's page marker in step with swipes.
                statusbar.setPageIndex(position);
            }
        });
        // Called after setAdapter, so the indicator can read the page count from the pager.
        indicator.setViewPager(pager);
        // Sets the count and the starting index once, since the listener reports only later
        // changes.
        statusbar.setPageCount(pages.size());
        statusbar.setPageIndex(pager.getCurrentItem());
    }

    private void onWheelData() {
        // The speed alarm shows if any of the three speed alarms or the speed limit alarm is
        // armed.
        gauge.setSpeedAlarm(WheelMonitor.isSpeed1stAlarmArmed() || WheelMonitor.isSpeed2ndAlarmArmed() || WheelMonitor.isSpeed3rdAlarmArmed() || WheelMonitor.isSpeedLimitAlarmArmed());
        gauge.setSafetyMarginAlarm(WheelMonitor.isSafetyMarginAlarmArmed());
        // The load alarm combines the peak and sustained current alarms; the battery alarm
        // combines overvoltage and undervoltage.
        gauge.setLoadAlarm(WheelMonitor.isCurrentPeakAlarmArmed() || WheelMonitor.isCurrentSustainedAlarmArmed());
        gauge.setTemperatureAlarm(WheelMonitor.isTemperatureAlarmArmed());
        gauge.setBatteryAlarm(WheelMonitor.isOvervoltageAlarmArmed() || WheelMonitor.isUndervoltageAlarmArmed());
        // Only the Ninebot One S2/A1/Z adapter reports cell voltages: its two packs fill bms1 and bms2.
        NinebotOneConnection ninebot = BleService.getNinebotNewWheel();
        // Read on every broadcast, whichever make is connected.
        bms1.setCellVoltages(ninebot.getBattery1CellVoltages());
        bms1.setCellBalancing(ninebot.getBattery1CellBalancing());
        bms2.setCellVoltages(ninebot.getBattery2CellVoltages());
        bms2.setCellBalancing(ninebot.getBattery2CellBalancing());
        // Warns at a filtered level of 20 or below: 20.0 warns, 20.5 does not. An empty metric
        // never warns.
        gauge.setBatteryWarning(!MetricRegistry.BATTERY_FILTERED.isEmpty() && MetricRegistry.BATTERY_FILTERED.getFloatValue() <= 20f);
        // One redraw after all alarm flags and the warning are set.
        gauge.invalidate();

        // The 301st reading evicts the first one, so after 301 broadcasts that carry a speed, the
        // window starts at the second reading. A broadcast without a speed leaves the chart
        // unchanged.
        if (MetricRegistry.SPEED.hasValue()) {
            speedSamples.add(MetricRegistry.SPEED.getFloatValue());
            if (speedSamples.size() > CHART_SAMPLES) {
                speedSamples.remove(0);
            }
            // The chart takes a primitive array, so the window is copied on every broadcast; it
            // holds between 1 and CHART_SAMPLES values.
            float[] samples = new float[speedSamples.size()];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = speedSamples.get(i);
            }
            chart.setData(samples);
        }
        // Runs after the new sample is added, so the chart note reflects the updated count.
        updateSections();
    }

    /**
     * Shows the "unavailable" notes while their pages have nothing to show, and each battery's
     * section only when the wheel reports that battery.
     */
    private void updateSections() {
        // The live data note depends only on SPEED and the statistics note only on TOP_SPEED.
        livedataUnavailable.setVisibility(MetricRegistry.SPEED.hasValue() ? View.GONE : View.VISIBLE);
        statsUnavailable.setVisibility(MetricRegistry.TOP_SPEED.hasValue() ? View.GONE : View.VISIBLE);
        // A line needs two points, so the note stays visible while one or no sample has been
        // taken.
        chartUnavailable.setVisibility(speedSamples.size() > 1 ? View.GONE : View.VISIBLE);
        // Each battery section shows only while that battery's level metric has a value.
        showSection(battery1Header, MetricRegistry.BATTERY1_LEVEL.hasValue());
        showSection(battery2Header, MetricRegistry.BATTERY2_LEVEL.hasValue());
        showSection(battery3Header, MetricRegistry.BATTERY3_LEVEL.hasValue());
        showSection(battery4Header, MetricRegistry.BATTERY4_LEVEL.hasValue());
    }

    /**
     * Hides the header's parent, which removes the whole section, header and values, from the
     * layout.
     */
    private static void showSection(TextView sectionHeader, boolean visible) {
        ((View) sectionHeader.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateHeaderColor() {
        // The same colour goes to both bars: main_connected while a wheel is connected,
        // main_disconnected otherwise.
        int color = ContextCompat.getColor(this, wheelConnected ? R.color.main_connected : R.color.main_disconnected);
        header.setBackgroundColor(color);
        footer.setBackgroundColor(color);
    }

    /**
     * The camera needs the camera and the microphone, and below API 33 the storage permissions its
     * files need: write access too below API 29.
     */
    private void requestCamera() {
        if (Build.VERSION.SDK_INT >= 33) {
            // The three request kinds match the three camera callbacks below, each of which opens
            // CameraActivity.
            PermissionRequests.requestCameraAudio(this);
        } else if (Build.VERSION.SDK_INT >= 29) {
            PermissionRequests.requestStorageCameraAudio(this);
        } else {
            PermissionRequests.requestStorageWriteCameraAudio(this);
        }
    }

    private void openCamera() {
        // The only place that starts CameraActivity; reached only from the grant callbacks.
        startActivity(new Intent(this, CameraActivity.class));
    }

    /**
     * Package-private like the other callbacks, so PermissionRequests in this package can call
     * them.
     */
    void onStorageCameraAudioGranted() {
        openCamera();
    }

    void onCameraAudioGranted() {
        openCamera();
    }

    void onStorageWriteCameraAudioGranted() {
        openCamera();
    }

    void onFineLocationGranted() {
        // Also starts GpsService, which startServices skipped while the permission was missing.
        startService(new Intent(this, GpsService.class));
        ScanDialogs.INSTANCE.showWheel(this);
    }

    void onFineLocationGrantedSecond() {
        // The second fine location request leads to the radar scan.
        ScanDialogs.INSTANCE.showRadar(this);
    }

    void onFineLocationGrantedThird() {
        // The third fine location request leads to the charger scan.
        ScanDialogs.INSTANCE.showCharger(this);
    }

    void onReadStorageGranted() {
        // Reached directly from API 33 on, otherwise after read access is granted.
        AvaspackDialogLauncher.INSTANCE.show(this);
    }

    void onReadWriteStorageGranted() {
        // Reached directly from API 33 on, otherwise after read and write access is granted.
        Dialogs.showSupportRequestDialog(this);
    }
}
