/*
 * Runs a full-screen camera screen that takes photos and records video through CameraView while
 * showing a live wheel dashboard gauge, a logo and a wheel model label over the preview. Per-mode
 * settings (overlay, filter, flash, white balance) and the shared mic setting live in
 * AppPreferences, and each update method reads its setting, optionally advances it when its button
 * is tapped, saves it and then applies it to both the camera and the button icon. updateMode ties
 * these together: after switching between photo and video mode it reapplies every setting for the
 * newly active mode. Capture results come back through a CameraListener, which saves files, plays
 * sounds, drives the shutter flash animation, notifies the media scanner and broadcasts the new
 * file. While the activity is resumed a broadcast receiver keeps the gauge alarms and the footer
 * color current, and onPause undoes that registration and cancels every pending Handler task.
 */
package net.pelbetor.eucworld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.filter.Filters;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import common.data.values.DataValue;

import logging.util.Logger;

import net.pelbetor.common.view.DashboardGauge;
import net.pelbetor.eucworld.config.ServerConfig;
import net.pelbetor.eucworld.services.BleService;
import net.pelbetor.eucworld.services.GpsService;
import net.pelbetor.eucworld.ui.Dialogs;
import net.pelbetor.eucworld.utils.ButtonPreferences;
import net.pelbetor.eucworld.utils.NotificationChannels;

