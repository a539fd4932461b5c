/*
 * Drives a Shelly relay over its plain-HTTP local API. Setting an address while DISCONNECTED
 * queries /shelly, trying up to three times a second apart; a supported model without
 * authorization moves the state to CONNECTED and starts polling. Polling reads /status or
 * rpc/Shelly.GetStatus depending on the reported generation. Each result updates relay state,
 * temperature, power and energy, then schedules the next poll one second later. connect and
 * refresh only record the wanted relay state and send it, and every poll compares that with the
 * reported state and resends it on a mismatch. Requests run on their own threads, while every
 * result, retry and poll runs on the main looper through one Handler, which disconnect clears.
 */
package app.device;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.AppLog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.pelbetor.eucworld.chargercontroller.adapters.response.MeterGen1Response;
import net.pelbetor.eucworld.chargercontroller.adapters.response.RelayResponse;
import net.pelbetor.eucworld.chargercontroller.adapters.response.ShellyResponse;
import net.pelbetor.eucworld.chargercontroller.adapters.response.StatusGen1Response;
import net.pelbetor.eucworld.chargercontroller.adapters.response.StatusGen2Response;
import net.pelbetor.eucworld.chargercontroller.adapters.response.SwitchGen2Response;
import net.pelbetor.eucworld.chargercontroller.adapters.response.TemperatureGen2Response;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static kotlin.TuplesKt.to;

/* Controls a Shelly relay or plug through its local HTTP API. */
public final class ShellyController extends DeviceBase {
    public static final Companion Companion = new Companion();
    /**
     * Counts failed /shelly queries; the third failure gives up, and only disconnect resets it to
     * 0.
     */
    private int connectionAttempts;
    /**
     * elapsedRealtime at which the relay was last seen switching on; the on time is measured from
     * it.
     */
    private long connectedSince;
    /**
     * Meter total sampled at the first poll with the relay on; reported energy is the current
     * total minus this, and it is null while off or not yet sampled.
     */
    private Float energyBaseline;
    /**
     * Shared by every request; each phase times out after 5 s, and only cleartext connections are
     * allowed, matching the http scheme sendRequest builds.
     */
    private final OkHttpClient httpClient;
    /**
     * Maps the reported model code to a display name and doubles as the list of supported models,
     * since handleShellyInfo rejects any code not found here.
     */
    private final HashMap<String, String> modelNames;
    /**
     * Selects the status endpoint in pollDevice; 1 until /shelly reports otherwise, and a value
     * other than 1 or 2 means no polling happens.
     */
    private int generation = 1;
    /**
     * Main-looper handler through which all results, retries and polls are delivered, so the
     * fields above are changed on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One runnable reused for every scheduled poll; it re-enters pollDevice, which picks the
     * endpoint again each time.
     */
    private final Runnable pollTask = () -> pollDevice(this);

