/*
 * Checks the dashboard: the live speed drawn after a wheel data broadcast, the camera permission
 * gate, and closing and reopening in one process. It also covers services brought back at the next
 * start, tour tracking after a location grant, and the language chosen from the menu. setUp resets
 * the shared speed metric and keeps the ActivityController so a test can take the activity through
 * the rest of its lifecycle. Started and stopped services come from Robolectric queues that each
 * read drains, so startedServices() is also called once just to discard earlier starts.
 */
package net.pelbetor.eucworld.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.net.TestUser;

import java.util.ArrayList;
import java.util.List;

import app.net.EucWorldApi;

import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Settings.init(RuntimeEnvironment.getApplication());
        MetricRegistry.SPEED.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The rider signed in here stays out of later tests. */
    @After
    public void signOut() {
        TestUser.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dashboardShowsTheSpeedTheWheelSends() {
        // Before any wheel data arrives, the unavailable notice is visible.
        assertEquals(View.VISIBLE, activity.livedataUnavailable.getVisibility());

        MetricRegistry.SPEED.setSpeed(25.4f);
        activity.sendBroadcast(new Intent("net.pelbetor.eucworld.wheelDataAvailable").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.livedataUnavailable.getVisibility());
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        // ShadowCanvas records each drawText call, so drawing the speed view onto a bitmap canvas
        // yields its strings in order.
        activity.livedataSpeed.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            text.append(drawn.getDrawnTextEvent(i).text).append('|');
        }
        assertEquals("Speed|25.4\u2009km/h|", text.toString());
    }

    @Test
    public void cameraButtonOpensTheCameraOnlyOnceItsPermissionsAreGranted() {
        activity.cameraButton.performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Robolectric records the permission prompt as a started activity; taking it here leaves
        // the queue empty for the checks below.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt

        // 0 grants and -1 denies: with one of the two denied the camera must not open, and only
        // both granted start CameraActivity.
        activity.onRequestPermissionsResult(code, asked, new int[]{0, -1});
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(code, asked, new int[]{0, 0});
        assertEquals("net.pelbetor.eucworld.activities.CameraActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertClosedWithItsServices(MainActivity activity) {
        assertTrue(activity.isFinishing());
        List<String> stopped = new ArrayList<>();
        // Each getNextStoppedService call removes one entry, so the loop drains the queue; the
        // short class names are relative to the app package.
        for (Intent intent; (intent = shadowOf(activity).getNextStoppedService()) != null; ) {
            stopped.add(intent.getComponent().getShortClassName());
        }
        assertTrue(stopped.toString(), stopped.containsAll(List.of(".services.BleService", ".services.GpsService", ".services.AvasService")));
    }

    @Test
    public void closeAppFromTheMenuAsksFirstAndClosesTheDashboardOnConfirm() {
        TestUser.signIn(RuntimeEnvironment.getApplication(), 7);
        shadowOf(activity).clickMenuItem(R.id.closeApp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu item only opens a confirmation dialog; the activity keeps running until the
        // positive button is pressed.
        assertFalse(activity.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, EucWorldApi.getCurrentUser().getOffline()); // the close used up its offline start
        assertClosedWithItsServices(activity);
        // The first dashboard is taken through to destroy before a second one is built in the same
        // process.
        controller.pause().stop().destroy();

        // The process outlives the close: the app opened again closes again, with the next offline start.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(reopened).clickMenuItem(R.id.closeApp);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(EucWorldApi.getCurrentUser()); // no offline start left
        assertClosedWithItsServices(reopened);
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getShortClassName());
        }
        return started;
    }

    @Test
    public void avasAndRadarLeftOnComeBackAtTheNextStartForARankedRiderOnly() {
        Settings.putBoolean("avas_enable", true);
        Settings.putBoolean("radar_enable", true);
        // This first drain discards the services started by the activity built in setUp.
        startedServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without a signed-in user, AvasService is not expected to start even though its setting
        // is on.
        assertFalse(startedServices().contains(".services.AvasService"));

        // After sign-in, the next start is expected to bring back both AvasService and
        // RadarService.
        TestUser.signIn(RuntimeEnvironment.getApplication(), 7);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(startedServices().containsAll(List.of(".services.AvasService", ".services.RadarService")));
    }

    @Test
    public void locationGrantedFromTheDashboardStartsTourTracking() {
        startedServices();
        shadowOf(activity).clickMenuItem(R.id.scanWheel);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[asked.length] is all zeros, so every requested permission counts as granted.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        assertTrue(startedServices().contains(".services.GpsService"));
    }

    @Test
    @Config(qualifiers = "de")
    public void englishChosenFromTheMenuIsTheLanguageOfTheNextStart() {
        shadowOf(activity).clickMenuItem(R.id.languageEn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A new activity built afterwards is expected to carry English in its base context, so the
        // choice outlives the activity that made it.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("en", restarted.getBaseContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
