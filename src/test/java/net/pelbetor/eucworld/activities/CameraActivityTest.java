package net.pelbetor.eucworld.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.net.Uri;
import android.view.View;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private CameraActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Settings.init(RuntimeEnvironment.getApplication());
        MetricRegistry.SPEED.reset();
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    @Test
    public void overlayGaugeShowsTheSpeedTheWheelSends() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutterButton).getVisibility());
        MetricRegistry.SPEED.setSpeed(31f);
        activity.sendBroadcast(new Intent("net.pelbetor.eucworld.wheelDataAvailable").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        View gauge = activity.findViewById(R.id.gauge);
        gauge.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gauge.layout(0, 0, 300, 300);
        gauge.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        assertTrue(texts.toString(), texts.contains(MetricRegistry.SPEED.getFormattedValue()));
        assertTrue(texts.toString(), MetricRegistry.SPEED.getFormattedValue().startsWith("31"));
    }

    @Test
    public void videoWithoutTheRightToRecordShowsThePremiumDialog() {
        Settings.putBoolean("camera_video", false);
        activity.findViewById(R.id.modeButton).performClick();
        activity.findViewById(R.id.shutterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.learnMore));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modeButton).getVisibility());
    }

    @Test
    public void takenVideoIsSharedThroughTheFileProvider() throws Exception {
        activity.findViewById(R.id.modeButton).performClick();
        File file = new File(activity.getExternalCacheDir(), "VID_1.mp4");
        file.createNewFile();
        // The library's own result for a finished recording, handed to the activity's listener.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        CameraListener listener = ((List<CameraListener>) listeners.get(activity.findViewById(R.id.camera))).get(0);
        Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.VideoResult$Stub");
        Constructor<?> stubConstructor = stubClass.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        Object stub = stubConstructor.newInstance();
        stubClass.getField("file").set(stub, file);
        Constructor<VideoResult> resultConstructor = VideoResult.class.getDeclaredConstructor(stubClass);
        resultConstructor.setAccessible(true);
        listener.onVideoTaken(resultConstructor.newInstance(stub));

        View share = activity.findViewById(R.id.shareButton);
        for (int i = 0; i < 100 && share.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/mp4", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("net.pelbetor.eucworld.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/VID_1.mp4"));
    }
}