    public ShellyController(Context context, DeviceListener deviceListener) {
        super(context, deviceListener);
        this.httpClient = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS).callTimeout(5L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).writeTimeout(5L, TimeUnit.SECONDS).connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT)).build();
        // Several names have two codes, e.g. SNSW-001P16EU and SNSW-101P16EU both give "Plus 1PM".
        this.modelNames = MapsKt.hashMapOf(to("SHPLG-S", "Plug S"), to("SHPLG-U1", "Plug US"), to("SHSW-PM", "1PM"), to("SHSW-25", "2.5"), to("SNPL-00110IT", "Plus Plug IT"), to("SNPL-00112EU", "Plus Plug S"), to("SNPL-00112UK", "Plus Plug UK"), to("SNPL-00116US", "Plus Plug US"), to("SNSW-001P16EU", "Plus 1PM"), to("SNSW-101P16EU", "Plus 1PM"), to("SNSW-002P16EU", "Plus 2PM"), to("SNSW-102P16EU", "Plus 2PM"), to("SPSW-201PE16EU", "Pro 1PM"), to("SPSW-202PE16EU", "Pro 2PM"), to("SPSW-004PE16EU", "Pro 4PM"), to("SPSW-104PE16EU", "Pro 4PM"));
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * error is 0 with the parsed body, or -1 or -2 with a null response, as set in sendRequest.
     */
    public interface ResponseCallback<T> {
        void onResult(int error, T response);
    }

    /**
     * Returns early when the state is unchanged, so a run of failed polls logs and notifies
     * CONNECTION_LOST only once.
     */
    private final void updateState(ConnectionState state) {
        if (getState() != state) {
            ConnectionState oldState = getState();
            setState(state);
            switch (state) {
                case DISCONNECTED:
                    // This depends on the declaration order of ConnectionState: only states
                    // declared after CONNECTED log; DeviceBase.disconnect tells the listener.
                    if (oldState.compareTo(ConnectionState.CONNECTED) > 0) {
                        AppLog.INSTANCE.info("Disconnected from Shelly " + getName() + " at " + getAddress());
                    }
                    break;
                case CONNECTED:
                    // Coming back from CONNECTION_LOST skips the connected log and the
                    // onConnectionEstablished call.
                    if (oldState == ConnectionState.CONNECTION_LOST) {
                        AppLog.INSTANCE.info("Connection with Shelly " + getName() + " at " + getAddress() + " regained");
                        getListener().onConnectionRegained();
                        break;
                    }
                    AppLog.INSTANCE.info("Connected with Shelly " + getName() + " (generation: " + this.generation + ", type: " + getType() + ", firmware: " + getSoftware() + ") at " + getAddress());
                    getListener().onConnectionEstablished();
                    break;
                case CONNECTION_LOST:
                    AppLog.INSTANCE.warn("Connection with Shelly " + getName() + " at " + getAddress() + " lost");
                    getListener().onConnectionLost();
                    break;
                // Any other target state is stored with no log or listener call.
                default:
                    break;
            }
        }
    }

    /*
     * Runs the request on a background thread and reports the result on the main thread:
     * 0 with the parsed body, -1 if the body could not be read, -2 if the request failed.
     */
    private final <T> void sendRequest(String path, Map<String, String> param, Class<T> responseType, ResponseCallback<T> callback) {
        // Starts a new non-daemon thread per request with default name and priority; the lambda
        // returns Unit because the Kotlin thread helper expects it.
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            String address = getAddress();
            // A blank configured address falls back to the fixed default host.
            if (StringsKt.isBlank(address)) {
                address = "192.168.33.1";
            }
            String host = (String) CollectionsKt.getOrNull(StringsKt.split(address, new String[]{":"}, false, 0), 0);
            if (host != null) {
                try {
                    // The port is taken from the configured address; 80 if it has none
                    String portText = (String) CollectionsKt.getOrNull(StringsKt.split(getAddress(), new String[]{":"}, false, 0), 1);
                    Integer parsedPort;
                    int port;
                    if (portText != null && (parsedPort = StringsKt.toIntOrNull(portText)) != null) {
                        port = parsedPort;
                    } else {
                        port = 80;
                    }
                    // addPathSegments splits on slashes, so "rpc/Shelly.GetStatus" becomes two
                    // segments and "relay/0" with turn=on becomes /relay/0?turn=on.
                    HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("http").host(host).port(port).addPathSegments(path);
                    if (param != null) {
                        for (Map.Entry<String, String> entry : param.entrySet()) {
                            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                        }
                    }
                    Request request = new Request.Builder().url(urlBuilder.build()).build();
                    // Blocks this worker thread for at most the 5 s call timeout; a timeout or
                    // network error lands in the outer catch and reports -2.
                    Response response = httpClient.newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody body = response.body();
                                String json = body.string();
                                if (callback != null) {
                                    // Parsing happens on the worker thread, and only the finished
                                    // object is posted to the main thread.
                                    T parsed = new Gson().fromJson(json, responseType);
                                    handler.post(() -> callback.onResult(0, parsed));
                                }
                            } catch (Exception unused) {
                                if (callback != null) {
                                    handler.post(() -> callback.onResult(-1, null));
                                }
                            }
                        } else if (callback != null) {
                            handler.post(() -> callback.onResult(-2, null));
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            CloseableKt.closeFinally(response, th);
                            throw th2;
                        }
                    }
                    CloseableKt.closeFinally(response, null);
                } catch (Exception unused2) {
                    if (callback != null) {
                        handler.post(() -> callback.onResult(-2, null));
                    }
                }
            }
            return Unit.INSTANCE;
        });
    }

    private final void queryShellyInfo() {
        // Every /shelly result, retries included, goes to handleShellyInfo on the main thread.
        sendRequest("shelly", null, ShellyResponse.class, (code, shellyResponse) -> handleShellyInfo(this, code, shellyResponse));
    }

    private static final void handleShellyInfo(ShellyController shellyController, int code, ShellyResponse shellyResponse) {
        if (code != 0) {
            // Attempts 1 and 2 schedule another query after 1 s; the third failure logs, notifies
            // onError and disconnects, so at most three requests are made.
            int attempts = shellyController.connectionAttempts + 1;
            shellyController.connectionAttempts = attempts;
            if (attempts < 3) {
                shellyController.handler.postDelayed(() -> retryShellyInfo(shellyController), 1000L);
                return;
            } else {
                AppLog.INSTANCE.error("Connection with Shelly device at " + shellyController.getAddress() + " failed or timed out");
                shellyController.getListener().onError();
                // disconnect also resets connectionAttempts, so a later connection starts counting
                // from 0.
                shellyController.disconnect();
                return;
            }
        }
        // A successful request with a null body returns without retry, error or state change.
        if (shellyResponse == null) {
            return;
        }
        // The type field is used when present, otherwise model.
        String model = shellyResponse.getType();
        if (model == null) {
            model = shellyResponse.getModel();
        }
        if (!shellyController.modelNames.containsKey(model)) {
            AppLog.INSTANCE.error("Shelly device of type " + model + " (software: " + shellyController.getSoftware() + ") at " + shellyController.getAddress() + " is not supported");
            shellyController.getListener().onError();
            shellyController.disconnect();
            return;
        }
        // The name is set before the auth check, so the authorization error below can log the
        // friendly name.
        shellyController.setName(shellyController.modelNames.get(model));
        Boolean auth = shellyResponse.getAuth();
        Boolean bool = Boolean.TRUE;
        // Continues only if neither auth nor auth_en is TRUE; a missing flag counts as not
        // required.
        if (!Intrinsics.areEqual(auth, bool) && !Intrinsics.areEqual(shellyResponse.getAuthEnabled(), bool)) {
            shellyController.setType(model);
            // fw is used when present, otherwise fw_id.
            String fw = shellyResponse.getFw();
            if (fw == null) {
                fw = shellyResponse.getFwId();
            }
            shellyController.setSoftware(fw);
            shellyController.setMac(shellyResponse.getMac());
            Integer generation = shellyResponse.getGeneration();
            shellyController.generation = generation != null ? generation.intValue() : 1;
            // Logs and calls onConnectionEstablished unless the previous state was
            // CONNECTION_LOST, in which case onConnectionRegained is called.
            shellyController.updateState(ConnectionState.CONNECTED);
            // Every poll, the first included, picks the status path by generation.
            pollDevice(shellyController);
            return;
        }
        AppLog.INSTANCE.error("Shelly " + shellyController.getName() + " at " + shellyController.getAddress() + " requires authorization, which is not supported (yet)");
        shellyController.getListener().onError();
        shellyController.disconnect();
    }

    /**
     * Runs from a delayed post, so disconnect's removeCallbacksAndMessages cancels a pending
     * retry.
     */
    private static final void retryShellyInfo(ShellyController shellyController) {
        shellyController.queryShellyInfo();
    }

    /**
     * Sends the wanted state (true as "on", false as "off") to relay 0; sends nothing while not
     * connected or when no wanted state is set.
     */
    private final void sendRelayState() {
        if (!isConnected()) {
            return;
        }
        Boolean available = getAvailable();
        if (available != null) {
            String turn = available.booleanValue() ? "on" : "off";
            sendRequest("relay/0", MapsKt.mapOf(to("turn", turn)), RelayResponse.class, (code, relayResponse) -> handleRelayResponse(this, code, relayResponse));
        }
    }

    private static final void handleRelayResponse(ShellyController shellyController, int code, RelayResponse relayResponse) {
        // A result that arrives after disconnect() is dropped.
        if (!shellyController.isConnected()) {
            return;
        }
        if (code == 0) {
            // A null body passes null, which updateRelayState ignores.
            shellyController.updateRelayState(relayResponse == null ? null : Boolean.valueOf(relayResponse.isOn()));
            shellyController.updateState(ConnectionState.CONNECTED);
        } else {
            // A failed command marks the connection lost until the next successful poll or command
            // sets CONNECTED again.
            shellyController.updateState(ConnectionState.CONNECTION_LOST);
        }
    }

    private final void pollStatusGen1() {
        if (!isConnected()) {
            return;
        }
        sendRequest("status", null, StatusGen1Response.class, (code, statusGen1Response) -> handleStatusGen1(this, code, statusGen1Response));
    }

    private static final void handleStatusGen1(ShellyController shellyController, int code, StatusGen1Response statusGen1Response) {
        // A result that arrives after disconnect() is dropped.
        if (!shellyController.isConnected()) {
            return;
        }
        if (code == 0) {
            // Any successful poll restores CONNECTED, which turns CONNECTION_LOST into a regained
            // event.
            shellyController.updateState(ConnectionState.CONNECTED);
            shellyController.setTemperature(statusGen1Response == null ? null : Float.valueOf(statusGen1Response.getTemperature()));
            if (statusGen1Response != null) {
                ArrayList<RelayResponse> relays = statusGen1Response.getRelays();
                if (relays != null) {
                    // Only the first relay is read.
                    RelayResponse relayResponse = CollectionsKt.firstOrNull(relays);
                    if (relayResponse != null) {
                        shellyController.updateRelayState(relayResponse.isOn());
                        // On overload the wanted state is forced to false, so the sync below will
                        // not switch the relay back on; this repeats on every poll while the flag
                        // is set.
                        if (relayResponse.getOverpower()) {
                            shellyController.setAvailable(Boolean.FALSE);
                            AppLog.INSTANCE.error("Shelly " + shellyController.getName() + " at " + shellyController.getAddress() + " has turned off due to overload");
                        } else {
                            Boolean available = shellyController.getAvailable();
                            // isOn() already holds the reported state here, e.g. wanted true with
                            // relay off logs the first warning and sends turn=on.
                            if (available != null && !Intrinsics.areEqual(shellyController.isOn(), available)) {
                                if (available.booleanValue()) {
                                    AppLog.INSTANCE.warn("Shelly " + shellyController.getName() + " at " + shellyController.getAddress() + " is turned off, but should be turned on; synchronizing");
                                } else if (!available.booleanValue()) {
                                    AppLog.INSTANCE.warn("Shelly " + shellyController.getName() + " at " + shellyController.getAddress() + " is turned on, but should be turned off; synchronizing");
                                }
                                shellyController.sendRelayState();
                            }
                        }
                    }
                }
            }
            ArrayList<MeterGen1Response> meters = statusGen1Response == null ? null : statusGen1Response.getMeters();
            MeterGen1Response meterGen1Response = meters == null ? null : CollectionsKt.firstOrNull(meters);
            if (meterGen1Response != null) {
                shellyController.setMainsPowerActive(meterGen1Response.getPower());
                // Energy accrues only while the relay is on; switching off zeroes it and clears
                // the baseline in updateRelayState.
                if (Intrinsics.areEqual(shellyController.isOn(), Boolean.TRUE)) {
                    Float baseline = shellyController.energyBaseline;
                    float energy;
                    if (baseline != null) {
                        // The difference is divided by 60, e.g. total 1260 with baseline 60 gives
                        // 20.
                        energy = (meterGen1Response.getTotal() - baseline.floatValue()) / 60;
                    } else {
                        // The first on-sample only sets the baseline and reports 0.
                        shellyController.energyBaseline = meterGen1Response.getTotal();
                        energy = 0.0f;
                    }
                    shellyController.setMainsEnergy(energy);
                }
            }
            // onConnected is called on every successful poll, not only on transitions.
            shellyController.getListener().onConnected();
        } else {
            shellyController.updateState(ConnectionState.CONNECTION_LOST);
        }
        // The next poll is queued after success or failure, so polling survives lost connections.
        // It stops only when a result arrives while not connected (the early return above) or when
        // disconnect clears the handler. Each cycle is request time plus 1 s.
        shellyController.handler.postDelayed(shellyController.pollTask, 1000L);
    }

    private final void pollStatusGen2() {
        if (!isConnected()) {
            return;
        }
        sendRequest("rpc/Shelly.GetStatus", null, StatusGen2Response.class, (code, statusGen2Response) -> handleStatusGen2(this, code, statusGen2Response));
    }

    private static final void handleStatusGen2(ShellyController shellyController, int code, StatusGen2Response statusGen2Response) {
        // A result that arrives after disconnect() is dropped.
        if (!shellyController.isConnected()) {
            return;
        }
        if (code == 0) {
            shellyController.updateState(ConnectionState.CONNECTED);
            SwitchGen2Response temperatureSwitch;
            // Temperature comes from switch:0; a null at any step gives null.
            TemperatureGen2Response temperature = (statusGen2Response == null || (temperatureSwitch = statusGen2Response.getSwitch0()) == null) ? null : temperatureSwitch.getTemperature();
            shellyController.setTemperature(temperature == null ? null : temperature.getC());
            SwitchGen2Response switch0 = statusGen2Response != null ? statusGen2Response.getSwitch0() : null;
            if (switch0 != null) {
                shellyController.updateRelayState(switch0.getOutput());
                Boolean available = shellyController.getAvailable();
                // Same wanted-versus-reported sync as generation 1, but there is no overload check
                // on this path.
                if (available != null && !Intrinsics.areEqual(shellyController.isOn(), available)) {
                    if (available.booleanValue()) {
                        AppLog.INSTANCE.warn("Shelly " + shellyController.getName() + " at " + shellyController.getAddress() + " is turned off, but should be turned on; synchronizing");
                    } else if (!available.booleanValue()) {
                        AppLog.INSTANCE.warn("Shelly " + shellyController.getName() + " at " + shellyController.getAddress() + " is turned on, but should be turned off; synchronizing");
                    }
                    shellyController.sendRelayState();
                }
                shellyController.setMainsPowerActive(switch0.getPower());
                shellyController.setMainsCurrent(switch0.getCurrent());
                shellyController.setMainsVoltage(switch0.getVoltage());
                // Apparent power is voltage times current, e.g. 230 × 2 gives 460, and power
                // factor is active over apparent, e.g. 414 / 460 gives 0.9. Power factor is only
                // updated when current is positive, so at zero current it keeps its last value.
                Number mainsVoltage = shellyController.getMainsVoltage();
                if (mainsVoltage != null) {
                    float fFloatValue = mainsVoltage.floatValue();
                    Number mainsCurrent = shellyController.getMainsCurrent();
                    if (mainsCurrent != null) {
                        float fFloatValue2 = mainsCurrent.floatValue();
                        Number mainsPowerActive = shellyController.getMainsPowerActive();
                        if (mainsPowerActive != null) {
                            float fFloatValue3 = mainsPowerActive.floatValue();
                            float f = fFloatValue * fFloatValue2;
                            shellyController.setMainsPowerApparent(Float.valueOf(f));
                            if (fFloatValue2 > 0.0f) {
                                shellyController.setMainsPowerFactor(Float.valueOf(fFloatValue3 / f));
                            }
                        }
                    }
                }
                if (Intrinsics.areEqual(shellyController.isOn(), Boolean.TRUE)) {
                    Float baseline = shellyController.energyBaseline;
                    float energy;
                    if (baseline != null) {
                        // Unlike generation 1, the total difference is used unscaled, e.g. 1.5
                        // over a baseline of 1.2 gives 0.3.
                        energy = switch0.getEnergy().getTotal() - baseline.floatValue();
                    } else {
                        shellyController.energyBaseline = switch0.getEnergy().getTotal();
                        energy = 0.0f;
                    }
                    shellyController.setMainsEnergy(energy);
                }
            }
            shellyController.getListener().onConnected();
        } else {
            shellyController.updateState(ConnectionState.CONNECTION_LOST);
        }
        shellyController.handler.postDelayed(shellyController.pollTask, 1000L);
    }

    /*
     * Tracks how long the relay has been on; the energy baseline is reset when it turns off. While
     * off, the on time is 0 s (as an HS110 reports it) and no energy has been used since turning
     * on, so the charger's wait countdown and state machine keep running.
     */
    private final void updateRelayState(Boolean on) {
        // A null state changes nothing, including on time and energy.
        if (on != null) {
            if (on.booleanValue()) {
                // connectedSince is reset only when the relay was not already on, since setOn runs
                // last and isOn() still holds the previous value. e.g. on at 100000 ms and now
                // 145500 ms gives an on time of 45 s, truncated.
                if (!Intrinsics.areEqual(isOn(), Boolean.TRUE)) {
                    this.connectedSince = SystemClock.elapsedRealtime();
                }
                setOnTime(Integer.valueOf((int) ((SystemClock.elapsedRealtime() - this.connectedSince) / 1000)));
            } else {
                setOnTime(0);
                setMainsEnergy(0f);
                this.energyBaseline = null;
            }
            setOn(on);
        }
    }

    /* Polls the status endpoint that matches the device generation. */
    private static final void pollDevice(ShellyController shellyController) {
        // A generation other than 1 or 2 returns without scheduling, so polling stops.
        int i = shellyController.generation;
        if (i == 1) {
            shellyController.pollStatusGen1();
        } else {
            if (i != 2) {
                return;
            }
            shellyController.pollStatusGen2();
        }
    }

    @Override
    public void refresh() {
        // Records "off" as the wanted state and sends it at once if connected.
        setAvailable(false);
        sendRelayState();
    }

    @Override
    public void connect() {
        // Records "on" as the wanted state; if not yet connected, nothing is sent now, but the
        // first poll's sync will send it.
        setAvailable(true);
        sendRelayState();
    }

    @Override
    public void setAddress(String address) {
        super.setAddress(address);
        // A new address starts a connection only from DISCONNECTED. Otherwise it is just stored,
        // and later requests use it because sendRequest reads the address each time. setState is
        // used directly, so CONNECTING produces no log or listener call.
        if (getState() == ConnectionState.DISCONNECTED) {
            setState(ConnectionState.CONNECTING);
            queryShellyInfo();
        }
    }

    @Override
    public void disconnect() {
        // The attempt counter is reset, the state is set so pending results are dropped by the
        // isConnected checks, and then every queued poll, retry and posted result still waiting is
        // removed from the handler.
        this.connectionAttempts = 0;
        updateState(ConnectionState.DISCONNECTED);
        this.handler.removeCallbacksAndMessages(null);
        super.disconnect();
    }
}
