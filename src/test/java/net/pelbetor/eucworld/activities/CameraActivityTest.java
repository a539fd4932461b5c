/*
 * Drives CameraActivity under Robolectric: the speed overlay drawn into snapshots, the premium
 * dialog for video, sharing a recorded video, and offering a photo to a running tour. Captures are
 * faked by building the camera library's own result objects through reflection and handing them to
 * the first listener the activity registered on its CameraView. Saving finishes later on the main
 * thread, so waitUntilShown polls the main looper until the expected view appears.
 */
package net.pelbetor.eucworld.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.overlay.Overlay;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.services.GpsService;

import app.ride2.ActionIntent;
import common.Wheels.WheelModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CameraActivityTest {
    private CameraActivity activity;

    @Before
    public void setUp() {
        // Granting camera and audio up front lets the activity open the camera during setUp
        // instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Settings.init(RuntimeEnvironment.getApplication());
        // The speed metric is static and shared by the process, so it is reset before each test.
        MetricRegistry.SPEED.reset();
        WheelMonitor.INSTANCE.setWheelType(WheelModel.UNKNOWN); // no wheel connected
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    @Test
    public void overlayGaugeShowsTheSpeedTheWheelSends() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutterButton).getVisibility());
        MetricRegistry.SPEED.setSpeed(31f);
        // setPackage limits the broadcast to this app's package; the idle on the next line
        // delivers it on the main looper.
        activity.sendBroadcast(new Intent("net.pelbetor.eucworld.wheelDataAvailable").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // What CameraView draws onto a picture snapshot: its overlay children marked for it.
        List<String> texts = new ArrayList<>();
        // The gauge sits directly inside the overlay and the logo one level deeper, so both are
        // drawn by the same overlay.
        Overlay overlay = (Overlay) activity.findViewById(R.id.gauge).getParent();
        assertTrue(overlay.drawsOn(Overlay.Target.VIDEO_SNAPSHOT));
        assertEquals(overlay, activity.findViewById(R.id.logo).getParent().getParent());
        // The Canvas subclass records every string drawn instead of painting it, so the test reads
        // the gauge text without looking at pixels.
        overlay.drawOn(Overlay.Target.PICTURE_SNAPSHOT, new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The list of drawn strings serves as the failure message, showing what was drawn when the
        // speed is missing.
        assertTrue(texts.toString(), texts.contains(MetricRegistry.SPEED.getFormattedValue()));
        assertTrue(texts.toString(), MetricRegistry.SPEED.getFormattedValue().startsWith("31"));
    }

    @Test
    public void videoWithoutTheRightToRecordShowsThePremiumDialog() {
        // With camera_video off, switching to video mode and pressing the shutter is expected to
        // show a dialog holding a learnMore view, with the mode button still visible.
        Settings.putBoolean("camera_video", false);
        activity.findViewById(R.id.modeButton).performClick();
        activity.findViewById(R.id.shutterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.learnMore));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modeButton).getVisibility());
    }

    /** The library's own result of a capture (built from its stub), as the camera hands it to the activity's listener. */
    private CameraListener listenerWithResult(Class<?> resultClass, String field, Object value, Object[] result) throws Exception {
        // mListeners is a private field of CameraView, so it is read through reflection.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        // Each result class has a nested Stub whose public fields feed the result's constructor;
        // only the one named field is set.
        Class<?> stubClass = Class.forName(resultClass.getName() + "$Stub");
        Constructor<?> stubConstructor = stubClass.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        Object stub = stubConstructor.newInstance();
        stubClass.getField(field).set(stub, value);
        Constructor<?> resultConstructor = resultClass.getDeclaredConstructor(stubClass);
        resultConstructor.setAccessible(true);
        // The result goes out through result[0] because the return value is the listener; get(0)
        // assumes the activity's listener was registered first.
        result[0] = resultConstructor.newInstance(stub);
        return ((List<CameraListener>) listeners.get(activity.findViewById(R.id.camera))).get(0);
    }

    /** The activity saves on a background thread and comes back to the main one. */
    private void waitUntilShown(int id) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about 5 seconds; on timeout the loop ends quietly and
        // the caller's next assertion fails.
        for (int i = 0; i < 250 && activity.findViewById(id).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void takenVideoIsSharedThroughTheFileProvider() throws Exception {
        activity.findViewById(R.id.modeButton).performClick();
        // The video lies in the external cache directory, and the share intent is expected to
        // carry a content URI with the app's file provider authority for it.
        File file = new File(activity.getExternalCacheDir(), "VID_1.mp4");
        file.createNewFile();
        Object[] result = new Object[1];
        listenerWithResult(VideoResult.class, "file", file, result).onVideoTaken((VideoResult) result[0]);

        waitUntilShown(R.id.shareButton);
        activity.findViewById(R.id.shareButton).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/mp4", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("net.pelbetor.eucworld.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/VID_1.mp4"));
    }

    @Test
    public void startedTourRecoloursTheHeaderAndAPhotoIsOfferedToIt() throws Exception {
        // The GPS service is created for the tour and destroyed in finally so it does not outlive
        // the test.
        ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class).create();
        try {
            activity.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingStart"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getColor(R.color.gps), ((ColorDrawable) activity.findViewById(R.id.header).getBackground()).getColor());
            List<Intent> added = new ArrayList<>();
            // Collects the add-picture broadcasts the activity sends; RECEIVER_NOT_EXPORTED limits
            // it to broadcasts from this app.
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    added.add(intent);
                }
            }, new IntentFilter("net.pelbetor.eucworld.tourTrackingAddPicture"), Context.RECEIVER_NOT_EXPORTED);
            Object[] result = new Object[1];
            // The three bytes of picture data are expected to come back as a saved file of exactly
            // 3 bytes.
            listenerWithResult(PictureResult.class, "data", new byte[]{1, 2, 3}, result).onPictureTaken((PictureResult) result[0]);

            waitUntilShown(R.id.preview);
            assertEquals(activity.getString(R.string.add_photo_to_tour_title), ((TextView) activity.findViewById(R.id.previewTitle)).getText().toString());
            // Accepting is expected to send one add-picture broadcast whose uri extra points at an
            // IMG_ file in the external cache directory, and to hide the preview.
            activity.findViewById(R.id.acceptButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, added.size());
            File saved = new File(Uri.parse(added.get(0).getStringExtra("uri")).getPath());
            assertEquals(activity.getExternalCacheDir(), saved.getParentFile());
            assertTrue(saved.getName().startsWith("IMG_"));
            assertEquals(3, saved.length());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.preview).getVisibility());
        } finally {
            gps.destroy();
        }
    }
}
