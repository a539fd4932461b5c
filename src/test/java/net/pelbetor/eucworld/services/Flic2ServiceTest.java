/*
 * Checks Flic2Service end to end with FlicManager. Buttons are paired by a scan and a
 * press-and-hold, and slots and click actions are set through Settings. Clicks are then made on
 * the Button objects, and the resulting request broadcasts are read back from the application's
 * shadow. Each test leaves a ServiceController in service, which the @After method destroys, so
 * every test must build one. Among the tests, one pairs through MainActivity's menu, one runs
 * SpeechSoundsService for the voice report, and one checks that a click held back too long while
 * out of range is dropped.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import flic.Button;
import flic.FlicManager;
import flic.ScanCallbacks;

import app.ride2.ActionIntent;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.activities.MainActivity;
import net.pelbetor.eucworld.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class Flic2ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test sets this controller, and stopService destroys it.
     */
    private ServiceController<Flic2Service> service;

    /** Pairs a button, makes it the first slot (single click: voice report, double: light) and starts the service. */
    private Button pairedButton(String address) {
        EucWorld.betaMode = true;
        Settings.init(app);
        FlicManager manager = FlicManager.getInstance();
        manager.startScan(new ScanCallbacks() { });
        manager.pressAndHold(address);
        shadowOf(Looper.getMainLooper()).idle();
        Settings.setString("flic2_address", address);
        Settings.setString("flic_action_single", "3");
        Settings.setString("flic_action_double", "2");
        // Settings are written before the service is created, so it finds the address and actions
        // as it starts.
        service = Robolectric.buildService(Flic2Service.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getButton(address);
    }

    /**
     * Keeps only actions with the app's request prefix, in broadcast order, so other broadcasts
     * don't affect the comparisons.
     */
    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().startsWith("net.pelbetor.eucworld.request")) {
                actions.add(intent.getAction());
            }
        }
        return actions;
    }

    @After
    public void stopService() {
        service.destroy();
    }

    @Test
    public void buttonPairedFromTheMenuActsAtOnceAndForgettingItReleasesIt() {
        EucWorld.betaMode = true;
        Settings.init(app);
        Settings.setString("flic_action_double", "2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the services MainActivity started, so the next started service is the one pairing
        // starts.
        while (shadowOf(app).getNextStartedService() != null) { }
        shadowOf(activity).clickMenuItem(R.id.flicPair1);
        FlicManager.getInstance().pressAndHold("80:E4:DA:70:00:03");
        shadowOf(Looper.getMainLooper()).idle();

        // The service wasn't running: pairing starts it, and it binds the new button as it starts.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Flic2Service.class.getName(), started.getComponent().getClassName());
        // Built with the captured intent, the service starts as it would have.
        service = Robolectric.buildService(Flic2Service.class, started).create();
        Button button = FlicManager.getInstance().getButton("80:E4:DA:70:00:03");
        // This click is expected to run the double-click action set to "2", which arrives as the
        // light-toggle request.
        button.click(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("net.pelbetor.eucworld.requestLightToggle"), actions());

        shadowOf(activity).clickMenuItem(R.id.flicForget1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Slot 0 is empty once the button is forgotten.
        assertNull(service.get().getButtons()[0]);
    }

    @Test
    public void voiceReportClickSpeaksTheWheelsSpeedAndBatteryAndDismissStopsIt() {
        Button button = pairedButton("80:E4:DA:70:00:04");
        ServiceController<SpeechSoundsService> speech = Robolectric.buildService(SpeechSoundsService.class).create();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Completes TTS initialisation by hand, so the service can speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        MetricRegistry.SPEED.setSpeed(25.4f);
        MetricRegistry.BATTERY.setFloat(80f);

        button.click(true, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts SpeechSoundsService with an intent, and that intent is delivered here
        // so the report gets spoken.
        speech.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        String spoken = shadowOf(tts).getLastSpokenText();
        // 25.4 and 80 are the speed and battery values set above.
        assertTrue(spoken, spoken.contains("25.4") && spoken.contains("80"));

        app.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestVoiceDismiss"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(tts).isStopped());
        speech.destroy();
    }

    @Test
    public void clickOfThePairedButtonRunsItsConfiguredAction() {
        Button button = pairedButton("80:E4:DA:70:00:01");
        // The paired button sits in slot 0.
        assertTrue(Flic2Service.Companion.isConnected(0));

        button.click(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("net.pelbetor.eucworld.requestLightToggle"), actions());
    }

    @Test
    public void clickQueuedMoreThanThreeSecondsBeforeReconnectingIsDropped() {
        Button button = pairedButton("80:E4:DA:70:00:02");
        button.setInRange(false);
        // Clicks made out of range are held back. When the button returns, the first click is four
        // seconds older than the second.
        button.click(true, false, false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        button.click(false, true, false);
        button.setInRange(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second click, queued less than three seconds before reconnecting, is run.
        assertEquals(List.of("net.pelbetor.eucworld.requestLightToggle"), actions());
    }
}
