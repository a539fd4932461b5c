/*
 * Runs the app's Bluetooth LE link to a wheel as an Android service, turning GATT callbacks into
 * app broadcasts and passing received bytes to the protocol singleton that matches
 * WheelMonitor.getWheelType(). A connection runs connect(), then connectGatt, then service
 * discovery; onServicesDiscovered matches the wheel type, sets STATE_CONNECTED and broadcasts
 * bluetoothConnectionState. The service's own receiver handles that broadcast and calls the
 * adapter's onBleConnected with the options stored for the device. Adapters send bytes back
 * through writeData and report through the listeners set in onStartCommand, which copy wheel
 * properties into Settings and broadcast wheelReady. The static connectionState, deviceAddress,
 * deviceName and instance fields let other code read the link without binding.
 */
package net.pelbetor.eucworld.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import listeners.ServiceListener;

import mock.UpdateController;

import firmware.FirmwareRecovery;

import logging.AppLog;

import app.euc.GotwayProtocol;
import app.euc.InMotionAdapter;
import app.euc.InMotionNewAdapter;
import app.euc.KingSongWheel;
import app.euc.NinebotOneConnection;
import app.euc.VeteranAdapter;
import app.euc.VirtualWheel;
import app.euc.BleConnection;
import app.euc.WheelProtocol;

import app.measure.Measurement;

import app.net.EucWorldApi;

import app.ride2.ActionIntent;
import app.ride2.LocaleContextWrapper;
import app.ride2.RideRecorder;
import common.Wheels.WheelModel;

import net.pelbetor.eucworld.DevOptions;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.utils.NotificationUtil;


/**
 * Acts as the GATT host for WheelMonitor. The static instance field holds whichever service last
 * ran initialize(), and onDestroy clears it.
 */
public class BleService extends Service implements WheelMonitor.GattHost {
	/**
	 * Records when a link that had reached STATE_CONNECTED dropped. It is cleared by connect() and
	 * again when the GATT layer reports a new connection.
	 */
	private Date disconnectTime;
	/**
	 * Main-looper handler created in onCreate. It carries the two-second RSSI polling and the
	 * delayed sticky LED write, and onDestroy clears everything queued on it.
	 */
	private Handler handler;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * The current GATT handle. It is null before the first connect and after closeGatt. connect()
	 * replaces it, and so does the first unexpected drop, which reopens it with autoConnect set.
	 */
	private BluetoothGatt gatt = null;
	/**
	 * Last RSSI reading in dBm that succeeded. It is set back to 0 when the link drops or when the
	 * first read request is refused.
	 */
	private int rssi;

    /**
     * Address and name of the last device whose services matched a wheel type. A
     * bluetoothDeviceChanged broadcast goes out only when a new match has a different address.
     */
    private String previousAddress;
    private String previousName;
	/**
	 * Set by disconnect() and cleared by connect(). While it is true, a DISCONNECTED callback ends
	 * the link for good instead of starting a reconnect.
	 */
	private boolean disconnectRequested = false;
	/**
	 * False for the connectGatt in connect(). The first unexpected drop sets it to true, so the
	 * reopened handle is created with autoConnect and the platform keeps retrying on its own.
	 * connect() sets it back to false.
	 */
	private boolean autoConnect = false;
	/**
	 * elapsedRealtime in milliseconds of the last forced LED mode write. enforceStickyLedMode uses
	 * it to allow at most one write per second.
	 */
	private long lastStickyLedTime = 0;

	/**
	 * Created in onCreate and stopped in onDestroy, both only in beta mode.
	 */
	private RideRecorder bleHelper;

	/**
	 * Static so the getters below work without a binding. deviceAddress stays null until an
	 * address is set, and the getters turn null into an empty string.
	 */
	private static String deviceAddress;
	private static String deviceName;
	/**
	 * Holds BluetoothGatt.STATE_* values. Its default of 0 equals STATE_DISCONNECTED, so a fresh
	 * process reports an idle link.
	 */
	private static int connectionState;
	private static BleService instance;

	/**
	 * One step of the RSSI polling loop. Each readRemoteRssi call leads to onReadRemoteRssi, which
	 * posts this runnable again 2000 ms later. The chain is started from onServicesDiscovered and
	 * removed from the handler when the link drops, and the state check stops reads on a link that
	 * is not connected.
	 */
	private final Runnable rssiRunnable = new Runnable() {
		@Override
		public void run() {
			if (gatt != null & connectionState == BluetoothGatt.STATE_CONNECTED) {
				gatt.readRemoteRssi();
			}
		}
	};