public final class CameraActivity
        extends AppCompatActivity {
    /**
     * File of the most recent photo; set in onPictureTaken before the save finishes, kept across
     * recreation by onSaveInstanceState, and shared by the share button in photo mode.
     */
    private File lastPhoto;
    /**
     * File of the most recent video; set when recording starts so onVideoTaken can scan and
     * broadcast it, and shared by the share button in video mode.
     */
    private File lastVideo;
    /**
     * Lazily created map from view id to View, filled by getCachedView; raw-typed, so values are
     * cast back to their widget class at each use.
     */
    private HashMap viewCache;
    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main thread; it runs the shutter fade steps and the recording clock ticks, and onPause
     * clears all of its pending tasks.
     */
    private final Handler handler = new Handler();
    /**
     * Plays the activity's own focus, shutter and recording sounds, since the camera's built-in
     * sounds are turned off in onCreate; released in onDestroy.
     */
    private final MediaActionSound mediaActionSound = new MediaActionSound();
    /**
     * Registered in onResume and unregistered in onPause; a wheel data update refreshes the gauge
     * alarm flags, and every other subscribed action only recolors the footer.
     */
    private final BroadcastReceiver wheelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The hash comparison is only a fast pre-check; the branch runs only when both it and
            // the full equals test pass, and any other action, or a null action, falls through to
            // the footer refresh.
            if (action != null && action.hashCode() == -227774989 && action.equals("net.pelbetor.eucworld.wheelDataAvailable")) {
                DashboardGauge dashboardGauge = (DashboardGauge) CameraActivity.this.getCachedView(ViewIds.gauge);
                WheelData wheelData = WheelData.getInstance();
                boolean speedAlarm = wheelData.isSpeedWarning();
                // The speed alarm is on if any of the three speed levels is active, checked
                // warning first, then danger, then critical; a true value stops the later checks.
                if (!speedAlarm) {
                    WheelData wheelData2 = WheelData.getInstance();
                    speedAlarm = wheelData2.isSpeedDanger();
                    if (!speedAlarm) {
                        WheelData wheelData3 = WheelData.getInstance();
                        speedAlarm = wheelData3.isSpeedCritical();
                    }
                }
                dashboardGauge.setSpeedAlarm(speedAlarm);
                DashboardGauge dashboardGauge2 = (DashboardGauge) CameraActivity.this.getCachedView(ViewIds.gauge);
                WheelData wheelData4 = WheelData.getInstance();
                boolean loadAlarm = wheelData4.isLoadWarning();
                // The load alarm works the same way but has only warning and critical levels.
                if (!loadAlarm) {
                    WheelData wheelData5 = WheelData.getInstance();
                    loadAlarm = wheelData5.isLoadCritical();
                }
                dashboardGauge2.setLoadAlarm(loadAlarm);
                DashboardGauge dashboardGauge3 = (DashboardGauge) CameraActivity.this.getCachedView(ViewIds.gauge);
                WheelData wheelData6 = WheelData.getInstance();
                dashboardGauge3.setTemperatureAlarm(wheelData6.isTemperatureAlarm());
                DashboardGauge dashboardGauge4 = (DashboardGauge) CameraActivity.this.getCachedView(ViewIds.gauge);
                WheelData wheelData7 = WheelData.getInstance();
                dashboardGauge4.setBatteryAlarm(wheelData7.isBatteryAlarm());
                DashboardGauge dashboardGauge5 = (DashboardGauge) CameraActivity.this.getCachedView(ViewIds.gauge);
                // The battery warning is shown only if the filtered level holds a value and that
                // value is at most 20; an empty value always clears the warning instead of being
                // read as a number.
                DataValue batteryLevel = Data.vehicleBatteryLevelFiltered;
                dashboardGauge5.setBatteryWarning(!batteryLevel.isEmpty() && Data.vehicleBatteryLevelFiltered.getFloat() <= 20.0f);
                return;
            }
            // Covers the connection, live map and firmware update actions registered in onResume,
            // all of which can change the footer color.
            CameraActivity.this.updateFooterBackground();
        }
    };

    /**
     * Flashes the shutter overlay: show=true makes it fully opaque and visible, then every 100 ms
     * the alpha drops by 0.2 until it is no longer above zero and the view is hidden. From 1.0 the
     * steps are roughly 0.8, 0.6, 0.4, 0.2, then hidden, about half a second in all.
     */
    private final void fadeShutterEffect(boolean show) {
        if (show) {
            View shutterEffect = getCachedView(ViewIds.shutterEffect);
            shutterEffect.setAlpha(1.0f);
            View shutterEffect2 = getCachedView(ViewIds.shutterEffect);
            shutterEffect2.setVisibility(View.VISIBLE);
            // The fade runs as a chain of posts on the shared handler, so the
            // removeCallbacksAndMessages call in onPause stops it partway, which is why onPause
            // also hides the view.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CameraActivity.this.fadeShutterEffect(false);
                }
            }, 100);
            return;
        }
        View shutterEffect3 = getCachedView(ViewIds.shutterEffect);
        // The next alpha is worked out before it is applied, so the last step hides the view
        // instead of setting an alpha of zero or below.
        float alpha = shutterEffect3.getAlpha() - 0.2f;
        if (alpha > 0.0f) {
            View shutterEffect4 = getCachedView(ViewIds.shutterEffect);
            shutterEffect4.setAlpha(alpha);
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CameraActivity.this.fadeShutterEffect(false);
                }
            }, 100);
            return;
        }
        View shutterEffect5 = getCachedView(ViewIds.shutterEffect);
        shutterEffect5.setVisibility(View.INVISIBLE);
    }

    /**
     * With lock=true it requests one fixed orientation value when the current configuration
     * orientation equals 2 and another value otherwise, so the screen stays as it is while
     * recording; lock=false passes -1 to release the lock. It is called with true when recording
     * starts and with false in onVideoRecordingEnd.
     */
    private final void lockOrientation(boolean lock) {
        setRequestedOrientation(lock ? getResources().getConfiguration().orientation == 2 ? 6 : 7 : -1);
    }

    /**
     * Builds the target path for a new photo under the external storage root; the folder is
     * created if needed, while the file itself is created later by the picture save.
     */
    private final File createPhotoFile() {
        // The locale is fixed to US so the digits in the timestamp stay ASCII whatever the device
        // language is.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), "EUC World/Pictures");
        file.mkdirs();
        return new File(file, fileName);
    }

    /**
     * Same as createPhotoFile but for video, with an mp4 name in a separate folder; the file is
     * then handed to takeVideo or takeVideoSnapshot.
     */
    private final File createVideoFile() {
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        File file = new File(Environment.getExternalStorageDirectory(), "EUC World/Movies");
        file.mkdirs();
        return new File(file, fileName);
    }

    /**
     * Asks the system media scanner to index a saved file so it shows up in galleries; a null file
     * is ignored, so callers may pass lastPhoto or lastVideo without checking.
     */
    private final void scanMediaFile(File file) {
        if (file != null) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
        }
    }

    /**
     * Applies the color filter for the current mode and, with cycle=true, first moves it to the
     * next of ten values and saves it. A filter is only offered while the overlay is on (overlay
     * greater than 0); with the overlay off the camera filter is reset to none and the button is
     * hidden, whatever filter is stored.
     */
    private final void updateFilter(boolean cycle) {
        boolean videoMode = AppPreferences.getBoolean(this, "camera_video", false);
        String overlayKey = videoMode ? "camera_video_overlay" : "camera_photo_overlay";
        int overlay = AppPreferences.getInt(this, overlayKey, 1);
        String filterKey = videoMode ? "camera_video_filter" : "camera_photo_filter";
        int filter = AppPreferences.getInt(this, filterKey, 0);
        if (overlay > 0) {
            ImageButton filterButton = (ImageButton) getCachedView(ViewIds.filterButton);
            filterButton.setVisibility(0);
            if (cycle) {
                // Wraps around after the last filter: 9 becomes (9+1)%10 = 0, which reaches the
                // default branch and turns filtering off.
                filter = (filter + 1) % 10;
                AppPreferences.putInt(this, videoMode ? "camera_video_filter" : "camera_photo_filter", filter);
            }
            CameraView camera = (CameraView) getCachedView(ViewIds.camera);
            // Each case sets the camera filter and the matching button icon together; any value
            // outside 1 to 9, including a stored value that is out of range, is treated as no
            // filter.
            switch (filter) {
                case 1:
                    camera.setFilter(Filters.AUTO_FIX.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_1);
                    return;
                case 2:
                    camera.setFilter(Filters.TINT.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_2);
                    return;
                case 3:
                    camera.setFilter(Filters.GAMMA.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_3);
                    return;
                case 4:
                    camera.setFilter(Filters.CROSS_PROCESS.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_4);
                    return;
                case 5:
                    camera.setFilter(Filters.FILL_LIGHT.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_5);
                    return;
                case 6:
                    camera.setFilter(Filters.SEPIA.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_6);
                    return;
                case 7:
                    camera.setFilter(Filters.VIGNETTE.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_7);
                    return;
                case 8:
                    camera.setFilter(Filters.LOMOISH.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_8);
                    return;
                case 9:
                    camera.setFilter(Filters.DOCUMENTARY.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_9);
                    return;
                default:
                    camera.setFilter(Filters.NONE.newInstance());
                    ((ImageButton) getCachedView(ViewIds.filterButton)).setBackgroundResource(R.drawable.ic_filter_off);
                    return;
            }
        } else {
            // The stored filter index is left as it is here, so turning the overlay back on
            // restores the filter picked earlier.
            CameraView camera2 = (CameraView) getCachedView(ViewIds.camera);
            camera2.setFilter(Filters.NONE.newInstance());
            ImageButton filterButton2 = (ImageButton) getCachedView(ViewIds.filterButton);
            filterButton2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the flash setting for the current mode; cycle=true first moves through four states
     * (0 off, 1 auto, 2 on, 3 torch) and saves the result. For example 3 becomes (3+1)%4 = 0,
     * which is off.
     */
    private final void updateFlash(boolean cycle) {
        boolean videoMode = AppPreferences.getBoolean(this, "camera_video", false);
        String key = videoMode ? "camera_video_flash" : "camera_photo_flash";
        int flash = AppPreferences.getInt(this, key, 0);
        if (cycle) {
            flash = (flash + 1) % 4;
            AppPreferences.putInt(this, videoMode ? "camera_video_flash" : "camera_photo_flash", flash);
        }
        // Any value outside 1 to 3 falls to off, so an unexpected stored value never leaves the
        // flash in an unknown state.
        switch (flash) {
            case 1:
                ((ImageButton) getCachedView(ViewIds.flashButton)).setBackgroundResource(R.drawable.ic_flash_auto);
                CameraView camera = (CameraView) getCachedView(ViewIds.camera);
                camera.setFlash(Flash.AUTO);
                return;
            case 2:
                ((ImageButton) getCachedView(ViewIds.flashButton)).setBackgroundResource(R.drawable.ic_flash_on);
                CameraView camera2 = (CameraView) getCachedView(ViewIds.camera);
                camera2.setFlash(Flash.ON);
                return;
            case 3:
                ((ImageButton) getCachedView(ViewIds.flashButton)).setBackgroundResource(R.drawable.ic_flash_torch);
                CameraView camera3 = (CameraView) getCachedView(ViewIds.camera);
                camera3.setFlash(Flash.TORCH);
                return;
            default:
                ((ImageButton) getCachedView(ViewIds.flashButton)).setBackgroundResource(R.drawable.ic_flash_off);
                CameraView camera4 = (CameraView) getCachedView(ViewIds.camera);
                camera4.setFlash(Flash.OFF);
                return;
        }
    }

    /**
     * The mic setting is one key shared by both modes and defaults to on; cycle=true flips and
     * saves it. Audio is applied to the camera even in photo mode, where updateMode hides the mic
     * button.
     */
    private final void updateMic(boolean cycle) {
        boolean micOn = AppPreferences.getBoolean(this, "camera_video_mic", true);
        if (cycle) {
            micOn = !micOn;
            AppPreferences.putBoolean(this, "camera_video_mic", micOn);
        }
        CameraView camera = (CameraView) getCachedView(ViewIds.camera);
        if (micOn) {
            camera.setAudio(Audio.ON);
            ((ImageButton) getCachedView(ViewIds.micButton)).setBackgroundResource(R.drawable.ic_mic_on);
            return;
        }
        camera.setAudio(Audio.OFF);
        ((ImageButton) getCachedView(ViewIds.micButton)).setBackgroundResource(R.drawable.ic_mic_off);
    }

    /**
     * Switches between photo and video mode, or with cycle=false just reapplies the saved mode. It
     * does nothing while a picture or video capture is running, so the mode cannot change in the
     * middle of a capture.
     */
    private final void updateMode(boolean cycle) {
        ImageButton imageButton;
        int visibility;
        CameraView camera = (CameraView) getCachedView(ViewIds.camera);
        // Both in-progress checks must pass before any preference is read or written.
        if (!camera.isTakingPicture()) {
            CameraView camera2 = (CameraView) getCachedView(ViewIds.camera);
            if (!camera2.isTakingVideo()) {
                boolean videoMode = AppPreferences.getBoolean(this, "camera_video", false);
                if (cycle) {
                    videoMode = !videoMode;
                    AppPreferences.putBoolean(this, "camera_video", videoMode);
                }
                // Video mode uses the record icon on the shutter, shows the mic button and shows
                // the share button only if a video already exists this session.
                if (videoMode) {
                    CameraView camera3 = (CameraView) getCachedView(ViewIds.camera);
                    camera3.setMode(Mode.VIDEO);
                    ((ImageButton) getCachedView(ViewIds.modeButton)).setBackgroundResource(R.drawable.ic_video);
                    ((ImageButton) getCachedView(ViewIds.shutterButton)).setImageResource(R.drawable.ic_record);
                    ImageButton micButton = (ImageButton) getCachedView(ViewIds.micButton);
                    micButton.setVisibility(View.VISIBLE);
                    imageButton = (ImageButton) getCachedView(ViewIds.shareButton);
                    visibility = lastVideo != null ? View.VISIBLE : View.INVISIBLE;
                } else {
                    // Photo mode writes false back even when nothing was cycled, so any stored
                    // value that is not true ends up as an explicit false.
                    AppPreferences.putBoolean(this, "camera_video", false);
                    CameraView camera4 = (CameraView) getCachedView(ViewIds.camera);
                    camera4.setMode(Mode.PICTURE);
                    ((ImageButton) getCachedView(ViewIds.modeButton)).setBackgroundResource(R.drawable.ic_photo);
                    ((ImageButton) getCachedView(ViewIds.shutterButton)).setImageResource(R.drawable.ic_shutter);
                    ImageButton micButton2 = (ImageButton) getCachedView(ViewIds.micButton);
                    micButton2.setVisibility(View.INVISIBLE);
                    imageButton = (ImageButton) getCachedView(ViewIds.shareButton);
                    visibility = lastPhoto != null ? View.VISIBLE : View.INVISIBLE;
                }
                // The share button shows only when the active mode already has a file to share.
                imageButton.setVisibility(visibility);
                // These run after the mode flag is saved because each reads its own photo or video
                // key; updateOverlay also reapplies the filter, so every per-mode setting is
                // refreshed for the new mode.
                updateOverlay(false);
                updateMic(false);
                updateFlash(false);
                updateWhiteBalance(false);
            }
        }
    }

    /**
     * Sets how strongly the logo, gauge and wheel model label are drawn over the preview: 1 is
     * partly transparent (alpha 0.7), 2 is opaque (1.0) and any other value hides them (0.0).
     * cycle=true moves through 0, 1, 2 and saves the result; the default is 1.
     */
    private final void updateOverlay(boolean cycle) {
        ImageView imageView;
        float alpha;
        boolean videoMode = AppPreferences.getBoolean(this, "camera_video", false);
        String key = videoMode ? "camera_video_overlay" : "camera_photo_overlay";
        int overlayMode = AppPreferences.getInt(this, key, 1);
        if (cycle) {
            // For example 2 becomes (2+1)%3 = 0, which hides the overlay; its stored value of 0
            // also makes the shutter click use full-resolution capture instead of a snapshot.
            overlayMode = (overlayMode + 1) % 3;
            AppPreferences.putInt(this, videoMode ? "camera_video_overlay" : "camera_photo_overlay", overlayMode);
        }
        if (overlayMode == 1) {
            ((ImageButton) getCachedView(ViewIds.overlayButton)).setBackgroundResource(R.drawable.ic_overlay_transparent);
            imageView = (AppCompatImageView) getCachedView(ViewIds.logo);
            alpha = 0.7f;
        } else if (overlayMode != 2) {
            ((ImageButton) getCachedView(ViewIds.overlayButton)).setBackgroundResource(R.drawable.ic_overlay_off);
            imageView = (AppCompatImageView) getCachedView(ViewIds.logo);
            alpha = 0.0f;
        } else {
            ((ImageButton) getCachedView(ViewIds.overlayButton)).setBackgroundResource(R.drawable.ic_overlay_opaque);
            imageView = (AppCompatImageView) getCachedView(ViewIds.logo);
            alpha = 1.0f;
        }
        // The same alpha is applied to all three overlay views so they always fade together.
        imageView.setAlpha(alpha);
        DashboardGauge dashboardGauge = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge.setAlpha(alpha);
        TextView textView = (TextView) getCachedView(ViewIds.wheelModel);
        textView.setAlpha(alpha);
        // The filter depends on whether the overlay is on, so it has to be refreshed after every
        // overlay change.
        updateFilter(false);
    }

    /**
     * Applies the white balance for the current mode; cycle=true moves through five states and
     * saves them, 0 being auto and 1 to 4 being fixed presets, so 4 becomes (4+1)%5 = 0, which is
     * auto again.
     */
    private final void updateWhiteBalance(boolean cycle) {
        boolean videoMode = AppPreferences.getBoolean(this, "camera_video", false);
        String key = videoMode ? "camera_video_wb" : "camera_photo_wb";
        int wb = AppPreferences.getInt(this, key, 0);
        if (cycle) {
            wb = (wb + 1) % 5;
            AppPreferences.putInt(this, videoMode ? "camera_video_wb" : "camera_photo_wb", wb);
        }
        // Any value outside 1 to 4 falls back to auto white balance.
        switch (wb) {
            case 1:
                ((ImageButton) getCachedView(ViewIds.wbButton)).setBackgroundResource(R.drawable.ic_wb_incandescent);
                CameraView camera = (CameraView) getCachedView(ViewIds.camera);
                camera.setWhiteBalance(WhiteBalance.INCANDESCENT);
                return;
            case 2:
                ((ImageButton) getCachedView(ViewIds.wbButton)).setBackgroundResource(R.drawable.ic_wb_fluorescent);
                CameraView camera2 = (CameraView) getCachedView(ViewIds.camera);
                camera2.setWhiteBalance(WhiteBalance.FLUORESCENT);
                return;
            case 3:
                ((ImageButton) getCachedView(ViewIds.wbButton)).setBackgroundResource(R.drawable.ic_wb_cloudy);
                CameraView camera3 = (CameraView) getCachedView(ViewIds.camera);
                camera3.setWhiteBalance(WhiteBalance.CLOUDY);
                return;
            case 4:
                ((ImageButton) getCachedView(ViewIds.wbButton)).setBackgroundResource(R.drawable.ic_wb_daylight);
                CameraView camera4 = (CameraView) getCachedView(ViewIds.camera);
                camera4.setWhiteBalance(WhiteBalance.DAYLIGHT);
                return;
            default:
                ((ImageButton) getCachedView(ViewIds.wbButton)).setBackgroundResource(R.drawable.ic_wb_auto);
                CameraView camera5 = (CameraView) getCachedView(ViewIds.camera);
                camera5.setWhiteBalance(WhiteBalance.AUTO);
                return;
        }
    }

    /**
     * Opens the system share sheet for a file; a null file (nothing captured yet in this mode)
     * does nothing.
     */
    private final void shareFile(File file, boolean video) {
        if (file != null) {
            // FileProvider turns the file into a content URI under this authority, and the
            // authority has to match a provider declared in the app manifest or getUriForFile
            // throws.
            Uri uriForFile = FileProvider.getUriForFile(this, "net.pelbetor.eucworld.fileprovider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            // The MIME type is chosen only by the video flag, so callers must pass the file that
            // matches that flag.
            intent.setType(video ? "video/mp4" : "image/jpg");
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            // The flag lets the app that receives the share read the content URI.
            intent.addFlags(1);
            startActivity(intent);
        }
    }

    /**
     * Picks the footer color in order of priority: a firmware update wins, then tour mode (its own
     * color while GPS runs, otherwise the primary color), then GPS running alone, and otherwise
     * the disabled color.
     */
    private final void updateFooterBackground() {
        Logger.log("Updating footer background");
        if (BleService.getInstance().isFirmwareUpdating()) {
            ((ConstraintLayout) getCachedView(ViewIds.footer)).setBackgroundColor(getResources().getColor(R.color.update));
        } else if (WheelData.isTour()) {
            ((ConstraintLayout) getCachedView(ViewIds.footer)).setBackgroundColor(getResources().getColor(GpsService.Companion.isRunning() ? R.color.tour : R.color.primary));
        } else if (GpsService.Companion.isRunning()) {
            ((ConstraintLayout) getCachedView(ViewIds.footer)).setBackgroundColor(getResources().getColor(R.color.gps));
        } else {
            ((ConstraintLayout) getCachedView(ViewIds.footer)).setBackgroundColor(getResources().getColor(R.color.disabled));
        }
    }

    /**
     * Elapsed-realtime value in milliseconds saved in onVideoRecordingStart; it counts time since
     * boot, so changes to the wall clock do not affect the displayed recording time.
     */
    private long recordStartTime;
    /**
     * Shows the recording clock and schedules itself again every 500 ms while a video is being
     * recorded; once recording stops, the next call schedules nothing and the chain ends. onResume
     * calls it again to restart the chain that onPause removed.
     */
    private final void updateRecordingTime() {
        CameraView camera = (CameraView) getCachedView(ViewIds.camera);
        if (camera.isTakingVideo()) {
            // Worked example: an elapsed time of 3,725,000 ms gives 3725 s in total, seconds
            // 3725%60 = 5, minutes (3725000/60000)%60 = 62%60 = 2, and hours 3725000/3600000 = 1,
            // which is shown as "1:02:05".
            long elapsed = SystemClock.elapsedRealtime() - this.recordStartTime;
            long totalSeconds = elapsed / 1000;
            long sixty = 60;
            long seconds = totalSeconds % sixty;
            long minutes = (elapsed / 60000) % sixty;
            long hours = elapsed / 3600000;
            String timeText = String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
            // Before API 24 only the one-argument Html.fromHtml exists; newer devices use the
            // overload that takes flags.
            if (Build.VERSION.SDK_INT < 24) {
                TextView textView = (TextView) getCachedView(ViewIds.time);
                textView.setText(Html.fromHtml("<font color='#FF0000'>●</font> " + timeText));
            } else {
                TextView textView2 = (TextView) getCachedView(ViewIds.time);
                textView2.setText(Html.fromHtml("<font color='#FF0000'>●</font> " + timeText, 63));
            }
            // The 500 ms period is shorter than one second so the seconds value changes without
            // visible lag.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CameraActivity.this.updateRecordingTime();
                }
            }, 500);
        }
    }

    /**
     * Fills the model label with a brand name and the model string, but only when the model value
     * is valid, the wheel type is known and the type is one of the listed brands; every other case
     * clears the label.
     */
    private final void updateWheelModelLabel() {
        NotificationChannels.WheelType wheelType = WheelData.getWheelType();
        DataValue vehicleModel = Data.vehicleModel;
        if (vehicleModel.isValid() && wheelType != NotificationChannels.WheelType.UNKNOWN) {
            if (wheelType != null) {
                String brand;
                // Two wheel-type variants share the same brand string in two cases; types without
                // a case clear the label and return early.
                switch (wheelType) {
                    case INMOTION:
                    case INMOTION_NEW:
                        brand = "Inmotion";
                        break;
                    case KINGSONG:
                        brand = "King Song";
                        break;
                    case GOTWAY:
                        brand = "Begode";
                        break;
                    case VETERAN:
                        brand = "Veteran";
                        break;
                    case NINEBOT:
                    case NINEBOT_NEW:
                        brand = "Ninebot";
                        break;
                    default: {
                        TextView textView = (TextView) getCachedView(ViewIds.wheelModel);
                        textView.setText("");
                        return;
                    }
                }
                String model = Data.vehicleModel.getString();
                TextView textView = (TextView) getCachedView(ViewIds.wheelModel);
                // Brand and model are separated by one space, using the current vehicle model
                // string.
                textView.setText(brand + " " + model);
                return;
            }
            // A null wheel type passes the UNKNOWN check, so it is handled here by clearing the
            // label.
            TextView textView2 = (TextView) getCachedView(ViewIds.wheelModel);
            textView2.setText("");
            return;
        }
        TextView textView3 = (TextView) getCachedView(ViewIds.wheelModel);
        textView3.setText("");
    }

    // Looks up views by id once and caches them
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // findViewById can return null, and a null that has been stored looks the same as a
        // missing entry, so a view that is not found is searched for again on the next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Wraps the base context with the app's locale wrapper before the activity uses it, so
     * resources load in the locale the wrapper chooses; a null context fails at requireNonNull
     * before the wrapper is called.
     */
    @Override
    protected void attachBaseContext(Context context) {
        LocaleContextWrapper.LocaleCompanion companion = LocaleContextWrapper.Companion;
        Objects.requireNonNull(context);
        super.attachBaseContext(companion.wrap(context));
    }

    /**
     * Wires the whole screen: restores the last files, sets system UI flags, attaches the camera
     * listener, disables library sounds, binds the camera to the lifecycle, maps gestures, binds
     * the gauge to live data values, sets up every button and finally applies the saved mode and
     * settings.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera);
        // Restores the files saved by onSaveInstanceState under the same keys, so the share button
        // still works after the activity is recreated, for example on rotation.
        if (bundle != null) {
            this.lastPhoto = (File) bundle.getSerializable("lastPhoto");
            this.lastVideo = (File) bundle.getSerializable("lastVideo");
        }
        // The decor view flags depend on the "fullscreen" preference, which defaults to true; the
        // two integers are passed straight to setSystemUiVisibility.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(AppPreferences.getBoolean(this, "fullscreen", true) ? 5894 : 256);
        ((CameraView) getCachedView(ViewIds.camera)).addCameraListener(new CameraListener() {
            @Override
            public void onAutoFocusEnd(boolean successful, PointF point) {
                CameraActivity.this.mediaActionSound.play(1);
                Logger.log("Autofocus end");
            }

            @Override
            public void onAutoFocusStart(PointF point) {
                Logger.log("Autofocus start");
            }

            @Override
            public void onCameraClosed() {
                Logger.log("Camera closed");
            }

            // Only a failed picture needs UI recovery here: the shutter click had dimmed the
            // shutter and hidden the share button, so both are put back, with the share button
            // following whether an older photo exists.
            @Override
            public void onCameraError(CameraException error) {
                Logger.log("Camera exception: %s", error.toString());
                if (error.getReason() == CameraException.REASON_PICTURE_FAILED) {
                    ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shutterButton)).setBackgroundResource(R.drawable.round_button_white);
                    ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shareButton)).setVisibility(CameraActivity.this.lastPhoto != null ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onCameraOpened(CameraOptions options) {
                Logger.log("Camera opened");
            }

            @Override
            public void onExposureCorrectionChanged(float value, float[] bounds, PointF[] fingers) {
                Logger.log("Exposure correction changed");
            }

            @Override
            public void onOrientationChanged(int orientation) {
                Logger.log("Camera orientation changed");
            }

            // Fires when the image data is ready, before anything is on disk; the file path is
            // chosen and stored as lastPhoto right away, and the visible feedback waits for the
            // asynchronous save below.
            @Override
            public void onPictureTaken(PictureResult picture) {
                final File photoFile = CameraActivity.this.createPhotoFile();
                CameraActivity.this.lastPhoto = photoFile;
                // toFile writes the picture in the background and calls onFileReady once it is
                // done; that is when the shutter sound, flash animation, share button and scanner
                // request happen, so the share button cannot appear before the file exists.
                picture.toFile(photoFile, new FileCallback() {
                    @Override
                    public final void onFileReady(File file) {
                        // onDestroy releases the sound, so a save that ends after it stays silent.
                        if (!CameraActivity.this.isDestroyed()) {
                            CameraActivity.this.mediaActionSound.play(0);
                        }
                        // The shutter flash starts only after the save, so the animation confirms
                        // that the file was written.
                        CameraActivity.this.fadeShutterEffect(true);
                        ImageButton imageButton = (ImageButton) CameraActivity.this.getCachedView(ViewIds.shareButton);
                        imageButton.setVisibility(View.VISIBLE);
                        ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shutterButton)).setBackgroundResource(R.drawable.round_button_white);
                        CameraActivity cameraActivity = CameraActivity.this;
                        // The scan reads the lastPhoto field rather than the local photoFile.
                        cameraActivity.scanMediaFile(cameraActivity.lastPhoto);
                        // Announces the saved photo to other app components with its file URI
                        // string and bare file name as extras.
                        CameraActivity.this.sendBroadcast(new Intent("net.pelbetor.eucworld.photoTaken").putExtra("uri", photoFile.toURI().toString()).putExtra("filename", photoFile.getName()));
                    }
                });
                Logger.log("Picture taken");
            }

            // Puts the UI back to its idle recording state: plays the stop sound, releases the
            // orientation lock taken at start, restores the shutter background and record icon,
            // and hides the clock, whose ticking stops by itself now that isTakingVideo is false.
            @Override
            public void onVideoRecordingEnd() {
                CameraActivity.this.mediaActionSound.play(3);
                CameraActivity.this.lockOrientation(false);
                ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shutterButton)).setBackgroundResource(R.drawable.round_button_white);
                ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shutterButton)).setImageResource(R.drawable.ic_record);
                TextView textView = (TextView) CameraActivity.this.getCachedView(ViewIds.time);
                textView.setVisibility(View.INVISIBLE);
                Logger.log("Video recording end");
            }

            // Runs once the video file is complete, which is separate from the end of recording;
            // it flashes the shutter, shows the share button, asks the media scanner to index the
            // file and broadcasts its absolute path.
            @Override
            public void onVideoTaken(VideoResult videoResult) {
                CameraActivity.this.fadeShutterEffect(true);
                ImageButton imageButton = (ImageButton) CameraActivity.this.getCachedView(ViewIds.shareButton);
                imageButton.setVisibility(View.VISIBLE);
                CameraActivity cameraActivity = CameraActivity.this;
                cameraActivity.scanMediaFile(cameraActivity.lastVideo);
                CameraActivity cameraActivity2 = CameraActivity.this;
                File videoFile = CameraActivity.this.lastVideo;
                // The path extra is null if lastVideo was never set.
                Intent putExtra = new Intent("net.pelbetor.eucworld.videoTaken").putExtra("path", videoFile != null ? videoFile.getAbsolutePath() : null);
                cameraActivity2.sendBroadcast(putExtra);
                Logger.log("Video taken");
            }

            // recordStartTime must be set before updateRecordingTime runs, or the first tick would
            // measure from zero and show the time since boot.
            @Override
            public void onVideoRecordingStart() {
                CameraActivity.this.recordStartTime = SystemClock.elapsedRealtime();
                ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shutterButton)).setBackgroundResource(R.drawable.round_button_down_red);
                ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shutterButton)).setImageResource(R.drawable.ic_stop);
                TextView textView = (TextView) CameraActivity.this.getCachedView(ViewIds.time);
                textView.setVisibility(View.VISIBLE);
                // Starts the 500 ms clock chain; it keeps going until recording stops or onPause
                // clears the handler.
                CameraActivity.this.updateRecordingTime();
                Logger.log("Video recording start");
            }

            @Override
            public void onZoomChanged(float value, float[] bounds, PointF[] fingers) {
                Logger.log("Zoom changed");
            }
        });
        // Library sounds are turned off because the listener above plays its own through
        // mediaActionSound; leaving both on would play each sound twice.
        CameraView camera = (CameraView) getCachedView(ViewIds.camera);
        camera.setPlaySounds(false);
        ((CameraView) getCachedView(ViewIds.camera)).setLifecycleOwner(this);
        ((CameraView) getCachedView(ViewIds.camera)).mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        ((CameraView) getCachedView(ViewIds.camera)).mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        ((CameraView) getCachedView(ViewIds.camera)).mapGesture(Gesture.SCROLL_HORIZONTAL, GestureAction.FILTER_CONTROL_1);
        ((CameraView) getCachedView(ViewIds.camera)).mapGesture(Gesture.SCROLL_VERTICAL, GestureAction.EXPOSURE_CORRECTION);
        // The gauge gets watch and vehicle modes, the user's speed range and then one live data
        // value for each readout it draws; the receiver later only toggles alarm flags on this
        // same gauge.
        DashboardGauge dashboardGauge = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge.setWatchMode(true);
        DashboardGauge dashboardGauge2 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge2.setVehicleMode(true);
        DashboardGauge dashboardGauge3 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge3.setSpeedRange(ButtonPreferences.getSpeedRange(this));
        DashboardGauge dashboardGauge4 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge4.setBatteryLevel(Data.batteryLevel);
        DashboardGauge dashboardGauge5 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge5.setBatteryLevelMax(Data.batteryLevelMax);
        DashboardGauge dashboardGauge6 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge6.setBatteryLevelMin(Data.batteryLevelMin);
        DashboardGauge dashboardGauge7 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge7.setCurrent(Data.current);
        DashboardGauge dashboardGauge8 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge8.setDistance(Data.distance);
        DashboardGauge dashboardGauge9 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge9.setDuration(Data.duration);
        DashboardGauge dashboardGauge10 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge10.setDurationRiding(Data.durationRiding);
        DashboardGauge dashboardGauge11 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge11.setEnergyConsumption(Data.energyConsumption);
        DashboardGauge dashboardGauge12 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge12.setEnergyConsumptionAvg(Data.energyConsumptionAvg);
        DashboardGauge dashboardGauge13 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge13.setLoad(Data.load);
        DashboardGauge dashboardGauge14 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge14.setLoadMax(Data.loadMax);
        DashboardGauge dashboardGauge15 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge15.setLoadMaxRegen(Data.loadMaxRegen);
        DashboardGauge dashboardGauge16 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge16.setSpeed(Data.speed);
        DashboardGauge dashboardGauge17 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge17.setSpeedAvg(Data.speedAvg);
        DashboardGauge dashboardGauge18 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge18.setSpeedAvgRiding(Data.speedAvgRiding);
        DashboardGauge dashboardGauge19 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge19.setSpeedMax(Data.speedMax);
        DashboardGauge dashboardGauge20 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge20.setSpeedLimit(Data.speedLimit);
        DashboardGauge dashboardGauge21 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge21.setTemperature(Data.temperature);
        DashboardGauge dashboardGauge22 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge22.setTemperatureMax(Data.temperatureMax);
        DashboardGauge dashboardGauge23 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge23.setTemperatureMin(Data.temperatureMin);
        DashboardGauge dashboardGauge24 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge24.setVoltage(Data.voltage);
        DashboardGauge dashboardGauge25 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge25.setGpsAltitude(Data.gpsAltitude);
        DashboardGauge dashboardGauge26 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge26.setGpsBearing(Data.gpsBearing);
        DashboardGauge dashboardGauge27 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge27.setGpsDistance(Data.gpsDistance);
        DashboardGauge dashboardGauge28 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge28.setGpsDuration(Data.gpsDuration);
        DashboardGauge dashboardGauge29 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge29.setGpsDurationRiding(Data.gpsDurationRiding);
        DashboardGauge dashboardGauge30 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge30.setGpsSpeed(Data.gpsSpeed);
        DashboardGauge dashboardGauge31 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge31.setGpsSpeedAvg(Data.gpsSpeedAvg);
        DashboardGauge dashboardGauge32 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge32.setGpsSpeedAvgRiding(Data.gpsSpeedAvgRiding);
        DashboardGauge dashboardGauge33 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge33.setGpsSpeedMax(Data.gpsSpeedMax);
        DashboardGauge dashboardGauge34 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge34.setBatteryCharging(Data.batteryCharging);
        DashboardGauge dashboardGauge35 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge35.setFault(Data.fault);
        DashboardGauge dashboardGauge36 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge36.setUserHeartRate(Data.userHeartRate);
        DashboardGauge dashboardGauge37 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge37.setPhoneBatteryLevel(Data.phoneBatteryLevel);
        DashboardGauge dashboardGauge38 = (DashboardGauge) getCachedView(ViewIds.gauge);
        dashboardGauge38.setWatchBatteryLevel(Data.watchBatteryLevel);
        ((ImageButton) getCachedView(ViewIds.cameraButton)).setOnClickListener(new View.OnClickListener() {
            // Toggles between the back and front camera, but only when no capture is running and
            // the device reports the other facing as supported; otherwise the tap is ignored and
            // the icon stays the same.
            @Override
            public final void onClick(View view) {
                CameraView camera2 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                if (!camera2.isTakingPicture()) {
                    CameraView camera3 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                    if (!camera3.isTakingVideo()) {
                        CameraView camera4 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                        Facing facing = camera4.getFacing();
                        // Facings other than BACK and FRONT reach the default branch and change
                        // nothing.
                        switch (facing) {
                            case BACK: {
                                CameraView camera5 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                                CameraOptions cameraOptions = camera5.getCameraOptions();
                                // getCameraOptions is read when the button is tapped, which
                                // assumes the camera has already opened and reported its options.
                                if (cameraOptions.getSupportedFacing().contains(Facing.FRONT)) {
                                    CameraView camera6 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                                    camera6.setFacing(Facing.FRONT);
                                    ((ImageButton) CameraActivity.this.getCachedView(ViewIds.cameraButton)).setBackgroundResource(R.drawable.ic_camera_front);
                                    return;
                                }
                                return;
                            }
                            case FRONT: {
                                CameraView camera7 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                                CameraOptions cameraOptions2 = camera7.getCameraOptions();
                                if (cameraOptions2.getSupportedFacing().contains(Facing.BACK)) {
                                    CameraView camera8 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                                    camera8.setFacing(Facing.BACK);
                                    ((ImageButton) CameraActivity.this.getCachedView(ViewIds.cameraButton)).setBackgroundResource(R.drawable.ic_camera_rear);
                                    return;
                                }
                                return;
                            }
                            default:
                                return;
                        }
                    }
                }
            }
        });
        ((ImageButton) getCachedView(ViewIds.shutterButton)).setOnClickListener(new View.OnClickListener() {
            // Starts or stops a capture for the camera's current mode; the overlay preference
            // decides whether the snapshot path or the full-resolution path is used.
            @Override
            public final void onClick(View view) {
                CameraActivity cameraActivity = CameraActivity.this;
                CameraView camera2 = (CameraView) cameraActivity.getCachedView(ViewIds.camera);
                // The overlay key is picked from the camera's live mode rather than from the
                // stored mode flag; any value above 0 counts as overlay on, and the default is 1.
                boolean overlay = AppPreferences.getInt(cameraActivity, camera2.getMode() == Mode.VIDEO ? "camera_video_overlay" : "camera_photo_overlay", 1) > 0;
                CameraView camera3 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                Mode mode = camera3.getMode();
                switch (mode) {
                    case PICTURE: {
                        CameraView camera4 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                        if (!camera4.isTakingPicture()) {
                            CameraView camera5 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                            // The current GPS location is set on the camera before each capture so
                            // it can be stored with the result.
                            camera5.setLocation(GpsService.Companion.getLocation());
                            ImageButton imageButton = (ImageButton) CameraActivity.this.getCachedView(ViewIds.shareButton);
                            imageButton.setVisibility(View.INVISIBLE);
                            ((ImageButton) CameraActivity.this.getCachedView(ViewIds.shutterButton)).setBackgroundResource(R.drawable.round_button_disabled);
                            // Overlay on uses a snapshot of the preview, overlay off uses a normal
                            // full capture; either way the result comes back through
                            // onPictureTaken.
                            if (overlay) {
                                ((CameraView) CameraActivity.this.getCachedView(ViewIds.camera)).takePictureSnapshot();
                            } else {
                                ((CameraView) CameraActivity.this.getCachedView(ViewIds.camera)).takePicture();
                            }
                        }
                        break;
                    }
                    case VIDEO: {
                        CameraView camera6 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                        // A tap while recording only stops the video; the rest of the work happens
                        // in onVideoRecordingEnd and onVideoTaken.
                        if (camera6.isTakingVideo()) {
                            ((CameraView) CameraActivity.this.getCachedView(ViewIds.camera)).stopVideo();
                            return;
                        } else if (ServerConfig.isAllowed()) {
                            CameraView camera7 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                            camera7.setLocation(GpsService.Companion.getLocation());
                            // The start sound and orientation lock come before capture begins, so
                            // the orientation cannot change partway through a recording;
                            // onVideoRecordingEnd undoes the lock.
                            CameraActivity.this.mediaActionSound.play(2);
                            CameraActivity.this.lockOrientation(true);
                            ImageButton imageButton2 = (ImageButton) CameraActivity.this.getCachedView(ViewIds.shareButton);
                            imageButton2.setVisibility(View.INVISIBLE);
                            // lastVideo is set before recording starts because onVideoTaken reads
                            // the field, not the result, to scan and broadcast the file.
                            final File videoFile = CameraActivity.this.createVideoFile();
                            CameraActivity.this.lastVideo = videoFile;
                            // The same overlay rule as photos: snapshot recording when the overlay
                            // is on, full recording otherwise.
                            if (overlay) {
                                ((CameraView) CameraActivity.this.getCachedView(ViewIds.camera)).takeVideoSnapshot(videoFile);
                                return;
                            } else {
                                ((CameraView) CameraActivity.this.getCachedView(ViewIds.camera)).takeVideo(videoFile);
                                return;
                            }
                        } else {
                            Dialogs.showNotAllowed(CameraActivity.this);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        ((ImageButton) getCachedView(ViewIds.shareButton)).setOnClickListener(new View.OnClickListener() {
            // Shares the last file of whichever mode is active; before anything has been captured
            // in that mode the field is null and shareFile does nothing.
            @Override
            public final void onClick(View view) {
                CameraView camera2 = (CameraView) CameraActivity.this.getCachedView(ViewIds.camera);
                Mode mode = camera2.getMode();
                switch (mode) {
                    case PICTURE:
                        CameraActivity.this.shareFile(CameraActivity.this.lastPhoto, false);
                        break;
                    case VIDEO:
                        CameraActivity.this.shareFile(CameraActivity.this.lastVideo, true);
                        break;
                    default:
                        break;
                }
            }
        });
        ((ImageButton) getCachedView(ViewIds.closeButton)).setOnClickListener(new View.OnClickListener() {
            // Closing only finishes the activity; onPause and onDestroy then do the cleanup.
            @Override
            public final void onClick(View view) {
                CameraActivity.this.finish();
            }
        });
        ((ImageButton) getCachedView(ViewIds.modeButton)).setOnClickListener(new View.OnClickListener() {
            // The remaining buttons each call their update method with cycle=true, so one tap
            // moves that setting to its next state, saves it and applies it.
            @Override
            public final void onClick(View view) {
                CameraActivity.this.updateMode(true);
            }
        });
        ((ImageButton) getCachedView(ViewIds.overlayButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CameraActivity.this.updateOverlay(true);
            }
        });
        ((ImageButton) getCachedView(ViewIds.micButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CameraActivity.this.updateMic(true);
            }
        });
        ((ImageButton) getCachedView(ViewIds.flashButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CameraActivity.this.updateFlash(true);
            }
        });
        ((ImageButton) getCachedView(ViewIds.wbButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CameraActivity.this.updateWhiteBalance(true);
            }
        });
        ((ImageButton) getCachedView(ViewIds.filterButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CameraActivity.this.updateFilter(true);
            }
        });
        // Runs last, after every view and listener is set up, so the saved mode and all of its
        // per-mode settings are applied to the camera and icons once at startup.
        updateMode(false);
        Logger.log("Camera activity created");
    }

    /**
     * The sound player is released here, which is why the photo save callback checks isDestroyed
     * before playing a sound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mediaActionSound.release();
        Logger.log("Camera activity destroyed");
    }

    /**
     * Undoes what onResume set up: clears every pending handler task (shutter fade steps and clock
     * ticks), hides the shutter overlay that a cut-off fade could leave half visible, and
     * unregisters the receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacksAndMessages(null);
        View shutterEffect = getCachedView(ViewIds.shutterEffect);
        shutterEffect.setVisibility(View.INVISIBLE);
        // Must stay paired with registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.wheelReceiver);
        Logger.log("Camera activity paused");
    }

    /**
     * Subscribes to live map, connection, firmware update and wheel data broadcasts only while the
     * screen is visible, then refreshes what may have changed while it was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.pelbetor.eucworld.livemapStatus");
        intentFilter.addAction("net.pelbetor.eucworld.wheelConnected");
        intentFilter.addAction("net.pelbetor.eucworld.wheelConnectionLost");
        intentFilter.addAction("net.pelbetor.eucworld.wheelDisconnected");
        intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateStarted");
        intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateResumed");
        intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateFinished");
        intentFilter.addAction("net.pelbetor.eucworld.wheelDataAvailable");
        // Only the wheel data action updates the gauge; the other seven actions only lead to
        // updateFooterBackground.
        registerReceiver(this.wheelReceiver, intentFilter);
        updateFooterBackground();
        // Restarts the recording clock that onPause cancelled; it does nothing if no video is
        // being recorded.
        updateRecordingTime();
        updateWheelModelLabel();
        Logger.log("Camera activity resumed");
    }

    /**
     * Saves both file references under the keys that onCreate reads back; File is Serializable, so
     * it can go straight into the Bundle, and null values are stored as null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("lastPhoto", this.lastPhoto);
        outState.putSerializable("lastVideo", this.lastVideo);
    }

}