	/**
	 * Handles the service's own connection state broadcasts and the requests sent by screens and
	 * buttons. onCreate registers it as not exported, so only this app's broadcasts reach it. It
	 * runs on the main thread.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			if (intentAction == null) return;

			switch (intentAction) {
				// sendConnectionState sends this action to the service itself. The hop moves
				// adapter lifecycle calls, which would otherwise run inside GATT callbacks on a
				// binder thread, onto the main thread.
				case "net.pelbetor.eucworld.bluetoothConnectionState": {
					String address = getDeviceAddress();
					String name = getDeviceName();
					// An intent without the extra is treated as a disconnect.
					int bleConnectionState = intent.getIntExtra("connection_state", BluetoothGatt.STATE_DISCONNECTED);
					switch (bleConnectionState) {
						case BluetoothGatt.STATE_DISCONNECTED:
							// The field is also set here, not only in the GATT callback.
							// disconnect() leaves a connected link marked STATE_CONNECTED and
							// relies on the DISCONNECTED broadcast it sends to bring the field
							// down.
							connectionState = BluetoothGatt.STATE_DISCONNECTED;
							// Only the adapter for the current wheel type is told. The other
							// adapters keep whatever state they had.
							if (WheelMonitor.getWheelType() == WheelModel.GOTWAY) {
								getGotwayWheel().onDisconnected();
							} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION_NEW) {
								getInmotionNewWheel().onDisconnected();
							} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION) {
								getInmotionWheel().onDisconnected();
							} else if (WheelMonitor.getWheelType() == WheelModel.KINGSONG) {
								getKingSongWheel().onDisconnected();
							} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT) {
								getNinebotWheel().onDisconnected();
							} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT_NEW) {
								getNinebotNewWheel().onDisconnected();
							} else if (WheelMonitor.getWheelType() == WheelModel.VETERAN) {
								getVeteranWheel().onDisconnected();
							} else if (WheelMonitor.getWheelType() == WheelModel.VIRTUAL) {
								getVirtualWheel().onDisconnected();
							}
							// Metrics are cleared before wheelDisconnected goes out, so listeners
							// reacting to it already see empty values.
							WheelMonitor.clearWheelMetrics(getApplicationContext());
							sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelDisconnected"));
							break;

						case BluetoothGatt.STATE_CONNECTING:
							connectionState = BluetoothGatt.STATE_CONNECTING;
							// Only a dropped link reconnects by itself; a new connection also passes CONNECTING.
							if (intent.getBooleanExtra("ble_auto_connect", false)) {
								sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelConnectionLost"));
								sendBroadcast(new ActionIntent("net.pelbetor.eucworld.connectionLostAlarm"));
							}
							// Every CONNECTING broadcast reaches the current adapter's
							// onConnectionLost. That includes the one connect() sends for a fresh
							// connection, where the type is whatever was matched last.
							if (WheelMonitor.getWheelType() == WheelModel.GOTWAY) {
								getGotwayWheel().onConnectionLost();
							} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION_NEW) {
								getInmotionNewWheel().onConnectionLost();
							} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION) {
								getInmotionWheel().onConnectionLost();
							} else if (WheelMonitor.getWheelType() == WheelModel.KINGSONG) {
								getKingSongWheel().onConnectionLost();
							} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT) {
								getNinebotWheel().onConnectionLost();
							} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT_NEW) {
								getNinebotNewWheel().onConnectionLost();
							} else if (WheelMonitor.getWheelType() == WheelModel.VETERAN) {
								getVeteranWheel().onConnectionLost();
							} else if (WheelMonitor.getWheelType() == WheelModel.VIRTUAL) {
								getVirtualWheel().onConnectionLost();
							}
							break;

						case BluetoothGatt.STATE_CONNECTED:
							// The last device is stored only when an address is known, so the next
							// toggle can reconnect to it.
							if (deviceAddress != null) {
								Settings.setLastDevice(deviceAddress);
							}

							connectionState = BluetoothGatt.STATE_CONNECTED;
							sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelConnected"));
							// Data logging starts with the link when the setting is on and the
							// logger is not already running.
							if (!DataLoggingService.isRunning() && Settings.isAutoStartDataLogging()) {
								startService(new Intent(getApplicationContext(), DataLoggingService.class));
							}

							// The per-device options are applied before onBleConnected, so the
							// adapter has them before it handles its first frame. The two voltage
							// values are stored as integer thousandths: a stored 1500 becomes
							// 1.5f.
							if (WheelMonitor.getWheelType() == WheelModel.GOTWAY) {
								getGotwayWheel().setSpeedImperial(Settings.getDeviceBoolean(address, "gw_speed_imperial", false));
								getGotwayWheel().setDistanceImperial(Settings.getDeviceBoolean(address, "gw_dist_imperial", false));
								getGotwayWheel().setReverseCurrent(Settings.getDeviceBoolean(address, "gw_reverse_current", false));
								getGotwayWheel().setSafetyMarginScaling(Settings.getDeviceInt(address, "gw_safety_margin_scaling", 0));
								getGotwayWheel().setBatteryVoltageCorrection((float) Settings.getDeviceInt(address, "gw_battery_voltage_correction", 0) / 1000);
								getGotwayWheel().setBatteryVoltageOffset((float) Settings.getDeviceInt(address, "gw_battery_voltage_offset", 0) / 1000);
								getGotwayWheel().onBleConnected(getApplicationContext(), address, name);
							} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION) {
								// The password is read from this device's store and is null when
								// none was saved. requestConnectWheel and setPassword write it.
								getInmotionWheel().setPassword(Settings.getDeviceString(address, "password", null));
								getInmotionWheel().onBleConnected(getApplicationContext(), address, name);
							} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION_NEW) {
								getInmotionNewWheel().onBleConnected(getApplicationContext(), address, name);
							} else if (WheelMonitor.getWheelType() == WheelModel.KINGSONG) {
								getKingSongWheel().setPassword(Settings.getDeviceString(address, "password", null));
								getKingSongWheel().onBleConnected(getApplicationContext(), address, name);
							} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT) {
								getNinebotWheel().onBleConnected(getApplicationContext(), address, name);
							} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT_NEW) {
								getNinebotNewWheel().setPassword(Settings.getDeviceString(address, "password", null));
								getNinebotNewWheel().onBleConnected(getApplicationContext(), address, name);
							} else if (WheelMonitor.getWheelType() == WheelModel.VIRTUAL) {
								getVirtualWheel().onBleConnected(getApplicationContext(), address, name);
							} else if (WheelMonitor.getWheelType() == WheelModel.VETERAN) {
								getVeteranWheel().onBleConnected(getApplicationContext(), address, name);
							}
							break;
					}
					break;
				}
				// Toggles the link. Anything not fully disconnected, including a link still
				// connecting, is torn down. closeGatt runs right after disconnect, so no callback
				// arrives from that handle, and the DISCONNECTED broadcast from disconnect() is
				// what updates the state.
				case "net.pelbetor.eucworld.requestConnectionToggle":
					if (connectionState == BluetoothGatt.STATE_DISCONNECTED) {
						connect();
					} else {
						disconnect();
						closeGatt();
					}
					break;
				// Sent by the wheel scan dialog with the picked device and, for wheels that ask
				// for one, its password.
				case "net.pelbetor.eucworld.requestConnectWheel": {
					String address = intent.getStringExtra("address");
					// A missing or empty address is ignored and leaves the current link untouched.
					if (address == null || address.isEmpty()) break;
					// Any existing link is dropped and its handle closed, so connect() below
					// builds a new handle for the picked address.
					if (connectionState != BluetoothGatt.STATE_DISCONNECTED) {
						disconnect();
						closeGatt();
					}
					setDeviceAddress(address);
					// The name given here is provisional. With the handle closed, connect() takes
					// its new-device branch and replaces deviceName with the platform's name or
					// the cached bd_name.
					setDeviceName(intent.getStringExtra("name"));
					String password = intent.getStringExtra("password");
					// A password is saved only when non-empty, so a blank field keeps any password
					// stored before.
					if (password != null && !password.isEmpty()) Settings.putDeviceString(address, "password", password);
					connect();
					break;
				}
				case "net.pelbetor.eucworld.requestDisconnect":
					if (connectionState != BluetoothGatt.STATE_DISCONNECTED) {
						disconnect();
						closeGatt();
					}
					break;
				// Each type has its own guard: firmware update for GOTWAY, busy for KINGSONG, horn
				// already sounding for VETERAN. When a guard fails, the later branches cannot
				// match the type, so nothing is sent. The NINEBOT types and VIRTUAL have no horn
				// here.
				case "net.pelbetor.eucworld.requestHorn":
					if (WheelMonitor.getWheelType() == WheelModel.GOTWAY && !getGotwayWheel().isFirmwareUpdating()) {
						getGotwayWheel().sendBeepCommand();
					} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION) {
						getInmotionWheel().sendHorn();
					} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION_NEW) {
						getInmotionNewWheel().sendHorn();
					} else if (WheelMonitor.getWheelType() == WheelModel.KINGSONG && !getKingSongWheel().isBusy()) {
						getKingSongWheel().sendHorn();
					} else if (WheelMonitor.getWheelType() == WheelModel.VETERAN && !getVeteranWheel().isHornActive()) {
						getVeteranWheel().sendHorn();
					}
					break;
				// Cycles the headlight through the modes each type supports: 3 for KINGSONG and
				// GOTWAY, 2 for VETERAN, 4 for an INMOTION_NEW V12, and 2 for other INMOTION_NEW
				// models. An unknown mode counts as 0. For example, current mode 2 gives (2+1)%3 =
				// 0, and the off message is chosen.
				case "net.pelbetor.eucworld.requestLightToggle": {
					String msg = null;
					if (WheelMonitor.getWheelType() == WheelModel.KINGSONG && !getKingSongWheel().isBusy()) {
						int currentMode = getKingSongWheel().getHeadlightMode() != null ? getKingSongWheel().getHeadlightMode() : 0;
						int newMode = (currentMode + 1) % 3;
						getKingSongWheel().setHeadlightMode(newMode);

						switch (newMode) {
							case 0 -> msg = getString(R.string.speech_ks_light_0);
							case 1 -> msg = getString(R.string.speech_ks_light_1);
							case 2 -> msg = getString(R.string.speech_ks_light_2);
						}
					} else if (WheelMonitor.getWheelType() == WheelModel.GOTWAY) {
						int currentMode = getGotwayWheel().getHeadlightMode() != null ? getGotwayWheel().getHeadlightMode() : 0;
						int newMode = (currentMode + 1) % 3;
						getGotwayWheel().setHeadlightMode(newMode);

						switch (newMode) {
							case 0 -> msg = getString(R.string.speech_gw_light_0);
							case 1 -> msg = getString(R.string.speech_gw_light_1);
							case 2 -> msg = getString(R.string.speech_gw_light_2);
						}
					} else if (WheelMonitor.getWheelType() == WheelModel.VETERAN) {
						int currentMode = getVeteranWheel().getLightMode() != null ? getVeteranWheel().getLightMode() : 0;
						int newMode = (currentMode + 1) % 2;
						getVeteranWheel().setLightMode(newMode);

						switch (newMode) {
							case 0 -> msg = getString(R.string.speech_vn_light_0);
							case 1 -> msg = getString(R.string.speech_vn_light_1);
						}
					} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION) {
						// Only a light known to be off is turned on. An unknown state (null) or a
						// light that is on leads to turning it off.
						if (getInmotionWheel().isLightOn() != null && !getInmotionWheel().isLightOn()) {
							getInmotionWheel().setLight(true);
							msg = getString(R.string.speech_im_light_1);
						} else {
							getInmotionWheel().setLight(false);
							msg = getString(R.string.speech_im_light_0);
						}
					} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION_NEW) {
						int currentMode;
						if (getInmotionNewWheel().getLightMode() != null) {
							currentMode = getInmotionNewWheel().getLightMode();
						} else {
							currentMode = 0;
						}

						// The model name must equal "V12" exactly to get the four-mode cycle.
						// Every other model uses plain on and off.
						if ("V12".equals(getInmotionNewWheel().getModelName())) {
							int newMode = (currentMode + 1) % 4;
							getInmotionNewWheel().setLightModeV12(newMode);

							switch (newMode) {
								case 0 -> msg = getString(R.string.speech_in_light_off);
								case 1 -> msg = getString(R.string.speech_in_light_low);
								case 2 -> msg = getString(R.string.speech_in_light_high);
								case 3 -> msg = getString(R.string.speech_in_light_both);
							}
						} else {
							int newMode = (currentMode + 1) % 2;
							// Mode 1 maps to on and mode 0 to off.
							getInmotionNewWheel().setLightOn(newMode > 0);

							switch (newMode) {
								case 0 -> msg = getString(R.string.speech_in_light_off);
								case 1 -> msg = getString(R.string.speech_in_light_on);
							}
						}
					}

					// Speech happens only when a branch picked a message. KINGSONG while busy, and
					// types with no branch here, stay silent.
					if (msg != null) SpeechSoundsService.speak(getApplicationContext(), msg, "info");
					break;
				}
				case "net.pelbetor.eucworld.requestCustomAction":
					// Selects a user action by number. A missing extra reads as 0, and codes not
					// listed here do nothing.
					switch (intent.getIntExtra("action", 0)) {
						case 7:
							toggleDataLoggingService();
							break;
						case 9:
							// power the wheel off, only while (almost) standing still
							if (WheelMonitor.isWheelReady()) {
								// The speed metric must hold an active reading. An inactive one
								// blocks the command even when the wheel is standing. Types
								// without a branch below ignore the request.
								if (MetricRegistry.speed.isActive() && MetricRegistry.speed.getFloatValue() < 2.0F) {
									switch (WheelMonitor.getWheelType()) {
										case KINGSONG -> {
											getKingSongWheel().powerOff();
											SpeechSoundsService.speak(
													getApplicationContext(),
													getString(R.string.speech_wheel_turned_off), "info");
										}
										case INMOTION -> {
											getInmotionWheel().powerOff();
											SpeechSoundsService.speak(
													getApplicationContext(),
													getString(R.string.speech_motor_turned_off), "info");
										}
										case VETERAN -> {
											// VETERAN is powered off only when its adapter allows
											// it, and then after a delay, as the spoken message
											// says.
											if (getVeteranWheel().canPowerOff()) {
												getVeteranWheel().powerOffDelayed();
												SpeechSoundsService.speak(
														getApplicationContext(),
														getString(R.string.speech_wheel_will_turn_off_in_10_secs),
														"info");
											}
										}
									}
								}
							}
							break;
						case 10:
							// toggle the wheel lock, only while (almost) standing still
							if (WheelMonitor.isWheelReady()) {
								if (MetricRegistry.speed.isActive() && MetricRegistry.speed.getFloatValue() < 2.0F) {
									// id stays 0 for wheel types outside the three handled below,
									// and then nothing is spoken.
									int id = 0;
									switch (WheelMonitor.getWheelType()) {
										case KINGSONG -> {
											// A known unlocked wheel is locked. An unknown lock
											// state (null) or a locked wheel is unlocked.
											if (getKingSongWheel().isLocked() != null && !getKingSongWheel().isLocked()) {
												getKingSongWheel().setLocked(true);
												id = R.string.speech_wheel_locked;
											} else {
												getKingSongWheel().setLocked(false);
												id = R.string.speech_wheel_unlocked;
											}
										}
										case INMOTION -> {
											if (getInmotionWheel().isLocked() != null && !getInmotionWheel().isLocked()) {
												getInmotionWheel().setLocked(true);
												id = R.string.speech_wheel_locked;
											} else {
												getInmotionWheel().setLocked(false);
												id = R.string.speech_wheel_unlocked;
											}
										}
										case INMOTION_NEW -> {
											if (getInmotionNewWheel().isLocked() != null && !getInmotionNewWheel().isLocked()) {
												getInmotionNewWheel().setLocked(true);
												id = R.string.speech_wheel_locked;
											} else {
												getInmotionNewWheel().setLocked(false);
												id = R.string.speech_wheel_unlocked;
											}
										}
									}
									if (id != 0) SpeechSoundsService.speak(getApplicationContext(), getString(id), "info");
								}
							}
							break;
						case 11:
							if (WheelMonitor.isWheelReady() && WheelMonitor.getWheelType() == WheelModel.KINGSONG) {
								getKingSongWheel().sendMediaKey(KingSongWheel.KingSongMediaKey.PREVIOUS_SONG);
							}
							break;
						case 12:
							if (WheelMonitor.isWheelReady() && WheelMonitor.getWheelType() == WheelModel.KINGSONG) {
								getKingSongWheel().sendMediaKey(KingSongWheel.KingSongMediaKey.NEXT_SONG);
							}
							break;
						case 13:
							if (WheelMonitor.isWheelReady() && WheelMonitor.getWheelType() == WheelModel.KINGSONG) {
								getKingSongWheel().sendMediaKey(KingSongWheel.KingSongMediaKey.VOLUME_DOWN);
							}
							break;
						case 14:
							if (WheelMonitor.isWheelReady() && WheelMonitor.getWheelType() == WheelModel.KINGSONG) {
								getKingSongWheel().sendMediaKey(KingSongWheel.KingSongMediaKey.VOLUME_UP);
							}
							break;
						case 15:
							// apply the speed limit, only while riding slowly
							if (WheelMonitor.isWheelReady()) {
								// The speed limit is sent only below 10.0 on the speed metric. The
								// value comes from EucWorldApi.getSpeedLimit(). KINGSONG passes it
								// as two of its limit fields along with its last known limit.
								if (MetricRegistry.speed.isActive() && MetricRegistry.speed.getFloatValue() < 10.0F) {
									switch (WheelMonitor.getWheelType()) {
										case KINGSONG -> getKingSongWheel().sendSpeedLimits(0, 0, EucWorldApi.getSpeedLimit(), EucWorldApi.getSpeedLimit(), getKingSongWheel().getLastSpeedLimit());
										case INMOTION -> getInmotionWheel().setSpeedLimit(EucWorldApi.getSpeedLimit());
										case VETERAN -> getVeteranWheel().setSpeedLimit(EucWorldApi.getSpeedLimit());
										case INMOTION_NEW -> getInmotionNewWheel().setSpeedLimit(EucWorldApi.getSpeedLimit());
										case GOTWAY -> getGotwayWheel().setSpeedTiltbackAndSend(EucWorldApi.getSpeedLimit());
									}
								}
							}
							break;
						case 16:
							toggleAvasService();
							break;
						case 17:
							// toggle the strobe headlight
							if (WheelMonitor.isWheelReady()) {
								switch (WheelMonitor.getWheelType()) {
									case KINGSONG -> {
										// The strobe turns on only when it is known to be off. An
										// unknown state (null) turns it off.
										boolean newVal = getKingSongWheel().isHeadlightFlashing() != null && !getKingSongWheel().isHeadlightFlashing();
										getKingSongWheel().setHeadlightFlashing(newVal);

										String msg = newVal ? getString(R.string.speech_strobe_on) : getString(R.string.speech_strobe_off);
										SpeechSoundsService.speak(getApplicationContext(), msg, "info");
									}
									case GOTWAY -> {
										// For GOTWAY the strobe is headlight mode 2. An unknown or
										// different mode switches to 2, and leaving strobe goes to
										// mode 1, not to the mode used before.
										boolean newVal = getGotwayWheel().getHeadlightMode() == null || getGotwayWheel().getHeadlightMode() != 2;
										getGotwayWheel().setHeadlightMode(newVal ? 2 : 1);

										String msg = newVal ? getString(R.string.speech_strobe_on) : getString(R.string.speech_strobe_off);
										SpeechSoundsService.speak(getApplicationContext(), msg, "info");
									}
								}
							}
							break;
						case 20:
							// toggle the lift sensor (KingSong) or the handle button (InMotion)
							if (WheelMonitor.isWheelReady()) {
								switch (WheelMonitor.getWheelType()) {
									case KINGSONG -> {
										int id;
										// Same pattern as the lock: only a known disabled sensor
										// is enabled, and an unknown state disables it. The
										// INMOTION handle button below follows the same rule.
										if (getKingSongWheel().isLiftSensorEnabled() != null && !getKingSongWheel().isLiftSensorEnabled()) {
											getKingSongWheel().setLiftSensor(true);
											id = R.string.speech_lift_sensor_enabled;
										} else {
											getKingSongWheel().setLiftSensor(false);
											id = R.string.speech_lift_sensor_disabled;
										}
										SpeechSoundsService.speak(getApplicationContext(), getString(id), "info");
									}
									case INMOTION -> {
										int id;
										if (getInmotionWheel().isHandleButtonEnabled() != null && !getInmotionWheel().isHandleButtonEnabled()) {
											getInmotionWheel().setHandleButton(true);
											id = R.string.speech_handle_button_enabled;
										} else {
											getInmotionWheel().setHandleButton(false);
											id = R.string.speech_handle_button_disabled;
										}
										SpeechSoundsService.speak(getApplicationContext(), getString(id), "info");
									}
								}
							}
							break;
						case 21:
							toggleRadarService();
							break;
						default:
					}
					break;
			}
		}
	};

	// Various callback methods defined by the BLE API.
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		// Runs on a binder thread for the handle passed to connectGatt. State changes here reach
		// the adapters only through the broadcasts this method sends.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);

			if (newState == BluetoothGatt.STATE_CONNECTED) {
				disconnectTime = null;
				// Discovery runs on the service's current handle, not on the callback argument, so
				// a handle replaced during a reconnect is the one discovered.
				BleService.this.gatt.discoverServices();
			} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				// Polling stops with the link, so no RSSI read is queued against a dead
				// connection.
				handler.removeCallbacks(rssiRunnable);
				rssi = 0;

				// The drop time is kept only for links that had matched a wheel. A failure while
				// still connecting does not set it.
				if (connectionState == BluetoothGatt.STATE_CONNECTED) {
					disconnectTime = Calendar.getInstance().getTime();
				}

				BluetoothGatt current = BleService.this.gatt;
				// The link ends for good when the user asked for it or there is no handle or
				// device to reconnect through. In every other case the drop is treated as lost and
				// a reconnect is kept going.
				if (disconnectRequested || current == null || current.getDevice() == null) {
					connectionState = BluetoothGatt.STATE_DISCONNECTED;
					sendConnectionState(BluetoothGatt.STATE_DISCONNECTED);
				} else {
					// On the first unexpected drop the handle is closed and reopened with
					// autoConnect set to true. Later drops find autoConnect already true and only
					// report CONNECTING, because that handle retries by itself.
					if (!autoConnect) {
						autoConnect = true;
						current.close();
						BleService.this.gatt = current.getDevice().connectGatt(BleService.this, autoConnect, gattCallback);
					}

					// The ble_auto_connect extra makes the receiver broadcast the connection-lost
					// and alarm actions.
					sendConnectionStateWithAuto(BluetoothGatt.STATE_CONNECTING, true);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int result) {
			super.onServicesDiscovered(gatt, result);
			if (result == BluetoothGatt.GATT_SUCCESS) {
				// matchWheelType picks the wheel type for this device. On a match the type is
				// stored in lower case, so WheelModel.INMOTION_NEW is saved as "inmotion_new".
				if (WheelMonitor.getInstance().matchWheelType(BleService.this, deviceAddress, deviceName)) {
					Settings.putDeviceString(deviceAddress, "wheelType", WheelMonitor.getWheelType().name().toLowerCase(Locale.ROOT));

					// On the first match in a process previousAddress is null. The change
					// broadcast still goes out, with a null previous address, but no log line is
					// written.
					if (!deviceAddress.equals(previousAddress)) {
						if (previousAddress != null) {
							AppLog.d("Device has changed:\n * previous was \"%s\" (%s)\n * current is \"%s\" (%s)", previousName, previousAddress, deviceName, deviceAddress);
						}

						Intent intent = new ActionIntent("net.pelbetor.eucworld.bluetoothDeviceChanged");
						intent.putExtra("previous", previousAddress);
						intent.putExtra("current", deviceAddress);
						sendBroadcast(intent);

						previousAddress = deviceAddress;
						previousName = deviceName;
					}

					// The link counts as connected only after discovery and matching. This
					// broadcast drives the receiver's CONNECTED branch, which calls
					// onBleConnected.
					connectionState = BluetoothGatt.STATE_CONNECTED;
					sendConnectionState(connectionState);

					// Starts the RSSI chain. If the request is refused, onReadRemoteRssi never
					// runs, so no polling happens for this link.
					if (!gatt.readRemoteRssi()) {
						rssi = 0;
						AppLog.e("Remote RSSI read request has failed; we won't get any remote RSSI updates for this connection");
					}
				} else {
					// A device that matches no wheel type is disconnected. disconnectRequested
					// becomes true, so the callback that follows does not reconnect.
					BleService.this.disconnect();
				}
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int newRssi, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				rssi = newRssi;
				MetricRegistry.RSSI.setFloat(newRssi);
			}
			handler.postDelayed(rssiRunnable, 2000);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			if (connectionState == BluetoothGatt.STATE_CONNECTED) {
				handleReadResult(characteristic, status);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			if (WheelMonitor.getWheelType() == WheelModel.KINGSONG && characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
				getKingSongWheel().onWriteProgress(getApplicationContext(), status);
			} else if (WheelMonitor.getWheelType() == WheelModel.GOTWAY && characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
				getGotwayWheel().onWriteProgress(getApplicationContext(), status);
			} else if (WheelMonitor.getWheelType() == WheelModel.VETERAN && characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
				getVeteranWheel().onWriteProgress(getApplicationContext(), status);
			} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION_NEW && characteristic.getUuid().toString().equals("6e400003-b5a3-f393-e0a9-e50e24dcca9e")) {
				getInmotionNewWheel().onWriteProgress(getApplicationContext(), status);
			} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION && characteristic.getUuid().toString().equals("0000ffe4-0000-1000-8000-00805f9b34fb")) {
				getInmotionWheel().onWriteProgress(getApplicationContext(), status);
			} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT && characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
				getNinebotWheel().onWriteProgress(getApplicationContext(), status);
			} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT_NEW && characteristic.getUuid().toString().equals("6e400003-b5a3-f393-e0a9-e50e24dcca9e")) {
				getNinebotNewWheel().onWriteProgress(getApplicationContext(), status);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			if (connectionState == BluetoothGatt.STATE_CONNECTED) {
				handleReadResult(characteristic, BluetoothGatt.GATT_SUCCESS);
			}
		}
	};

	public static int getConnectionStateValue() {
		return connectionState;
	}

	/**
	 * Returns "" instead of null because the value is used as a settings key and in log text.
	 */
	public static String getDeviceAddress() {
		return deviceAddress == null ? "" : deviceAddress;
	}

	/**
	 * A null or empty address is ignored, so the previous address stays in place.
	 */
	public static void setDeviceAddress(String address) {
		if (address != null && !address.isEmpty()) {
			deviceAddress = address;
		}
	}

	public static String getDeviceName() {
		return deviceName == null ? "" : deviceName;
	}

	/**
	 * Accepts null, which getDeviceName turns into "".
	 */
	public static void setDeviceName(String name) {
		deviceName = name;
	}

	/**
	 * Actions that reach the receiver. An action missing here never arrives at its switch, even if
	 * the switch handles it.
	 */
	private IntentFilter buildIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.pelbetor.eucworld.bluetoothDeviceChanged");
		intentFilter.addAction("net.pelbetor.eucworld.bluetoothConnectionState");
		intentFilter.addAction("net.pelbetor.eucworld.requestHorn");
		intentFilter.addAction("net.pelbetor.eucworld.requestLightToggle");
        intentFilter.addAction("net.pelbetor.eucworld.requestConnectionToggle");
        intentFilter.addAction("net.pelbetor.eucworld.requestConnectWheel");
        intentFilter.addAction("net.pelbetor.eucworld.requestDisconnect");
        intentFilter.addAction("net.pelbetor.eucworld.requestCustomAction");
		return intentFilter;
	}

	private void sendConnectionState(int connectionState) {
		sendConnectionStateWithAuto(connectionState, false);
	}

	/**
	 * The auto flag is added only when true, and the receiver's false default covers every other
	 * broadcast.
	 */
	private void sendConnectionStateWithAuto(int connectionState, boolean isAutoConnecting) {
		Intent intent = new ActionIntent("net.pelbetor.eucworld.bluetoothConnectionState");
		intent.putExtra("connection_state", connectionState);
		if (isAutoConnecting) {
			intent.putExtra("ble_auto_connect", true);
		}
		sendBroadcast(intent);
	}

	private void sendFirmwareUpdateStarted() {
		sendBroadcast(new ActionIntent("net.pelbetor.eucworld.firmwareUpdateStarted"));
	}

	private void sendFirmwareUpdateFinished() {
		sendBroadcast(new ActionIntent("net.pelbetor.eucworld.firmwareUpdateFinished"));
	}

	private void sendFirmwareUpdateError(UpdateController.UpdateError error) {
		sendBroadcast(new ActionIntent("net.pelbetor.eucworld.firmwareUpdateError"));
	}

	private void sendFirmwareProgress(int current, int total) {
		Intent intent = new ActionIntent("net.pelbetor.eucworld.firmwareUpdateProgress");
		// Sends progress as a percentage: 50 of 200 blocks gives 100.0 × 50 / 200 = 25.0.
		intent.putExtra("firmwareUpdateProgress", 100.0F * current / total);
		sendBroadcast(intent);
	}

	/**
	 * Passes an adapter's message on to FirmwareRecovery together with this service as context.
	 */
	private void sendNotification(String uri, String msg, Bundle args) {
		FirmwareRecovery.recoverFirmware(uri, msg, args, this);
	}

	/**
	 * Takes incoming bytes to the adapter for the current type. A result other than success is
	 * ignored. The simulation options replace the received bytes with frames taken from the
	 * adapters.
	 */
	private void handleReadResult(BluetoothGattCharacteristic characteristic, int result) {
		if (result == BluetoothGatt.GATT_SUCCESS) {
			byte[] buffer = characteristic.getValue();

			if (DevOptions.isGotwaySimulation()) {
				buffer = getGotwayWheel().buildHandshakeFrame();
			} else if (DevOptions.isVeteranSimulation()) {
				buffer = getVeteranWheel().getLastFrame();
			}

			if (DevOptions.isBleRxLoggingEnabled() || EucWorldApi.hasMinSupportLogLevel(50)) {
				// Logs the bytes as hex, so bytes 0x55 and 0xAA are written as "BLE RX < 55 AA".
				// %02X prints negative bytes as their unsigned value.
				StringBuilder sb = new StringBuilder(buffer.length);

				for (byte b : buffer) {
					sb.append(String.format(Locale.US, "%02X ", b));
				}

				AppLog.i("BLE RX < %s", sb.toString().trim());
			}

			// KINGSONG, INMOTION and both NINEBOT types take data only from their own
			// characteristic UUID. GOTWAY and VETERAN take data from any characteristic that
			// notifies.
			if (WheelMonitor.getWheelType() == WheelModel.KINGSONG && characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
				getKingSongWheel().onDataReceived(getApplicationContext(), buffer);
			} else if (WheelMonitor.getWheelType() == WheelModel.GOTWAY) {
				getGotwayWheel().onDataReceived(getApplicationContext(), buffer);
			} else if (WheelMonitor.getWheelType() == WheelModel.VETERAN) {
				getVeteranWheel().onDataReceived(getApplicationContext(), buffer);
			} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION_NEW && characteristic.getUuid().toString().equals("6e400003-b5a3-f393-e0a9-e50e24dcca9e")) {
				getInmotionNewWheel().onDataReceived(getApplicationContext(), buffer);
			} else if (WheelMonitor.getWheelType() == WheelModel.INMOTION && characteristic.getUuid().toString().equals("0000ffe4-0000-1000-8000-00805f9b34fb")) {
				getInmotionWheel().onDataReceived(getApplicationContext(), buffer);
			} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT && characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
				getNinebotWheel().onDataReceived(getApplicationContext(), buffer);
			} else if (WheelMonitor.getWheelType() == WheelModel.NINEBOT_NEW && characteristic.getUuid().toString().equals("6e400003-b5a3-f393-e0a9-e50e24dcca9e")) {
				getNinebotNewWheel().onDataReceived(getApplicationContext(), buffer);
			}
		}
	}

	/**
	 * Sends a message id and toast length as a broadcast, leaving the display to whatever receives
	 * the showToast action.
	 */
	private void showToast(int msg, int duration) {
		Intent intent = new ActionIntent("net.pelbetor.eucworld.showToast");
		intent.putExtra("toast_length", duration);
		intent.putExtra("toast_res_id", msg);
		sendBroadcast(intent);
	}

	/**
	 * Null before initialize() runs and after onDestroy.
	 */
	public static BleService getInstance() {
		return instance;
	}

	/**
	 * Copies NINEBOT properties into the nb_ settings. A null new value is skipped and the stored
	 * value stays. The speed limit is rounded, so 24.6 is stored as 25.
	 */
	private void onNinebotSettingChanged(String name, Object oldValue, Object newValue) {
		if (newValue != null) {
			switch (name) {
				case "pedalSensitivity" -> Settings.putInt("nb_pedals_sensitivity", (Integer) newValue);
				case "brakelight" -> Settings.putBoolean("nb_brakelight", (Boolean) newValue);
				case "lock" -> Settings.putBoolean("nb_lock", (Boolean) newValue);
				case "sportsMode" -> Settings.putBoolean("nb_sports_mode", (Boolean) newValue);
				case "speedTiltback" -> Settings.putInt("nb_speed_limit", Math.round((float) newValue));
				case "ledsMode" -> Settings.putIntAsString("nb_leds_mode", (Integer) newValue);
			}
		}
	}

	/**
	 * Same as above for the NINEBOT_NEW adapter, writing to the nn_ keys. The three speed alerts
	 * are rounded the same way as the tiltback speed.
	 */
	private void onNinebotNewSettingChanged(String name, Object oldValue, Object newValue) {
		if (newValue != null) {
			switch (name) {
				case "pedalSensitivity" -> Settings.putInt("nn_pedals_sensitivity", (Integer) newValue);
				case "brakelight" -> Settings.putBoolean("nn_brakelight", (Boolean) newValue);
				case "liftSensor" -> Settings.putBoolean("nn_lift_sensor", (Boolean) newValue);
				case "assistedBraking" -> Settings.putBoolean("nn_assisted_braking", (Boolean) newValue);
				case "speakerVolume" -> Settings.putInt("nn_speaker_volume", (Integer) newValue);
				case "transportationMode" -> Settings.putBoolean("nn_transportation_mode", (Boolean) newValue);
				case "headlight" -> Settings.putBoolean("nn_headlight", (Boolean) newValue);
				case "lock" -> Settings.putBoolean("nn_lock", (Boolean) newValue);
				case "sportsMode" -> Settings.putBoolean("nn_sports_mode", (Boolean) newValue);
				case "speedTiltback" -> Settings.putInt("nn_speed_limit", Math.round((float) newValue));
				case "speedAlarm1" -> Settings.putInt("nn_speed_alert_1", Math.round((float) newValue));
				case "speedAlarm2" -> Settings.putInt("nn_speed_alert_2", Math.round((float) newValue));
				case "speedAlarm3" -> Settings.putInt("nn_speed_alert_3", Math.round((float) newValue));
				case "ledsMode" -> Settings.putIntAsString("nn_leds_mode", (Integer) newValue);
			}
		}
	}

	/**
	 * Copies VETERAN properties into the vn_ settings, and a null new value removes the key.
	 * Voltage, tilt and correction are stored as tenths, so 84.2 becomes 842. For the 0/1 flags, 1
	 * is true and any other number is false.
	 */
	private void onVeteranSettingChanged(String name, Object oldValue, Object newValue) {
		if (oldValue != newValue) {
			String address = getDeviceAddress();
			switch (name) {
				case "headlightMode" -> {
					if (newValue != null) {
						Settings.putString("vn_headlight_mode", newValue.toString());
						// The headlight mode is also stored for this device, so
						// applyVeteranSettings can restore it on the next connection.
						Settings.putDeviceString(address, "vn_headlight_mode", newValue.toString());
					} else Settings.remove("vn_headlight_mode");
				}
				case "chargingVoltageLimit" -> {
					if (newValue != null) Settings.putInt("vn_charging_voltage_limit", Math.round((float) newValue * 10));
					else Settings.remove("vn_charging_voltage_limit");
				}
				case "beeperVolume" -> {
					if (newValue != null) Settings.putInt("vn_beeper_volume", (Integer) newValue);
					else Settings.remove("vn_beeper_volume");
				}
				case "pedalTilt" -> {
					if (newValue != null) Settings.putInt("vn_pedals_tilt", Math.round((float) newValue * 10));
					else Settings.remove("vn_pedals_tilt");
				}
				case "pedalSensitivity" -> {
					if (newValue != null) Settings.putInt("vn_pedals_sensitivity", (Integer) newValue);
					else Settings.remove("vn_pedals_sensitivity");
				}
				case "displayBacklight" -> {
					if (newValue != null) Settings.putInt("vn_display_backlight", (Integer) newValue);
					else Settings.remove("vn_display_backlight");
				}
				case "ridingMode" -> {
					if (newValue != null) Settings.putString("vn_riding_mode", newValue.toString());
					else Settings.remove("vn_riding_mode");
				}
				case "safetyMarginLimit" -> {
					if (newValue != null) Settings.putInt("vn_safety_margin_limit", (Integer) newValue);
					else Settings.remove("vn_safety_margin_limit");
				}
				case "speedLimit" -> {
					if (newValue != null) Settings.putInt("vn_speed_limit", Math.round((float) newValue));
					else Settings.remove("vn_speed_limit");
				}
				case "speedAlarm" -> {
					if (newValue != null) Settings.putInt("vn_alarm_speed", Math.round((float) newValue));
					else Settings.remove("vn_alarm_speed");
				}
				case "lateralTiltLimit" -> {
					if (newValue != null) Settings.putInt("vn_lateral_tilt_limit", (Integer) newValue);
					else Settings.remove("vn_lateral_tilt_limit");
				}
				case "highSpeedMode" -> {
					if (newValue != null) Settings.putBoolean("vn_high_speed_mode", (Integer) newValue == 1);
					else Settings.remove("vn_high_speed_mode");
				}
				case "voltageCorrection" -> {
					if (newValue != null) Settings.putInt("vn_voltage_correction", Math.round((float) newValue * 10));
					else Settings.remove("vn_voltage_correction");
				}
				case "transportationMode" -> {
					if (newValue != null) Settings.putBoolean("vn_transportation_mode", (Integer) newValue == 1);
					else Settings.remove("vn_transportation_mode");
				}
				case "dynamicAssist" -> {
					if (newValue != null) Settings.putInt("vn_dynamic_assist", (Integer) newValue);
					else Settings.remove("vn_dynamic_assist");
				}
				case "lowBatteryMode" -> {
					if (newValue != null) Settings.putBoolean("vn_low_battery_mode", (Integer) newValue == 1);
					else Settings.remove("vn_low_battery_mode");
				}
				case "displayMode" -> {
					if (newValue != null) Settings.putString("vn_display_mode", newValue.toString());
					else Settings.remove("vn_display_mode");
				}
			}
		}
	}

	/**
	 * For KINGSONG only the headlight mode is copied, and only once a previous value exists. The
	 * first report after connecting therefore cannot overwrite the stored persistent mode.
	 */
	private void onKingSongSettingChanged(String name, Object oldValue, Object newValue) {
		if (oldValue != newValue) {
			String address = getDeviceAddress();
			switch (name) {
				case "headlightMode" -> {
					if (oldValue != null) {
						if (newValue != null) {
							Settings.putString("ks_headlight_mode", newValue.toString());
							Settings.putDeviceString(address, "ks_headlight_mode", newValue.toString());
						} else Settings.remove("ks_headlight_mode");
					}
				}
			}
		}
	}

	/**
	 * Copies INMOTION_NEW properties into the in_ settings. A null new value is skipped. Float
	 * values are rounded, and the standby timer is converted from seconds to whole minutes, so 90
	 * becomes 1.
	 */
	private void onInmotionNewSettingChanged(String name, Object oldValue, Object newValue) {
		if (newValue != null) {
			String address = getDeviceAddress();
			Context context = this.getApplicationContext();
			switch (name) {
				case "pedalSensitivity" -> Settings.putInt("in_pedals_sensitivity", (Integer) newValue);
				case "pedalTilt" -> Settings.putInt("in_pedals_tilt", Math.round((float) newValue));
				case "handleButton" -> Settings.putBoolean("in_handle_button", (Boolean) newValue);
				case "coolingFan" -> Settings.putBoolean("in_fan", (Boolean) newValue);
				case "coolingFanQuietMode" -> Settings.putBoolean("in_fan_quiet_mode", (Boolean) newValue);
				case "autoHeadlight" -> Settings.putBoolean("in_auto_headlight", (Boolean) newValue);
				case "autoHeadlightThresholdOn" -> Settings.putInt("in_auto_headlight_threshold_on", (Integer) newValue);
				case "autoHeadlightThresholdOff" -> Settings.putInt("in_auto_headlight_threshold_off", (Integer) newValue);
				case "autoHeadlightLowToHighThreshold" -> Settings.putInt("in_auto_headlight_low_to_high_threshold", Math.round((float) newValue));
				case "daytimeRunningLights" -> Settings.putBoolean("in_daytime_running_lights", (Boolean) newValue);
				case "lock" -> Settings.putBoolean("in_lock", (Boolean) newValue);
				case "lowBatteryRiding" -> Settings.putBoolean("in_go_home", (Boolean) newValue);
				case "ridingMode" -> Settings.putIntAsString("in_riding_mode", (Integer) newValue);
				case "performanceMode" -> Settings.putBoolean("in_performance_mode", (Boolean) newValue);
				case "extendedLateralTiltLimit" -> Settings.putBoolean("in_extended_lateral_tilt_limit", (Boolean) newValue);
				case "motorNoLoadDetection" -> Settings.putBoolean("in_motor_no_load_detection", (Boolean) newValue);
				case "speedAlarm1st" -> Settings.putInt("in_speed_alarm_1st", Math.round((float) newValue));
				case "speedAlarm2nd" -> Settings.putInt("in_speed_alarm_2nd", Math.round((float) newValue));
				case "splitRidingModes" -> Settings.putBoolean("in_split_riding_modes", (Boolean) newValue);
				case "splitRidingModesAcceleration" -> Settings.putInt("in_split_riding_modes_acceleration", (Integer) newValue);
				case "splitRidingModesBraking" -> Settings.putInt("in_split_riding_modes_braking", (Integer) newValue);
				case "headlightBrightness" -> Settings.putInt("in_headlight_brightness", (Integer) newValue);
				case "headlightBrightnessLow" -> Settings.putInt("in_headlight_brightness_low", (Integer) newValue);
				case "headlightBrightnessHigh" -> Settings.putInt("in_headlight_brightness_high", (Integer) newValue);
				case "motorSound" -> Settings.putBoolean("in_motor_sound", (Boolean) newValue);
				case "motorSoundSensitivity" -> Settings.putInt("in_motor_sound_sensitivity", (Integer) newValue);
				case "speakerVolume" -> Settings.putInt("in_speaker_volume", (Integer) newValue);
				case "transportationMode" -> Settings.putBoolean("in_transportation_mode", (Boolean) newValue);
				case "screenAutoOff" -> Settings.putBoolean("in_screen_auto_off", (Boolean) newValue);
				case "speedTiltback" -> Settings.putInt("in_speed_limit", Math.round((float) newValue));
				case "standbyTimer" -> Settings.putInt("in_standby_timer", (Integer) newValue / 60);
				case "headlight" -> {
					// One headlight mode feeds both models' keys: any mode above 0 means on for
					// the boolean key, and the number is kept for the V12 key. Both are stored for
					// this device as well.
					Integer mode = (Integer) newValue;
					Settings.putBoolean("in_headlight_v11", mode > 0);
					Settings.putDeviceBoolean(address, "in_headlight_v11", mode > 0);
					Settings.putIntAsString("in_headlight_v12", mode);
					Settings.putDeviceInt(address, "in_headlight_v12", mode);
				}
				case "lowBattery" -> {
					// Spoken only on a change after the first report, so connecting to a wheel
					// already in low battery mode says nothing.
					if (oldValue != null) {
						AppLog.d((boolean) newValue ? "Entered \"low battery\" mode" : "Left \"low battery\" mode");
						SpeechSoundsService.speak(context, (boolean) newValue ? getString(R.string.speech_in_low_battery_active) : getString(R.string.speech_in_low_battery_inactive), "info");
					}
				}
			}
		}
	}

	private void refreshVirtualWheel() {
		WheelMonitor.getInstance().updateFromDevice();
	}

	/**
	 * Copies INMOTION properties into the im_ settings, skipping null new values. Speed limit and
	 * pedal tilt are rounded.
	 */
	private void onInmotionSettingChanged(String name, Object oldValue, Object newValue) {
		if (newValue != null) {
			String address = getDeviceAddress();
			switch (name) {
				case "pedalSensitivity" -> Settings.putInt("im_pedals_sensitivity", (Integer) newValue);
				case "speakerVolume" -> Settings.putInt("im_speaker_volume", (Integer) newValue);
				case "transportationMode" -> Settings.putBoolean("im_transportation_mode", (Boolean) newValue);
				case "headlight" -> {
					// The first headlight report removes the global key instead of storing it.
					// Only later changes are saved, both globally and for this device.
					if (oldValue != null) {
						Settings.putBoolean("im_headlight", (Boolean) newValue);
						Settings.putDeviceBoolean(address, "im_headlight", (Boolean) newValue);
					} else Settings.remove("im_headlight");
				}
				case "leds" -> Settings.putBoolean("im_leds", (Boolean) newValue);
				case "handleButton" -> Settings.putBoolean("im_handle_button", (Boolean) newValue);
				case "lock" -> Settings.putBoolean("im_lock", (Boolean) newValue);
				case "speedTiltback" -> Settings.putInt("im_speed_limit", Math.round((float) newValue));
				case "pedalTilt" -> Settings.putInt("im_pedals_tilt", Math.round((float) newValue));
				case "ridingMode" -> Settings.putIntAsString("im_riding_mode", (Integer) newValue);
			}
		}
	}

	/**
	 * Copies GOTWAY properties into the gw_ settings, and a null new value removes the key in most
	 * branches. Headlight, LED mode, beeper volume and tilt limit are also stored per device for
	 * the next connection.
	 */
	private void onGotwaySettingChanged(String name, Object oldValue, Object newValue) {
		if (oldValue != newValue) {
			String address = getDeviceAddress();
			switch (name) {
				case "displayMode" -> {
					if (newValue != null) Settings.putString("gw_display_mode", newValue.toString());
					else Settings.remove("gw_display_mode");
				}
				case "beeperVolume" -> {
					if (newValue != null) {
						Settings.putInt("gw_beeper_volume", (Integer) newValue);
						Settings.putDeviceInt(address, "gw_beeper_volume", (Integer) newValue);
					} else {
						Settings.remove("gw_beeper_volume");
					}
				}
				case "pedalDip" -> {
					if (newValue != null) Settings.putInt("gw_pedals_dip", (Integer) newValue);
					else Settings.remove("gw_pedals_dip");
				}
				case "pedalTilt" -> {
					if (newValue != null) Settings.putInt("gw_pedals_tilt", (Integer) newValue);
					else Settings.remove("gw_pedals_tilt");
				}
				case "ridingMode" -> {
					if (newValue != null) Settings.putString("gw_riding_mode", newValue.toString());
					else Settings.remove("gw_riding_mode");
				}
				case "headlightMode" -> {
					if (newValue != null) {
						Settings.putString("gw_headlight_mode", newValue.toString());
						Settings.putDeviceString(address, "gw_headlight_mode", newValue.toString());
					} else Settings.remove("gw_headlight_mode");
				}
				case "lateralTiltAngle" -> {
					// Stores an angle derived from the index: an index of 3 is saved as 45 + 3 × 5
					// = 60.
					if (newValue != null) Settings.putInt("gw_lateral_tilt_angle", 45 + (Integer) newValue * 5);
					else Settings.remove("gw_lateral_tilt_angle");
				}
				case "lateralTiltLimit" -> {
					if (newValue != null) {
						Settings.putString("gw_lateral_tilt_limit", newValue.toString());
						Settings.putDeviceString(address, "gw_lateral_tilt_limit", newValue.toString());
					} else Settings.remove("gw_lateral_tilt_limit");
				}
				case "fieldWeakening" -> {
					if (newValue != null) Settings.putInt("gw_field_weakening", (Integer) newValue);
					else Settings.remove("gw_field_weakening");
				}
				case "racingMode" -> {
					if (newValue != null) Settings.setBoolean("gw_racing_mode", (Boolean) newValue);
					else Settings.remove("gw_racing_mode");
				}
				case "ledMode" -> {
					if (newValue != null) {
						Settings.putString("gw_led_mode", newValue.toString());
						Settings.putDeviceString(address, "gw_led_mode", newValue.toString());
					} else Settings.remove("gw_led_mode");
				}
				case "speedAlerts" -> {
					if (newValue != null) {
						// Values below 3 are saved as the alert mode and turn dynamic tiltback
						// off. A value of 3 or more turns dynamic tiltback on and leaves
						// gw_speed_alerts as it was.
						if ((Integer) newValue < 3) {
							Settings.putString("gw_speed_alerts", newValue.toString());
							Settings.putBoolean("gw_dynamic_tiltback_enable", false);
						} else {
							Settings.putBoolean("gw_dynamic_tiltback_enable", true);
						}
					} else Settings.remove("gw_speed_alerts");
				}
				case "speedTiltback" -> {
					// A null tiltback speed leaves the stored value in place rather than removing
					// it.
					if (newValue != null) Settings.putInt("gw_tiltback_speed", (Integer) newValue);
				}
				case "safetyMarginThreshold" -> {
					if (newValue != null) {
						// One threshold feeds two keys, so both settings always hold the same
						// number.
						Settings.putInt("gw_dynamic_tiltback_limit", (Integer) newValue);
						Settings.putInt("gw_safety_margin_alarm", (Integer) newValue);
					} else {
						Settings.remove("gw_dynamic_tiltback_limit");
						Settings.remove("gw_safety_margin_alarm");
					}
				}
				case "safetyMarginTiltback" -> {
					if (newValue != null) Settings.setBoolean("gw_safety_margin_tiltback_enable", (Boolean) newValue);
					else Settings.remove("gw_safety_margin_tiltback_enable");
				}
			}
		}
	}

	/**
	 * Sends bytes to the wheel through the characteristic chosen for the current type. It returns
	 * false when there is no handle, when the service or characteristic is missing, or when the
	 * platform refuses the write. VIRTUAL and types not listed return false. Otherwise the result
	 * is whether the platform accepted the last write.
	 */
	public boolean writeData(byte[] buffer, int writeType) {
		if (gatt == null) return false;

		// Same hex logging as for received data, tagged TX.
		if (DevOptions.isBleTxLoggingEnabled() || EucWorldApi.hasMinSupportLogLevel(50)) {
			StringBuilder sb = new StringBuilder(buffer.length);

			for (byte b : buffer) {
				sb.append(String.format(Locale.US, "%02X ", b));
			}

			AppLog.i("BLE TX > %s", sb.toString().trim());
		}

		try {
			switch (WheelMonitor.getWheelType()) {
				case KINGSONG -> {
					BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
					if (service == null) return false;

					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
					if (characteristic == null) return false;

					characteristic.setValue(buffer);
					return gatt.writeCharacteristic(characteristic);
				}
				case INMOTION -> {
					BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
					if (service == null) return false;

					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));
					if (characteristic == null) return false;

					// the data is written in 20-byte chunks
					int len = 20;
					// One buffer is reused for every full chunk, because each write copies its
					// value before the next setValue.
					byte[] outBuffer = new byte[len];
					// A 45-byte buffer gives count 2 and rem 5. That is two full 20-byte writes,
					// then the last 5 bytes alone in a third write.
					int count = buffer.length / len;
					int rem = buffer.length - (count * len);

					for (int i = 0; i < count; ++i) {
						System.arraycopy(buffer, i * len, outBuffer, 0, len);
						characteristic.setValue(outBuffer);

						// A refused chunk ends the transfer with false, and later chunks are not
						// sent.
						if (!gatt.writeCharacteristic(characteristic)) return false;

						try {
							// Pauses 20 ms after each full chunk on the calling thread. The
							// 45-byte example blocks for 40 ms before its tail write.
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// When the length is an exact multiple of 20 there is no tail, and the method
					// returns true after the last full chunk.
					if (rem > 0) {
						characteristic.setValue(Arrays.copyOfRange(buffer, count * len, buffer.length));
						return gatt.writeCharacteristic(characteristic);
					}
					return true;
				}
				case NINEBOT -> {
					BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
					if (service == null) return false;

					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
					if (characteristic == null) return false;

					characteristic.setValue(buffer);
					return gatt.writeCharacteristic(characteristic);
				}
				case VETERAN, GOTWAY -> {
					BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
					if (service == null) return false;

					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
					if (characteristic == null) return false;

					characteristic.setValue(buffer);
					// A writeType of 0 or less keeps the characteristic's current write type.
					if (writeType > 0)
						characteristic.setWriteType(writeType);
					return gatt.writeCharacteristic(characteristic);
				}
				case NINEBOT_NEW -> {
					BluetoothGattService service = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
					if (service == null) return false;

					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
					if (characteristic == null) return false;

					characteristic.setValue(buffer);
					return gatt.writeCharacteristic(characteristic);
				}
				case INMOTION_NEW -> {
					BluetoothGattService service = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
					if (service == null) return false;

					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
					if (characteristic == null) return false;

					characteristic.setValue(buffer);
					return gatt.writeCharacteristic(characteristic);
				}
			}
		} catch (Exception e) {
			AppLog.exception(e);
		}

		return false;
	}

	/**
	 * Calling it again is harmless, and connect() must create a new handle after this.
	 */
	public void closeGatt() {
		if (gatt == null) return;

		gatt.close();
		gatt = null;
	}

	public boolean connect() {
		// Listeners are told a connect was attempted even when the checks below make it return
		// false.
		sendBroadcast(new ActionIntent("net.pelbetor.eucworld.bluetoothConnect"));

		// The flags are reset first, so a fresh connect starts as a direct connection that may
		// reconnect after a drop.
		disconnectRequested = false;
		autoConnect = false;
		disconnectTime = null;

		if (bluetoothAdapter == null || deviceAddress == null || deviceAddress.isEmpty()) {
			return false;
		}

		// The existing handle is reused only for the same address. A different address gets a new
		// connectGatt, and the old handle is closed before it is replaced.
		if (gatt != null && gatt.getDevice().getAddress().equals(deviceAddress)) {
			// Reconnects the existing handle and keeps its callback.
			if (!gatt.connect()) return false;
		} else {
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
			if (device == null) {
				AppLog.e("BLE device not found, unable to connect");
				return false;
			}

			// The name comes from the platform, or from the cached bd_name when the platform has
			// none. A name the platform does report refreshes the cache.
			deviceName = device.getName();
			if (deviceName == null) {
				deviceName = Settings.getDeviceString(deviceAddress, "bd_name", null);
			} else {
				Settings.putDeviceString(deviceAddress, "bd_name", deviceName);
			}

			closeGatt();
			// autoConnect is false here after the reset above, so this is a direct connection
			// attempt.
			gatt = device.connectGatt(this, autoConnect, gattCallback);
			AppLog.notice("Connecting to \"%s\" (%s)...", deviceName, deviceAddress);
		}

		// CONNECTING is broadcast at once, before any GATT callback, without the auto flag, so the
		// receiver raises no connection-lost alarm for it.
		connectionState = BluetoothGatt.STATE_CONNECTING;
		sendConnectionState(connectionState);
		return true;
	}

	public void disconnect() {
		sendBroadcast(new ActionIntent("net.pelbetor.eucworld.bluetoothDisconnect"));

		// Set before the null checks, so even a disconnect with no handle keeps a later drop from
		// reconnecting.
		disconnectRequested = true;

		if (bluetoothAdapter == null || gatt == null) return;

		// A connected link stays marked STATE_CONNECTED here. The receiver clears it when it
		// handles the broadcast below.
		if (connectionState != BluetoothGatt.STATE_CONNECTED) {
			connectionState = BluetoothGatt.STATE_DISCONNECTED;
		}

		gatt.disconnect();
		// DISCONNECTED is broadcast without waiting for the GATT callback. If the handle is still
		// open, that callback later broadcasts DISCONNECTED again.
		sendConnectionState(BluetoothGatt.STATE_DISCONNECTED);
	}

	/**
	 * Changes only local notification delivery. Turning notifications on at the wheel also needs a
	 * descriptor written through writeDescriptor.
	 */
	public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter != null && gatt != null) {
			gatt.setCharacteristicNotification(characteristic, enabled);
		}
	}

	/**
	 * Expects a live handle, so callers use it only while connected.
	 */
	public BluetoothGattService getService(UUID uuid) {
		return gatt.getService(uuid);
	}

	/**
	 * Returns null, not an empty list, when there is no handle.
	 */
	public List<BluetoothGattService> getServices() {
		if (gatt == null) return null;
		return gatt.getServices();
	}

	public void writeDescriptor(BluetoothGattDescriptor descriptor) {
		gatt.writeDescriptor(descriptor);
	}

	/**
	 * instance is set first, so getInstance() returns this service even when no adapter is found.
	 * The manager and adapter are fetched once and reused. The result tells whether Bluetooth LE
	 * is available.
	 */
	public boolean initialize() {
		instance = this;

		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				return false;
			}
		}

		if (bluetoothAdapter == null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}

		return bluetoothAdapter != null;
	}

	@Override
	public void attachBaseContext(Context base) {
		Context overrideContext = LocaleContextWrapper.applyLocale(base);
		super.attachBaseContext(overrideContext);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class BleBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	private final IBinder binder = new BleBinder();

	@Override
	public void onCreate() {
		super.onCreate();

		if (EucWorld.betaMode) {
			bleHelper = new RideRecorder(this);
			// initialize() runs before the receiver is registered, so requests arriving through it
			// find the adapter already fetched.
			initialize();

			handler = new Handler(Looper.getMainLooper());
			ContextCompat.registerReceiver(this, receiver, buildIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);

			AppLog.d("BLE service created");
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		if (EucWorld.betaMode) {
			bleHelper.stop();

			handler.removeCallbacksAndMessages(null);
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				// do nothing
			}

			getGotwayWheel().onDisconnected();
			getGotwayWheel().setWriteListener(null);

			getInmotionWheel().onDisconnected();
			getInmotionWheel().setWriteListener(null);

			getInmotionNewWheel().onDisconnected();
			getInmotionNewWheel().setWriteListener(null);

			getNinebotWheel().onDisconnected();
			getNinebotWheel().setWriteListener(null);

			getNinebotNewWheel().onDisconnected();
			getNinebotNewWheel().setWriteListener(null);

			getKingSongWheel().onDisconnected();
			getKingSongWheel().setWriteListener(null);

			getVeteranWheel().onDisconnected();
			getVeteranWheel().setWriteListener(null);

			getVirtualWheel().onDisconnected();

			// The link is asked to disconnect before the handle is closed. A handle already marked
			// disconnected is only closed.
			if (gatt != null && connectionState != BluetoothGatt.STATE_DISCONNECTED) {
				gatt.disconnect();
			}
			closeGatt();
			// No disconnect callback follows a closed handle, so the link is marked down here.
			connectionState = BluetoothGatt.STATE_DISCONNECTED;
			// Metrics are cleared here because the receiver is already unregistered and will not
			// run its DISCONNECTED branch.
			WheelMonitor.clearWheelMetrics(getApplicationContext());

			// Leaves the foreground state and removes the notification shown by onStartCommand.
			stopForeground(true);
			instance = null;

			AppLog.d("BLE service destroyed");
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(369369, NotificationUtil.build(this));

		// Every protocol adapter except the virtual one gets writeData as its output. The
		// connected listeners apply stored settings and broadcast wheelReady, and the property
		// listeners copy wheel values into Settings.
		getGotwayWheel().setWriteListener(this::writeData);
		getGotwayWheel().setConnectedListener(this::applyGotwaySettings);
		getGotwayWheel().setPropertyListener(this::onGotwaySettingChanged);
		getGotwayWheel().setUpdateListener(this::enforceStickyLedMode);
		// Lets the GOTWAY adapter hand the link over when it finds a different wheel type.
		getGotwayWheel().setWheelTypeListener(this::switchToVeteran);
		getGotwayWheel().setFirmwareUpdateStartedListener(this::sendFirmwareUpdateStarted);
		getGotwayWheel().setBaseListener(new ServiceListener(this));
		getGotwayWheel().setFirmwareUpdateProgressListener(this::sendFirmwareProgress);
		getGotwayWheel().setMessageListener(this::sendNotification);
		getGotwayWheel().setFirmwareUpdateFinishedListener(this::sendFirmwareUpdateFinished);
		getGotwayWheel().setFirmwareUpdateErrorListener(this::sendFirmwareUpdateError);

		getInmotionWheel().setWriteListener(this::writeData);
		getInmotionWheel().setConnectedListener(this::applyInmotionSettings);
		getInmotionWheel().setPropertyListener(this::onInmotionSettingChanged);
		getInmotionWheel().setUpdateListener(this::refreshInmotionWheel);

		getInmotionNewWheel().setWriteListener(this::writeData);
		getInmotionNewWheel().setConnectedListener(this::applyInmotionNewSettings);
		getInmotionNewWheel().setPropertyListener(this::onInmotionNewSettingChanged);
		getInmotionNewWheel().setUpdateListener(this::refreshInmotionNewWheel);

		getKingSongWheel().setWriteListener(this::writeData);
		getKingSongWheel().setFirmwareUpdateStartedListener(this::sendFirmwareUpdateStarted);
		getKingSongWheel().setBaseListener(new ServiceListener(this));
		getKingSongWheel().setFirmwareUpdateProgressListener(this::sendFirmwareProgress);
		getKingSongWheel().setMessageListener(this::sendNotification);
		getKingSongWheel().setFirmwareUpdateFinishedListener(this::sendFirmwareUpdateFinished);
		getKingSongWheel().setFirmwareUpdateErrorListener(this::sendFirmwareUpdateError);
		getKingSongWheel().setConnectedListener(this::applyKingSongSettings);
		getKingSongWheel().setPropertyListener(this::onKingSongSettingChanged);
		getKingSongWheel().setUpdateListener(this::applyWheelTelemetry);
		getKingSongWheel().setOnPasswordClear(this::clearPassword);
		getKingSongWheel().setOnPasswordSet(this::setPassword);
		getKingSongWheel().setOnKingSongEvent(this::onKingSongEvent);

		getNinebotWheel().setWriteListener(this::writeData);
		getNinebotWheel().setConnectedListener(this::applyNinebotWheel);
		getNinebotWheel().setPropertyListener(this::onNinebotSettingChanged);
		getNinebotWheel().setUpdateListener(this::applyNinebotSettings);

		getNinebotNewWheel().setWriteListener(this::writeData);
		getNinebotNewWheel().setConnectedListener(this::applyNinebotNewWheel);
		getNinebotNewWheel().setPropertyListener(this::onNinebotNewSettingChanged);
		getNinebotNewWheel().setUpdateListener(this::refreshNinebotNewWheel);

		getVeteranWheel().setWriteListener(this::writeData);
		getVeteranWheel().setConnectedListener(this::applyVeteranSettings);
		getVeteranWheel().setPropertyListener(this::onVeteranSettingChanged);
		getVeteranWheel().setUpdateListener(this::refreshVeteranWheel);
		getVeteranWheel().setFirmwareUpdateStartedListener(this::sendFirmwareUpdateStarted);
		getVeteranWheel().setBaseListener(new ServiceListener(this));
		getVeteranWheel().setFirmwareUpdateProgressListener(this::sendFirmwareProgress);
		getVeteranWheel().setMessageListener(this::sendNotification);
		getVeteranWheel().setFirmwareUpdateFinishedListener(this::sendFirmwareUpdateFinished);
		getVeteranWheel().setFirmwareUpdateErrorListener(this::sendFirmwareUpdateError);

		// The virtual wheel gets no write listener, so it sends nothing over Bluetooth.
		getVirtualWheel().setConnectedListener(this::applyVirtualSettings);
		getVirtualWheel().setUpdateListener(this::refreshVirtualWheel);

		return START_NOT_STICKY;
	}

	/**
	 * Runs on each GOTWAY update. The sticky mode defaults to the current mode, so without a
	 * stored value nothing changes. It acts only when gw_led_sticky is above 1; level 1 is applied
	 * once at connect. Writes are at least 1000 ms apart, so a mode the wheel keeps reporting is
	 * forced again at most once a second.
	 */
	private void enforceStickyLedMode() {
		String address = getDeviceAddress();
		MetricRegistry.model.refresh();

		int ledMode = getGotwayWheel().getLedMode() != null ? getGotwayWheel().getLedMode() : 0;
		int stickyMode = Settings.getDeviceInt(address, "gw_led_sticky_mode", ledMode);
		if (Settings.getIntFromString("gw_led_sticky", 0) > 1 && ledMode != stickyMode) {
			long now = SystemClock.elapsedRealtime();

			if (now - lastStickyLedTime > 1000) {
				AppLog.d("Enforcing sticky LED mode %d (was mode %d)", stickyMode, ledMode);
				getGotwayWheel().setLedMode(stickyMode);
				lastStickyLedTime = now;
			}
		}

		WheelMonitor.getInstance().updateFromDevice();
	}

	/**
	 * The two write events mean the wheel did not accept a password change, so an error toast is
	 * shown.
	 */
	private void onKingSongEvent(KingSongWheel.KingSongEvent event) {
		switch (event) {
			case WRITE_PASSWORD_CLEAR -> showToast(R.string.error_password_not_cleared, Toast.LENGTH_LONG);
			case WRITE_PASSWORD_SET -> showToast(R.string.error_password_not_set, Toast.LENGTH_LONG);
			case UPDATE_DATA -> getKingSongWheel().refreshData();
		}
	}

	/**
	 * Connected listener for GOTWAY. It loads the model by the stored modelId when none is loaded,
	 * copies per-device values into the global keys, restores a persistent headlight mode and a
	 * sticky LED mode, stores the model name, and broadcasts wheelReady last.
	 */
	private void applyGotwaySettings() {
		Context context = getApplicationContext();
		String address = getDeviceAddress();

		if (!getGotwayWheel().isEucLoaded()) {
			getGotwayWheel().loadEucById(getApplicationContext(), Settings.getDeviceLong(address, "modelId", 0L));
		}

		if (Settings.hasDeviceKey(address, "gw_tiltback_speed")) {
			Settings.putInt("gw_tiltback_speed", Settings.getDeviceInt(address, "gw_tiltback_speed", 25));
		}

		Settings.putBoolean("gw_headlight_persistent", Settings.getDeviceBoolean(address, "gw_headlight_persistent", false));
		// The global flag was just set from this device's value, so the check follows the device
		// now connected.
		if (Settings.getBoolean("gw_headlight_persistent", false)) {
			int mode = Settings.getDeviceIntFromString(address, "gw_headlight_mode", 0);
			Settings.putIntAsString("gw_headlight_mode", mode);
			getGotwayWheel().setHeadlightMode(mode);
		} else {
			Settings.remove("gw_headlight_mode");
		}

		Settings.putString("gw_led_sticky", Settings.getDeviceString(address, "gw_led_sticky", "0"));
		if (Settings.getIntFromString("gw_led_sticky", 0) > 0) {
			if (Settings.hasDeviceKey(address, "gw_led_sticky_mode")) {
				int mode = Settings.getDeviceInt(address, "gw_led_sticky_mode", 0);
				AppLog.d("Enforcing sticky LED mode %d", mode);
				// The LED mode is written 500 ms later. Setting lastStickyLedTime now keeps
				// enforceStickyLedMode from writing again within the next second.
				handler.postDelayed(() -> applyGotwayLedMode(mode), 500);
				lastStickyLedTime = SystemClock.elapsedRealtime();
			}
		}

		if (Settings.hasDeviceKey(address, "gw_firmware_high_transfer_rate")) {
			Settings.putBoolean("gw_firmware_high_transfer_rate", Settings.getDeviceBoolean(address, "gw_firmware_high_transfer_rate", false));
		}

		Settings.putDeviceString(address, "model", getGotwayWheel().getModelName());

		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	/**
	 * Static helper so the delayed lambda above calls the adapter singleton directly.
	 */
	private static void applyGotwayLedMode(int mode) {
		getGotwayWheel().setLedMode(mode);
	}

	/**
	 * Acts only on a switch to VETERAN. The wheel type changes first, so data that follows goes to
	 * the VETERAN adapter, which is then started on the same link with the current address and
	 * name.
	 */
	private void switchToVeteran(BleConnection.WheelType newType) {
		if (newType == BleConnection.WheelType.VETERAN) {
			AppLog.notice("Switching from Gotway to Veteran");

			WheelMonitor.getInstance().setWheelType(WheelModel.VETERAN);
			getVeteranWheel().onBleConnected(BleService.this.getApplicationContext(), getDeviceAddress(), getDeviceName());
		}
	}

	/**
	 * Connected listener for INMOTION. A persistent headlight is restored from this device's
	 * stored state, and otherwise the global key is removed.
	 */
	private void applyInmotionSettings() {
		Context context = getApplicationContext();
		String address = getDeviceAddress();

		Settings.putBoolean("im_headlight_persistent", Settings.getDeviceBoolean(address, "im_headlight_persistent", false));
		if (Settings.getBoolean("im_headlight_persistent", false)) {
			boolean on = Settings.getDeviceBoolean(address, "im_headlight", false);
			Settings.putBoolean("im_headlight", on);
			getInmotionWheel().setHeadlight(on, null);
		} else {
			Settings.remove("im_headlight");
		}

		Settings.putDeviceString(address, "model", getInmotionWheel().getModelName());

		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	/**
	 * Connected listener for INMOTION_NEW. A V12 restores a numeric headlight mode and other
	 * models a boolean. Without persistence both keys are removed. The model, serial number and
	 * versions go to the metric registry, and the formatted model name is stored for the device.
	 */
	private void applyInmotionNewSettings() {
		Context context = getApplicationContext();
		String address = getDeviceAddress();

		Settings.putBoolean("in_headlight_persistent", Settings.getDeviceBoolean(address, "in_headlight_persistent", false));
		if (Settings.getBoolean("in_headlight_persistent", false)) {
			if ("V12".equals(getInmotionNewWheel().getModelName())) {
				int mode = Settings.getDeviceInt(address, "in_headlight_v12", 0);
				Settings.putIntAsString("in_headlight_v12", mode);
				getInmotionNewWheel().setHeadlightV12(mode, null);
			} else {
				boolean on = Settings.getDeviceBoolean(address, "in_headlight_v11", false);
				Settings.putBoolean("in_headlight_v11", on);
				getInmotionNewWheel().setHeadlightV11(on, null);
			}
		} else {
			Settings.remove("in_headlight_v11");
			Settings.remove("in_headlight_v12");
		}

		MetricRegistry.model.setStringValue(getInmotionNewWheel().getModelName());
		Settings.putDeviceString(address, "model", MetricRegistry.model.getFormattedValue());
		MetricRegistry.serialNumber.setStringValue(getInmotionNewWheel().getSerialNumber());
		MetricRegistry.version.setStringValue(getInmotionNewWheel().getVersion());
		MetricRegistry.versionBluetooth.setStringValue(getInmotionNewWheel().getVersionBluetooth());
		MetricRegistry.versionInverter.setStringValue(getInmotionNewWheel().getVersionInverter());

		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	/**
	 * Connected listener for KINGSONG. The auto-off time is converted from seconds to minutes, so
	 * 3600 becomes 60. The stored per-device value, already in minutes, defaults to 120.
	 */
	private void applyKingSongSettings() {
		Context context = getApplicationContext();
		String address = getDeviceAddress();
		KingSongWheel wheel = getKingSongWheel();

		Settings.putInt("ks_auto_off_time",
				wheel.getAutoOffTime() != null ? wheel.getAutoOffTime() / 60 : Settings.getDeviceInt(address, "ks_auto_off_time", 120));

		Settings.putBoolean("ks_headlight_persistent", Settings.getDeviceBoolean(address, "ks_headlight_persistent", false));
		if (Settings.getBoolean("ks_headlight_persistent", false)) {
			int mode = Settings.getDeviceIntFromString(address, "ks_headlight_mode", 0);
			Settings.putIntAsString("ks_headlight_mode", mode);
			wheel.setHeadlightMode(mode);
		} else {
			Settings.remove("ks_headlight_mode");
		}

		// values reported by the wheel win over the ones stored for this device
		Settings.putInt("ks_charging_limit",
				wheel.getChargingLimit() != null ? wheel.getChargingLimit() : Settings.getDeviceInt(address, "ks_charging_limit", 100));
		Settings.putIntAsString("ks_display_content",
				wheel.getDisplayContent() != null ? wheel.getDisplayContent() : Settings.getDeviceIntFromString(address, "ks_display_content", 0));
		Settings.putIntAsString("ks_display_mode",
				wheel.getDisplayMode() != null ? wheel.getDisplayMode() : Settings.getDeviceIntFromString(address, "ks_display_mode", 0));
		Settings.putInt("ks_headlight_brightness",
				wheel.getHeadlightBrightness() != null ? wheel.getHeadlightBrightness() : Settings.getDeviceInt(address, "ks_headlight_brightness", 100));
		Settings.putBoolean("ks_headlight_flashing",
				wheel.isHeadlightFlashing() != null ? wheel.isHeadlightFlashing() : Settings.getDeviceBoolean(address, "ks_headlight_flashing", false));
		Settings.putBoolean("ks_magiclight",
				wheel.isMagicLight() != null ? wheel.isMagicLight() : Settings.getDeviceBoolean(address, "ks_magiclight", false));
		Settings.putIntAsString("ks_magiclight_mode",
				wheel.getMagicLightMode() != null ? wheel.getMagicLightMode() : Settings.getDeviceIntFromString(address, "ks_magiclight_mode", 0));
		Settings.putBoolean("ks_spectralight",
				wheel.isSpectraLight() != null ? wheel.isSpectraLight() : Settings.getDeviceBoolean(address, "ks_spectralight", false));
		Settings.putIntAsString("ks_spectralight_mode",
				wheel.getSpectraLightMode() != null ? wheel.getSpectraLightMode() : Settings.getDeviceIntFromString(address, "ks_spectralight_mode", 0));
		Settings.putInt("ks_color_1", wheel.getColor1() != null ? wheel.getColor1() : Settings.getDeviceInt(address, "ks_color_1", -65536));
		Settings.putInt("ks_color_2", wheel.getColor2() != null ? wheel.getColor2() : Settings.getDeviceInt(address, "ks_color_2", -16711936));
		Settings.putInt("ks_color_3", wheel.getColor3() != null ? wheel.getColor3() : Settings.getDeviceInt(address, "ks_color_3", -16776961));
		Settings.putInt("ks_color_4", wheel.getColor4() != null ? wheel.getColor4() : Settings.getDeviceInt(address, "ks_color_4", -65281));
		Settings.putBoolean("ks_voice_messages",
				wheel.isVoiceMessages() != null ? wheel.isVoiceMessages() : Settings.getDeviceBoolean(address, "ks_voice_messages", true));
		Settings.putBoolean("ks_bluetooth_audio",
				wheel.isBluetoothAudio() != null ? wheel.isBluetoothAudio() : Settings.getDeviceBoolean(address, "ks_bluetooth_audio", true));
		Settings.putIntAsString("ks_riding_mode",
				wheel.getRidingMode() != null ? wheel.getRidingMode() : Settings.getDeviceIntFromString(address, "ks_riding_mode", 2));
		Settings.putInt("ks_pedals_tilt",
				wheel.getPedalsTilt() != null ? Math.round(wheel.getPedalsTilt()) : Settings.getDeviceInt(address, "ks_pedals_tilt", 0));
		Settings.putInt("ks_lateral_tilt_limit",
				wheel.getLateralTiltLimit() != null ? Math.round(wheel.getLateralTiltLimit()) : Settings.getDeviceInt(address, "ks_lateral_tilt_limit", 0));
		Settings.putBoolean("ks_lock", wheel.isLocked() != null ? wheel.isLocked() : Settings.getDeviceBoolean(address, "ks_lock", false));
		Settings.putBoolean("ks_lift_sensor",
				wheel.isLiftSensorEnabled() != null ? wheel.isLiftSensorEnabled() : Settings.getDeviceBoolean(address, "ks_lift_sensor", true));
		Settings.putIntAsString("ks_lift_sensor_mode",
				wheel.getLiftSensorMode() != null ? wheel.getLiftSensorMode() : Settings.getDeviceIntFromString(address, "ks_lift_sensor_mode", 0));
		Settings.putInt("ks_speed_alert_1",
				wheel.getSpeedAlert1() != null ? wheel.getSpeedAlert1() : Settings.getDeviceInt(address, "ks_speed_alert_1", 0));
		Settings.putInt("ks_speed_alert_2",
				wheel.getSpeedAlert2() != null ? wheel.getSpeedAlert2() : Settings.getDeviceInt(address, "ks_speed_alert_2", 0));
		Settings.putInt("ks_speed_alert_3",
				wheel.getSpeedAlert3() != null ? wheel.getSpeedAlert3() : Settings.getDeviceInt(address, "ks_speed_alert_3", 19));
		Settings.putInt("ks_tiltback_speed",
				wheel.getTiltbackSpeed() != null ? wheel.getTiltbackSpeed() : Settings.getDeviceInt(address, "ks_tiltback_speed", 20));

		Settings.putDeviceString(address, "model", wheel.getModelName());

		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	/**
	 * Connected listener for VETERAN. It restores a persistent headlight mode, copies the firmware
	 * transfer rate when one is stored, and records the model through the metric registry.
	 */
	private void applyVeteranSettings() {
		Context context = getApplicationContext();
		String address = getDeviceAddress();

		Settings.putBoolean("vn_headlight_persistent", Settings.getDeviceBoolean(address, "vn_headlight_persistent", false));
		if (Settings.getBoolean("vn_headlight_persistent", false)) {
			int mode = Settings.getDeviceIntFromString(address, "vn_headlight_mode", 0);
			Settings.putIntAsString("vn_headlight_mode", mode);
			getVeteranWheel().setLightMode(mode);
		} else {
			Settings.remove("vn_headlight_mode");
		}

		if (Settings.hasDeviceKey(address, "vn_firmware_high_transfer_rate")) {
			Settings.putBoolean("vn_firmware_high_transfer_rate", Settings.getDeviceBoolean(address, "vn_firmware_high_transfer_rate", false));
		}

		MetricRegistry.model.setStringValue(getVeteranWheel().getModelName());
		Settings.putDeviceString(address, "model", MetricRegistry.model.getFormattedValue());

		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	/**
	 * Update listener for NINEBOT. It ends by refreshing the monitor from the device.
	 */
	private void applyNinebotSettings() {
		String address = getDeviceAddress();

		Settings.getDeviceInt(address, "speed_correction", 0);

		WheelMonitor.getInstance().updateFromDevice();
	}

	/**
	 * Connected listeners for the NINEBOT types only store the model name and announce the wheel
	 * as ready.
	 */
	private void applyNinebotWheel() {
		Context context = getApplicationContext();
		Settings.putDeviceString(getDeviceAddress(), "model", getNinebotWheel().getModelName());
		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	private void applyNinebotNewWheel() {
		Context context = getApplicationContext();
		Settings.putDeviceString(getDeviceAddress(), "model", getNinebotNewWheel().getModelName());
		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	private void refreshInmotionWheel() {
		WheelMonitor.getInstance().updateFromDevice();
	}

	private void refreshInmotionNewWheel() {
		WheelMonitor.getInstance().updateFromDevice();
	}

	private void refreshNinebotNewWheel() {
		WheelMonitor.getInstance().updateFromDevice();
	}

	private void refreshVeteranWheel() {
		WheelMonitor.getInstance().updateFromDevice();
	}

	private void applyVirtualSettings() {
		Context context = getApplicationContext();
		Settings.putDeviceString(getDeviceAddress(), "model", getVirtualWheel().getWheelName());
		context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelReady"));
	}

	/**
	 * Called by the KINGSONG adapter. The stored password is removed, so the next connection sends
	 * none.
	 */
	private void clearPassword() {
		Settings.removeDeviceKey(getDeviceAddress(), "password");
		showToast(R.string.password_cleared, Toast.LENGTH_LONG);
	}

	/**
	 * Stores the KINGSONG adapter's current password for this device, so the receiver's CONNECTED
	 * branch sends it on the next connection.
	 */
	private void setPassword() {
		Settings.putDeviceString(getDeviceAddress(), "password", getKingSongWheel().getPassword());
		showToast(R.string.password_set, Toast.LENGTH_LONG);
	}

	/**
	 * Update listener for KINGSONG. It copies each non-null value into the metric registry and
	 * then refreshes the monitor.
	 */
	private void applyWheelTelemetry() {
		String address = getDeviceAddress();
		// A speed_correction of 5 gives a multiplier of 1 + 5/100 = 1.05, so a limit of 30 is
		// shown as 31.5.
		float speedMultiplier = 1 + (float) Settings.getDeviceInt(address, "speed_correction", 0) / 100;

		if (getKingSongWheel().getSpeedLimit() != null) {
			MetricRegistry.speedLimit.setSpeed((float) getKingSongWheel().getSpeedLimit() * speedMultiplier);
		}

		if (getKingSongWheel().getChargingState() != null) {
			MetricRegistry.batteryCharging.setInt(getKingSongWheel().getChargingState());
		}

		if (getKingSongWheel().isFault() != null) {
			MetricRegistry.fault.setInt(getKingSongWheel().isFault() ? 1 : 0);
		}

		if (getKingSongWheel().isHallSensorFault() != null) {
			MetricRegistry.faultHallSensor.setStringValue(getResources().getString(getKingSongWheel().isHallSensorFault() ? R.string.fault_hall_sensor_1 : R.string.fault_hall_sensor_0));
		}

		if (getKingSongWheel().isImuFault() != null) {
			MetricRegistry.faultImu.setStringValue(getResources().getString(getKingSongWheel().isImuFault() ? R.string.fault_imu_1 : R.string.fault_imu_0));
		}

		if (getKingSongWheel().isMotorFault() != null) {
			MetricRegistry.faultMotor.setStringValue(getResources().getString(getKingSongWheel().isMotorFault() ? R.string.fault_motor_1 : R.string.fault_motor_0));
		}

		if (getKingSongWheel().isOverloadFault() != null) {
			MetricRegistry.faultOverload.setStringValue(getResources().getString(getKingSongWheel().isOverloadFault() ? R.string.fault_overload_1 : R.string.fault_overload_0));
		}

		if (getKingSongWheel().isOvertemperatureFault() != null) {
			MetricRegistry.faultOvertemperature.setStringValue(getResources().getString(getKingSongWheel().isOvertemperatureFault() ? R.string.fault_overtemperature_1 : R.string.fault_overtemperature_0));
		}

		if (getKingSongWheel().isSerialNumberFault() != null) {
			MetricRegistry.faultSerialNumber.setStringValue(getResources().getString(getKingSongWheel().isSerialNumberFault() ? R.string.fault_serial_number_1 : R.string.fault_serial_number_0));
		}

		if (getKingSongWheel().getSafetyMargin() != null) {
			MetricRegistry.safetyMargin.setLimit(getKingSongWheel().getSafetyMargin());
			Measurement sm = MetricRegistry.safetyMarginMin;
			// The minimum safety margin tracks the lowest value seen. An empty metric or a larger
			// stored value is replaced, and otherwise the metric is only refreshed.
			if (sm.isEmpty() || sm.getFloatValue() > getKingSongWheel().getSafetyMargin()) {
				sm.setLimit(getKingSongWheel().getSafetyMargin());
			} else {
				sm.refresh();
			}
		}

		if (getKingSongWheel().getCpuLoad() != null) {
			MetricRegistry.loadCpu.setLimit(getKingSongWheel().getCpuLoad());
		}

		WheelMonitor.getInstance().updateFromDevice();
	}

	/**
	 * Stopping is done by broadcasting avasStop, not by stopService. Starting requires a ranked or
	 * premium account, so for other accounts a stopped service stays stopped. The enable setting
	 * follows the change.
	 */
	private void toggleAvasService() {
		Intent intent = new Intent(getApplicationContext(), AvasService.class);
		if (AvasService.isRunning()) {
			Settings.putBoolean("avas_enable", false);
			sendBroadcast(new ActionIntent("net.pelbetor.eucworld.avasStop"));
		} else if (!AvasService.isRunning() && EucWorldApi.isRankedOrPremium()) {
			Settings.putBoolean("avas_enable", true);
			// From Android O onward a background start must go through startForegroundService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}
		}
	}

	/**
	 * Reads the RSSI field of the live instance, so it expects initialize() to have run.
	 */
	public static int getRssiValue() {
		return instance.rssi;
	}

	/**
	 * Toggles the logger with no account check and no spoken message.
	 */
	private void toggleDataLoggingService() {
		Intent intent = new Intent(getApplicationContext(), DataLoggingService.class);
		if (DataLoggingService.isRunning()) {
			stopService(intent);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}
		}
	}

	/**
	 * Like the AVAS toggle, starting requires a ranked or premium account, and a refused start
	 * leaves id at 0, so nothing is spoken.
	 */
	private void toggleRadarService() {
		Intent intent = new Intent(getApplicationContext(), RadarService.class);
		int id = 0;
		if (RadarService.isRunning()) {
			Settings.putBoolean("radar_enable", false);
			stopService(intent);
			id = R.string.speech_radar_disabled;
		} else if (!RadarService.isRunning() && EucWorldApi.isRankedOrPremium()) {
			Settings.putBoolean("radar_enable", true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}
			id = R.string.speech_radar_enabled;
		}

		if (id != 0) SpeechSoundsService.speak(getApplicationContext(), getString(id), "info");
	}

	/**
	 * Static accessors to the adapter singletons. They work whether or not this service exists.
	 */
	public static GotwayProtocol getGotwayWheel() {
		return GotwayProtocol.instance;
	}

	public static VeteranAdapter getVeteranWheel() {
		return VeteranAdapter.instance;
	}

	public static InMotionAdapter getInmotionWheel() {
		return InMotionAdapter.instance;
	}

	public static VirtualWheel getVirtualWheel() {
		return VirtualWheel.instance;
	}

	public static InMotionNewAdapter getInmotionNewWheel() {
		return InMotionNewAdapter.instance;
	}

	/**
	 * True only while the static state is STATE_DISCONNECTED. A link still connecting does not
	 * count as idle.
	 */
	public static boolean isConnectionIdle() {
		return connectionState == BluetoothGatt.STATE_DISCONNECTED;
	}

	/**
	 * Checks these three adapters whatever the current wheel type, so a busy flag left on an
	 * adapter not in use still counts.
	 */
	public static boolean isAnyWheelActive() {
		return getGotwayWheel().isFirmwareUpdating()
				|| getVeteranWheel().isHornActive()
				|| getKingSongWheel().isBusy();
	}

	public static WheelProtocol getNinebotWheel() {
		return WheelProtocol.instance;
	}

	public static NinebotOneConnection getNinebotNewWheel() {
		return NinebotOneConnection.INSTANCE;
	}

    /**
     * True between initialize() and onDestroy.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    public static KingSongWheel getKingSongWheel() {
        return KingSongWheel.instance;
    }

}
