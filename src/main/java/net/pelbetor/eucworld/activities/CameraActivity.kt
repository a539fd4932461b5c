/*
 * Runs a full-screen camera screen that takes photos or videos, optionally with a dashboard gauge
 * of wheel and GPS metrics over the preview, and lets the user share the last capture or, during
 * an active tour, add it to the tour. onCreate sets up the camera view, gauge and buttons, then
 * applyCaptureMode reads the per-mode settings and the apply helpers chain into one another to
 * update camera controls and button icons. A shutter tap leads into the CameraListener callbacks,
 * which save the file, remember it in lastPhoto or lastVideo and open the preview. Between
 * onResume and onPause a broadcast receiver keeps gauge alarms and header colors current, and a
 * main-thread handler drives the recording timer and the shutter flash fade.
 */
package net.pelbetor.eucworld.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PointF
import android.media.AudioManager
import android.media.MediaActionSound
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import app.net.EucWorldApi

import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Hdr
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.WhiteBalance
import com.otaliastudios.cameraview.filter.Filters
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction

import app.ride2.ActionIntent
import app.ride2.LocaleContextWrapper
import common.Wheels.WheelModel

import app.ui.binding.ActivityCameraBinding

import app.dialog.Dialogs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.AppLog

import net.pelbetor.common.view.DashboardGauge
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.services.BleService
import net.pelbetor.eucworld.services.GpsService

import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.min

/**
 * Camera
 * - take video with/without overlay
 * - take photo with/without overlay
 */
class CameraActivity : AppCompatActivity()
{
  /**
   * Assigned in onCreate before any view is touched; the receiver that also reads it is registered
   * only later, in onResume.
   */
  private lateinit var binding : ActivityCameraBinding

  /**
   * Main-looper handler that schedules recording timer ticks and shutter fade steps; onPause
   * clears all its pending callbacks at once.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Background scope used on Android R and later to route saved captures back to the UI thread
   * through runOnUiThread.
   */
  private val scope   = CoroutineScope(Dispatchers.IO)
  /**
   * Plays the shutter and record start/stop sounds, since the camera view's own sounds are turned
   * off in onCreate; released in onDestroy.
   */
  private val actionSound = MediaActionSound()

  /**
   * elapsedRealtime when recording began; updateRecordingTimer subtracts it from the current
   * clock, so wall-clock changes do not affect the shown time.
   */
  private var recordStartTime = 0L
  /**
   * Last saved photo, restored from the instance bundle so the share button and its target survive
   * recreation; null hides the share button in photo mode.
   */
  private var lastPhoto       : File? = null
  /**
   * Last video file; set when recording starts as well as when the video is saved.
   */
  private var lastVideo       : File? = null

  /**
   * Receives the app's wheel, tour and firmware broadcasts only while registered between onResume
   * and onPause.
   */
  private val wheelDataReceiver = object : BroadcastReceiver()
  {
    override fun onReceive(c : Context, i : Intent)
    {
      // The data-available action refreshes the gauge alarm flags; every other action in the
      // onResume filter only recolors the header and preview footer.
      when (i.action)
      {
        "net.pelbetor.eucworld.wheelDataAvailable" ->
        {
          // Each gauge alarm lights when any related monitor alarm is armed; speed combines the
          // three speed tiers and the limit alarm.
          binding.gauge.setSpeedAlarm(WheelMonitor.isSpeed1stAlarmArmed() || WheelMonitor.isSpeed2ndAlarmArmed() || WheelMonitor.isSpeed3rdAlarmArmed() || WheelMonitor.isSpeedLimitAlarmArmed())
          binding.gauge.setSafetyMarginAlarm(WheelMonitor.isSafetyMarginAlarmArmed())
          binding.gauge.setLoadAlarm(WheelMonitor.isCurrentPeakAlarmArmed() || WheelMonitor.isCurrentSustainedAlarmArmed())
          binding.gauge.setTemperatureAlarm(WheelMonitor.isTemperatureAlarmArmed())
          binding.gauge.setBatteryAlarm(WheelMonitor.isOvervoltageAlarmArmed() || WheelMonitor.isUndervoltageAlarmArmed())
          // The warning needs a present battery fault value of at most 20, so an empty metric
          // never warns.
          binding.gauge.setBatteryWarning(!MetricRegistry.batteryFault.isEmpty() && MetricRegistry.batteryFault.floatValue <= 20f)
        }
        else ->
          this@CameraActivity.updateFooterColor()
      }
    }
  }
  
  /**
   * Builds the screen once: layout, system UI flags, camera engine and listener, gestures, gauge
   * modes and metric bindings, button handlers, and last the stored capture mode.
   */
  override fun onCreate(savedInstanceState : Bundle?)
  {
    super.onCreate(savedInstanceState)

    // Inflate layout
    binding = ActivityCameraBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // Restore file names
    savedInstanceState?.let()
    {
      // Restores capture files after recreation such as a rotation; the nullable casts accept a
      // bundle in which nothing was stored.
      lastPhoto = it.getSerializable("lastPhoto") as File?
      lastVideo = it.getSerializable("lastVideo") as File?
    }

    // Hide the window status bar
    window.decorView.systemUiVisibility = if (Settings.getBoolean("fullscreen", true))
      // With the fullscreen setting on, status and navigation bars are hidden in sticky immersive
      // mode; otherwise only the stable layout flag is set.
      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    else
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE

    // Choose engine
    if (Settings.getString("camera_api", "camera2") == "camera1")
    {
      AppLog.i("Using Camera1 API")
      // Any camera_api value other than camera1, including the default, falls through to Camera2.
      binding.camera.setEngine(Engine.CAMERA1)
    }
    else
    {
      AppLog.i("Using Camera2 API (default)")
      binding.camera.setEngine(Engine.CAMERA2)
    }

    // Setup camera view
    binding.camera.setExperimental(true)
    // These callbacks drive the capture life cycle: results are written to files, then the private
    // save handlers flash the screen, remember the file and open the preview.
    binding.camera.addCameraListener(object : CameraListener()
    {
      // Picture stored: flash the screen and show it
      private fun onPictureSaved(uri : String?, @Suppress("UNUSED_PARAMETER") filename : String)
      {
        // onDestroy releases the sound, so a save that ends after it stays silent.
        if (!isDestroyed) actionSound.play(MediaActionSound.SHUTTER_CLICK) // number between 0 and 3
        // Flash the shutter effect, then restore the shutter look that onShutterClick greyed out.
        fadeOverlay(true)
        binding.shutterButton.setBackgroundResource(R.drawable.round_button_white)

        // Show share icon
        if (uri != null)
        {
          // The URI was built with File.toURI, so turning it back into a File gives the same path
          // for later sharing.
          lastPhoto = File(URI(uri))
          showPreview(uri)
          binding.shareButton.visibility = View.VISIBLE
        }
      }

      // Video stored: show it
      private fun onVideoSaved(uri : String?, @Suppress("UNUSED_PARAMETER") filename : String)
      {
        // Video saves also flash the screen but play no sound here; the stop sound comes from
        // onVideoRecordingEnd.
        fadeOverlay(true)
        if (uri != null)
        {
          lastVideo = File(URI(uri))
          binding.shareButton.visibility = View.VISIBLE
          showPreview(uri)
        }
      }

      override fun onAutoFocusEnd(successful : Boolean, point : PointF) { AppLog.d("Autofocus end") }

      override fun onAutoFocusStart(point : PointF) { AppLog.d("Autofocus start") }

      override fun onCameraClosed() { AppLog.d("Camera closed") }

      override fun onCameraError(e : CameraException)
      {
        AppLog.d("Camera error: " + e)
        // A failed picture gives back what the shutter tap took away.
        if (e.reason == CameraException.REASON_PICTURE_FAILED)
        {
          // Only picture failures are handled: controls, shutter look and share button are put
          // back as onShutterClick found them, with share visible only if an earlier photo exists.
          showControls()
          binding.shutterButton.setBackgroundResource(R.drawable.round_button_white)
          binding.shareButton.visibility = if (lastPhoto == null) View.INVISIBLE else View.VISIBLE
        }
      }

      override fun onCameraOpened(opt : CameraOptions) { AppLog.d("Camera opened") }

      override fun onExposureCorrectionChanged(v : Float, b : FloatArray, p : Array<PointF>?) { AppLog.d("Exposure correction changed") }

      override fun onOrientationChanged(angle : Int) { AppLog.d("Camera orientation changed") }

      // Take picture
      override fun onPictureTaken(pic : PictureResult)
      {
        AppLog.i("Picture taken")

        // Generate unique name
        val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date()) + ".jpg"

        // A millisecond timestamp names the file. On R and later it goes to the app's external
        // cache dir, later shared through the FileProvider; older versions write to a public
        // Pictures subfolder named after the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
          scope.launch()
          {
            // Scoped storage: keep the picture in the app's cache directory
            val file = File(externalCacheDir, name)
            // A null file from the save callback becomes a null URI, which onPictureSaved treats
            // as no saved picture, so no preview or share button appears.
            runOnUiThread { pic.toFile(file) { onPictureSaved(it?.toURI()?.toString(), name) } }
          }
        else
        {
          // Create directory for pictures
          val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name))
          // mkdirs returns false when the folder already exists; the result is ignored, so an
          // existing folder is reused.
          dir.mkdirs()
          val file = File(dir, name)

          // Save picture
          pic.toFile(file)
          {
            onPictureSaved(it?.toURI()?.toString(), name)
          }
        }
      }

      override fun onVideoRecordingEnd()
      {
        // The stop sound plays only when the video overlay is on, matching the start sound in
        // onShutterClick.
        if (Settings.getInt("camera_video_overlay", 1) > 0)
        {
          actionSound.play(MediaActionSound.STOP_VIDEO_RECORDING) // number between 0 and 3
        }

        // Update shutter button
        binding.shutterButton.setBackgroundResource(R.drawable.round_button_white)
        // Back to the idle record look set by applyCaptureMode.
        binding.shutterButton.setImageResource(R.drawable.ic_record)

        // Hide timer
        binding.time.visibility = View.INVISIBLE

        AppLog.i("Video recording end")
      }

      override fun onVideoRecordingStart()
      {
        // Update shutter button
        recordStartTime = SystemClock.elapsedRealtime()
        binding.shutterButton.setBackgroundResource(R.drawable.round_button_down_red)
        binding.shutterButton.setImageResource(R.drawable.ic_stop)

        // Show timer
        binding.time.visibility = View.VISIBLE
        // recordStartTime is set just before, so the first tick shows 0:00:00; the timer then
        // reschedules itself while the camera reports video in progress.
        updateRecordingTimer()

        AppLog.i("Video recording start")
      }

      // Take video with/without overlay
      override fun onVideoTaken(vid : VideoResult)
      {
        AppLog.i("Video taken")

        // On R and later the result is routed through the IO scope back onto the UI thread; the
        // file itself was chosen in onShutterClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
          scope.launch()
          {
            val file = vid.file
            runOnUiThread { onVideoSaved(file.toURI().toString(), file.name) }
          }
        else
        {
          // Display it
          onVideoSaved(vid.file.toURI().toString(), vid.file.name)
        }
      }

      override fun onZoomChanged(v : Float, b : FloatArray, p : Array<PointF>?) { AppLog.d("Zoom changed") }
    })

    // Sounds come from actionSound instead.
    binding.camera.setPlaySounds(false)
    // Binding to the activity lifecycle opens and closes the camera with the activity, so no
    // explicit open or close calls appear here.
    binding.camera.setLifecycleOwner(this)

    // Set actions
    binding.camera.mapGesture(Gesture.PINCH, GestureAction.ZOOM)
    // Tap focuses, horizontal scroll drives the active filter's first parameter and vertical
    // scroll drives exposure correction.
    binding.camera.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS)
    binding.camera.mapGesture(Gesture.SCROLL_HORIZONTAL, GestureAction.FILTER_CONTROL_1)
    binding.camera.mapGesture(Gesture.SCROLL_VERTICAL, GestureAction.EXPOSURE_CORRECTION)

    // Set gauge mode
    when (Settings.getBatteryIndicatorMode())
    {
      // Values outside the listed cases leave the gauge's own default in place.
      0 -> binding.gauge.setBatteryIndicatorMode(DashboardGauge.BatteryIndicatorMode.BATTERY_LEVEL)
      1 -> binding.gauge.setBatteryIndicatorMode(DashboardGauge.BatteryIndicatorMode.AVG_CELL_VOLTAGE)
    }
    when (Settings.getLoadIndicatorMode())
    {
      0    -> binding.gauge.setLoadIndicatorMode(DashboardGauge.LoadIndicatorMode.RELATIVE_LOAD)
      1    -> binding.gauge.setLoadIndicatorMode(DashboardGauge.LoadIndicatorMode.SAFETY_MARGIN)
    }
    when (Settings.getAccelerationCueMode())
    {
      0    -> binding.gauge.setAccelerationCue(DashboardGauge.AccelerationCue.DISABLED)
      1    -> binding.gauge.setAccelerationCue(DashboardGauge.AccelerationCue.CUE)
      2    -> binding.gauge.setAccelerationCue(DashboardGauge.AccelerationCue.CUE_AND_BAR)
    }

    // Set initial gauge screen
    binding.gauge.setWatchMode(true)
    binding.gauge.setVehicleMode(true)
    binding.gauge.setSpeedRange(Settings.getSpeedRange())

    // Set gauge data values
    binding.gauge.setAcceleration(MetricRegistry.acceleration)
    binding.gauge.setBatteryAverageCellVoltage(MetricRegistry.batteryAverageCellVoltage)
    binding.gauge.setBatteryLevel(MetricRegistry.batteryAverage)
    binding.gauge.setBatteryLevelMax(MetricRegistry.batteryMax)
    binding.gauge.setBatteryLevelMin(MetricRegistry.batteryMin)
    binding.gauge.setCurrent(MetricRegistry.current)
    binding.gauge.setDistance(MetricRegistry.distance)
    binding.gauge.setDuration(MetricRegistry.rideTime)
    binding.gauge.setDurationRiding(MetricRegistry.ridingTime)
    binding.gauge.setEnergyConsumption(MetricRegistry.energyConsumption)
    binding.gauge.setEnergyConsumptionAvg(MetricRegistry.energyConsumptionAverage)
    binding.gauge.setSafetyMargin(MetricRegistry.safetyMargin)
    binding.gauge.setSafetyMarginMin(MetricRegistry.safetyMarginMin)
    binding.gauge.setLoad(MetricRegistry.load)
    binding.gauge.setLoadMax(MetricRegistry.loadMax)
    binding.gauge.setLoadMaxRegen(MetricRegistry.loadMaxRegen)
    binding.gauge.setSpeed(MetricRegistry.speed)
    binding.gauge.setSpeedAvg(MetricRegistry.averageSpeed)
    binding.gauge.setSpeedAvgRiding(MetricRegistry.averageRidingSpeed)
    binding.gauge.setSpeedMax(MetricRegistry.topSpeed)
    binding.gauge.setSpeedLimit(MetricRegistry.speedLimit)
    binding.gauge.setTemperature(MetricRegistry.temperature)
    binding.gauge.setTemperatureMax(MetricRegistry.temperatureMax)
    binding.gauge.setTemperatureMin(MetricRegistry.temperatureMin)
    binding.gauge.setVoltage(MetricRegistry.voltage)

    binding.gauge.setGpsAltitude(MetricRegistry.gpsAltitude)
    binding.gauge.setGpsBearing(MetricRegistry.bearing)
    binding.gauge.setGpsDistance(MetricRegistry.gpsDistance)
    binding.gauge.setGpsDuration(MetricRegistry.gpsRideTime)
    binding.gauge.setGpsDurationRiding(MetricRegistry.gpsRidingTime)
    binding.gauge.setGpsSpeed(MetricRegistry.gpsSpeed)
    binding.gauge.setGpsSpeedAvg(MetricRegistry.gpsAverageSpeed)
    binding.gauge.setGpsSpeedAvgRiding(MetricRegistry.gpsAverageRidingSpeed)
    binding.gauge.setGpsSpeedMax(MetricRegistry.gpsTopSpeed)

    binding.gauge.setBatteryCharging(MetricRegistry.batteryCharging)
    binding.gauge.setFault(MetricRegistry.fault)
    binding.gauge.setUserHeartRate(MetricRegistry.heartRate)
    binding.gauge.setPhoneBatteryLevel(MetricRegistry.padBatteryLevel)
    binding.gauge.setWatchBatteryLevel(MetricRegistry.wheelBatteryLevel)

    // Let the preview playback duck other audio
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      // Lets the preview clip request transient focus that allows other audio to duck; the call
      // exists only from Android O.
      binding.previewVideo.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)

    // Set listeners
    binding.cameraButton.setOnClickListener { onFacingClick(it) }
    binding.shutterButton.setOnClickListener { onShutterClick(it) }
    binding.shareButton.setOnClickListener { onShareClick(it) }
    binding.closeButton.setOnClickListener { onCloseClick(it) }
    binding.modeButton.setOnClickListener { onModeClick(it) }
    binding.overlayButton.setOnClickListener { onOverlayClick(it) }
    binding.micButton.setOnClickListener { onMicClick(it) }
    binding.flashButton.setOnClickListener { onFlashClick(it) }
    binding.hdrButton.setOnClickListener { onHdrClick(it) }
    binding.wbButton.setOnClickListener { onWhiteBalanceClick(it) }
    binding.filterButton.setOnClickListener { onFilterClick(it) }

    // Init button states
    applyCaptureMode(false)

    AppLog.i("Camera activity created")
  }

  override fun onDestroy()
  {
    super.onDestroy()
    actionSound.release()
    AppLog.i("Camera activity destroyed")
  }

  override fun onSaveInstanceState(outState : Bundle)
  {
    super.onSaveInstanceState(outState)
    // Files are Serializable, so the bundle keeps their paths for onCreate to restore.
    outState.putSerializable("lastPhoto", lastPhoto)
    outState.putSerializable("lastVideo", lastVideo)
  }

  override fun onResume()
  {
    // Each resume registers the receiver and refreshes footer color, recording timer and brand
    // label, since no updates arrive while paused; the timer restarts only if recording is still
    // in progress.
    super.onResume()

    // Register broadcast receiver
    val filter = IntentFilter()
    // Every action here reaches wheelDataReceiver; only wheelDataAvailable updates the gauge.
    filter.addAction("net.pelbetor.eucworld.tourTrackingStatus")
    filter.addAction("net.pelbetor.eucworld.wheelConnectionLost")
    filter.addAction("net.pelbetor.eucworld.wheelConnected")
    filter.addAction("net.pelbetor.eucworld.wheelDisconnected")
    filter.addAction("net.pelbetor.eucworld.firmwareUpdateStarted")
    filter.addAction("net.pelbetor.eucworld.firmwareUpdateResumed")
    filter.addAction("net.pelbetor.eucworld.firmwareUpdateFinished")
    filter.addAction("net.pelbetor.eucworld.wheelDataAvailable")
    // Not exported, so only broadcasts from within the app are delivered; it must stay paired with
    // unregisterReceiver in onPause.
    ContextCompat.registerReceiver(this, wheelDataReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

    // Update footer
    updateFooterColor()

    // Update time
    updateRecordingTimer()

    // Update brand
    updateBrandLabel()

    AppLog.d("Camera activity resumed")
  }

  override fun onPause()
  {
    super.onPause()

    // Hide this one
    handler.removeCallbacksAndMessages(null)
    // Clearing every handler callback stops the timer and any running fade, so the flash overlay
    // is hidden here rather than left half faded.
    binding.shutterEffect.visibility = View.INVISIBLE
    // Must match the registration in onResume; unregistering a receiver that is not registered
    // throws.
    unregisterReceiver(wheelDataReceiver)

    AppLog.d("Camera activity paused")
  }

  /**
   * Wraps the base context with the app's locale wrapper before any resources are read.
   */
  override fun attachBaseContext(newBase : Context) =
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase))

  /**
   * Hides the side controls during capture; shutter, share, flash, HDR, white-balance and filter
   * buttons are handled elsewhere.
   */
  private fun hideControls()
  {
    binding.overlayButton.visibility = View.INVISIBLE
    binding.micButton.visibility = View.INVISIBLE
    binding.cameraButton.visibility = View.INVISIBLE
    binding.modeButton.visibility = View.INVISIBLE
  }

  private fun showControls()
  {
    binding.overlayButton.visibility = View.VISIBLE
    binding.micButton.visibility = View.VISIBLE
    binding.cameraButton.visibility = View.VISIBLE
    binding.modeButton.visibility = View.VISIBLE
  }

  /*
   * Preview picture/video
   */
  private fun showPreview(filename : String)
  {
    // Without an active tour there is nothing to add to, so the preview is skipped and controls
    // come back right away.
    if (!GpsService.isTourActive())
    {
      showControls()
      setOrientationLock(false)
    }
    else
    {
      // Lock current orientation
      setOrientationLock(true)

      // Load picture or video
      when (binding.camera.getMode())
      {
        // The preview source follows the current camera mode.
        Mode.PICTURE ->
        {
          binding.previewTitle.setText(R.string.add_photo_to_tour_title)
          binding.previewPicture.setImageURI(filename)
          binding.previewPicture.visibility = View.VISIBLE
        }
        Mode.VIDEO  ->
        {
          binding.previewTitle.setText(R.string.add_video_to_tour_title)

          // Loop playback
          binding.previewVideo.setOnCompletionListener {
              // Restarting at the end loops the clip until the preview is closed.
              binding.previewVideo.seekTo(0)
              binding.previewVideo.start()
            }

          binding.previewVideo.setVideoURI(Uri.parse(filename))
          binding.previewVideo.visibility = View.VISIBLE
          binding.previewVideo.start()
        }
      }

      binding.previewFrame.visibility = View.VISIBLE
      binding.previewFooter.visibility = View.VISIBLE

      // Both handlers are set again on every preview, so each sees the current filename.
      binding.rejectButton.setOnClickListener()
      {
        // Hide preview
        showControls()

        // Reset playback screen
        resetPlaybackUi()
      }
      binding.addButton.setOnClickListener()
      {
        val mode = when (binding.camera.getMode())
        {
          Mode.PICTURE -> "net.pelbetor.eucworld.tourTrackingAddPicture"
          Mode.VIDEO -> "net.pelbetor.eucworld.tourTrackingAddVideo"
        }
        // The tour broadcast carries the capture URI and the location that onShutterClick set on
        // the camera before capture.
        sendBroadcast(ActionIntent(mode).putExtra("uri", filename).putExtra("location", binding.camera.getLocation()))

        // Hide preview
        showControls()

        // Reset playback screen
        resetPlaybackUi()
      }
    }
  }
  
  private fun setOrientationLock(on : Boolean)
  {
    // Locking uses the sensor variant of the current orientation, so the screen can still flip 180
    // degrees but not switch between portrait and landscape; unlocking hands control back to the
    // system.
    val o = when (on)
    {
      true ->
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
          ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else
          ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
      else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
    setRequestedOrientation(o)
  }
  
  private fun resetPlaybackUi()
  {
    // Stops the looping video, hides the whole preview and releases the orientation lock taken in
    // showPreview.
    binding.previewVideo.stopPlayback()
    binding.previewVideo.visibility = View.INVISIBLE
    binding.previewPicture.visibility = View.INVISIBLE
    binding.previewFooter.visibility = View.INVISIBLE
    binding.previewFrame.visibility = View.INVISIBLE
    setOrientationLock(false)
  }
  
  private fun onFacingClick(v : View)
  {
    // Facing cannot change while a capture is in progress.
    if (binding.camera.isTakingPicture || binding.camera.isTakingVideo) return
    when (binding.camera.getFacing())
    {
      Facing.BACK  ->
      {
        // Switches only when the camera reports the other facing; otherwise the tap is ignored and
        // the icon stays.
        if (binding.camera.getCameraOptions()!!.getSupportedFacing().contains(Facing.FRONT))
        {
          binding.camera.setFacing(Facing.FRONT)
          binding.cameraButton.setBackgroundResource(R.drawable.ic_camera_front)
        }
      }
      Facing.FRONT ->
      {
        if (binding.camera.getCameraOptions()!!.getSupportedFacing().contains(Facing.BACK))
        {
          binding.camera.setFacing(Facing.BACK)
          binding.cameraButton.setBackgroundResource(R.drawable.ic_camera_rear)
        }
      }
    }
  }
  
  /**
   * Starts or stops a capture for the current mode; the overlay setting chooses between snapshot
   * and full capture.
   */
  private fun onShutterClick(@Suppress("UNUSED_PARAMETER") v : View)
  {
    // Get overlay settings
    val overlayMode = when (binding.camera.getMode())
    {
      // Any overlay level above 0, transparent or opaque, selects snapshot capture; 0 selects full
      // capture.
      Mode.PICTURE -> Settings.getInt("camera_photo_overlay", 1) > 0
      Mode.VIDEO   -> Settings.getInt("camera_video_overlay", 1) > 0
    }
    
    when (binding.camera.getMode())
    {
      Mode.PICTURE ->
      {
        // A second tap while a picture is in progress is ignored.
        if (!binding.camera.isTakingPicture)
        {
          hideControls()
          // The location travels with the capture and is later sent in the tour broadcast.
          binding.camera.setLocation(GpsService.getLastLocation())
          binding.shareButton.visibility = View.INVISIBLE
          // Disabled look until onPictureSaved or a picture error restores it.
          binding.shutterButton.setBackgroundResource(R.drawable.round_button_disabled)
          if (overlayMode)
            binding.camera.takePictureSnapshot()
          else
            binding.camera.takePicture()
        }
      }
      Mode.VIDEO   ->
      {
        // In video mode the shutter toggles: a tap while recording stops it, and
        // onVideoRecordingEnd restores the UI.
        if (binding.camera.isTakingVideo) binding.camera.stopVideo()
        else
        {
          // Recording needs EucWorldApi's permission; otherwise a premium-feature dialog is shown
          // and nothing starts.
          if (!EucWorldApi.canRecordVideo())
          {
            Dialogs.showPremiumFeatureDialog(this)
          }
          else
          {
            hideControls()
            if (Settings.getInt("camera_video_overlay", 1) > 0)
            {
              actionSound.play(MediaActionSound.START_VIDEO_RECORDING) // number between 0 and 3
            }
            binding.camera.setLocation(GpsService.getLastLocation())
            // Orientation stays locked for the whole recording and is released when the preview
            // closes, or at once without a tour.
            setOrientationLock(true)
            binding.shareButton.visibility = View.INVISIBLE

            // Generate unique name
            val name = "VID_" + SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date()) + ".mp4"

            // Save file
            val vid : File
            // Same storage split as photos: app cache on R and later, a public Movies subfolder
            // before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
              vid = File(externalCacheDir, name)
            else
            {
              // Create directory for videos
              val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), getString(R.string.app_name))
              dir.mkdirs()
              vid = File(dir, name)
            }
            // lastVideo points at the target file as soon as recording starts; onVideoSaved sets
            // it again from the result.
            lastVideo = vid

            if (overlayMode)
            {
              // Set video quality
              binding.camera.setVideoBitRate(videoBitRate())

              // Take video with bitmap overlay
              binding.camera.takeVideoSnapshot(vid)
            }
            else
            {
              // Set video quality
              binding.camera.setVideoBitRate(0)

              // Take video
              binding.camera.takeVideo(vid)
            }
          }
        }
      }
    }
  }
  
  /**
   * Calculate video quality
   */
  private fun videoBitRate() : Int
  {
    // Get min video side
    val w = binding.camera.getWidth()
    val h = binding.camera.getHeight()
    // Bitrate scales with the shorter side of the camera view: a 1080x1920 view gives min 1080, so
    // 8192 * 1024 = 8388608; under 720 it drops to 2048 * 1024.
    val value = min(w, h)

    // Get adequate bitrate
    return 1024 * if (value >= 2160) 40960
      else if (value >= 1440) 16384
      else if (value >= 1080) 8192
      else if (value >= 720) 4096
      else 2048
  }

  private fun shareCapture(file : File?, mode : Mode)
  {
    // A null file, as when the current mode has no capture yet, does nothing.
    if (file != null)
    {
      // Select content provider
      val uri = FileProvider.getUriForFile(this, "net.pelbetor.eucworld.fileprovider", file)

      // Share file
      val sharingIntent = Intent(Intent.ACTION_SEND)
      sharingIntent.type = when (mode)
        {
          Mode.PICTURE -> "image/jpeg"
          Mode.VIDEO   -> "video/mp4"
        }
      sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
      // The grant lets the receiving app read the content URI from the FileProvider authority.
      sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      startActivity(sharingIntent)
    }
  }

  private fun onShareClick(@Suppress("UNUSED_PARAMETER") v : View)
  {
    // The shared file follows the current mode, so switching modes changes which capture is
    // shared.
    shareCapture(when (binding.camera.getMode())
                 {
                   Mode.PICTURE -> lastPhoto
                   Mode.VIDEO   -> lastVideo
                 }, binding.camera.getMode())
  }

  private fun onCloseClick(@Suppress("UNUSED_PARAMETER") v : View) = finish()

  /**
   * These handlers pass true, so the matching apply method advances its stored setting before
   * applying it.
   */
  private fun onModeClick(@Suppress("UNUSED_PARAMETER") v : View) = applyCaptureMode(true)

  private fun onOverlayClick(@Suppress("UNUSED_PARAMETER") v : View) = applyOverlayMode(true)

  private fun onMicClick(@Suppress("UNUSED_PARAMETER") v : View) = applyMicMode(true)

  private fun onFlashClick(@Suppress("UNUSED_PARAMETER") v : View) = applyFlashMode(true)

  private fun onHdrClick(@Suppress("UNUSED_PARAMETER") v : View) = applyHdrMode(true)

  private fun onWhiteBalanceClick(@Suppress("UNUSED_PARAMETER") v : View) = applyWhiteBalance(true)

  private fun onFilterClick(@Suppress("UNUSED_PARAMETER") v : View) = applyFilter(true)

  /**
   * Reads the mode's overlay and filter settings, advances the filter when asked, and applies it
   * with the matching icon.
   */
  private fun applyFilter(updateCurrent : Boolean)
  {
    // Settings are kept per capture mode; camera_video picks which key set is read and written.
    val mode = Settings.getBoolean("camera_video", false)
    val overlay = Settings.getInt(
      when (mode)
      {
        true  -> "camera_video_overlay"
        false -> "camera_photo_overlay"
      }, 1)
    var filter = Settings.getInt(
      when (mode)
      {
        true  -> "camera_video_filter"
        false -> "camera_photo_filter"
      }, 0)

    // Filters are offered only with an overlay on; with it off the filter is cleared and the
    // button hidden.
    if (overlay > 0)
    {
      // Enable button
      binding.filterButton.visibility = View.VISIBLE

      // Update if asked for
      if (updateCurrent)
      {
        // Cycles 0 to 9: a stored 9 becomes 10 % 10 = 0, back to no filter.
        filter++
        filter %= 10
        Settings.putInt(
          when (mode)
          {
            true  -> "camera_video_filter"
            false -> "camera_photo_filter"
          }, filter)
      }

      // Apply filter
      when (filter)
      {
        1    ->
        {
          binding.camera.setFilter(Filters.AUTO_FIX.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_1)
        }
        2    ->
        {
          binding.camera.setFilter(Filters.TINT.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_2)
        }
        3    ->
        {
          binding.camera.setFilter(Filters.GAMMA.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_3)
        }
        4    ->
        {
          binding.camera.setFilter(Filters.CROSS_PROCESS.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_4)
        }
        5    ->
        {
          binding.camera.setFilter(Filters.FILL_LIGHT.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_5)
        }
        6    ->
        {
          binding.camera.setFilter(Filters.SEPIA.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_6)
        }
        7    ->
        {
          binding.camera.setFilter(Filters.VIGNETTE.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_7)
        }
        8    ->
        {
          binding.camera.setFilter(Filters.LOMOISH.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_8)
        }
        9    ->
        {
          binding.camera.setFilter(Filters.DOCUMENTARY.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_9)
        }
        else ->
        {
          // Any value outside 1 to 9, including the default 0, means no filter.
          binding.camera.setFilter(Filters.NONE.newInstance())
          binding.filterButton.setBackgroundResource(R.drawable.ic_filter_off)
        }
      }
    }
    else
    {
      // Disable filter
      binding.camera.setFilter(Filters.NONE.newInstance())

      // Disable button
      binding.filterButton.visibility = View.INVISIBLE
    }
  }

  private fun applyFlashMode(updateCurrent : Boolean)
  {
    val mode = Settings.getBoolean("camera_video", false)
    var flash = Settings.getInt(
      when (mode)
      {
        true  -> "camera_video_flash"
        false -> "camera_photo_flash"
      }, 0)
    if (updateCurrent)
    {
      // Cycles off, auto, on, torch: 3 + 1 = 4 % 4 = 0 wraps back to off.
      flash++
      flash %= 4
      Settings.putInt(
        when (mode)
        {
          true  -> "camera_video_flash"
          false -> "camera_photo_flash"
        }, flash)
    }
    // The when both sets the icon and yields the flash value passed to the camera.
    val newFlash = when (flash)
    {
      1    ->
      {
        binding.flashButton.setBackgroundResource(R.drawable.ic_flash_auto)
        Flash.AUTO
      }
      2    ->
      {
        binding.flashButton.setBackgroundResource(R.drawable.ic_flash_on)
        Flash.ON
      }
      3    ->
      {
        binding.flashButton.setBackgroundResource(R.drawable.ic_flash_torch)
        Flash.TORCH
      }
      else ->
      {
        binding.flashButton.setBackgroundResource(R.drawable.ic_flash_off)
        Flash.OFF
      }
    }

    binding.camera.setFlash(newFlash)
  }

  private fun applyHdrMode(updateCurrent : Boolean)
  {
    val mode = Settings.getBoolean("camera_video", false)
    // HDR is kept per mode and defaults to off.
    var hdr = Settings.getBoolean(
      when (mode)
      {
        true  -> "camera_video_hdr"
        false -> "camera_photo_hdr"
      }, false)
    if (updateCurrent)
    {
      hdr = !hdr
      Settings.putBoolean(
        when (mode)
        {
          true  -> "camera_video_hdr"
          false -> "camera_photo_hdr"
        }, hdr)
    }
    val newHdr = if (hdr)
    {
      binding.hdrButton.setBackgroundResource(R.drawable.ic_hdr_on)
      Hdr.ON
    }
    else
    {
      binding.hdrButton.setBackgroundResource(R.drawable.ic_hdr_off)
      Hdr.OFF
    }

    binding.camera.setHdr(newHdr)
  }

  private fun applyMicMode(updateCurrent : Boolean)
  {
    // The microphone setting is shared by both modes, unlike the other controls, and defaults to
    // on.
    var mic = Settings.getBoolean("camera_video_mic", true)
    if (updateCurrent)
    {
      mic = !mic
      Settings.putBoolean("camera_video_mic", mic)
    }
    val newMode = when (mic)
      {
        true ->
        {
          binding.camera.setAudio(Audio.ON)
          R.drawable.ic_mic_on
        }
        false ->
        {
          binding.camera.setAudio(Audio.OFF)
          R.drawable.ic_mic_off
        }
      }
    binding.micButton.setBackgroundResource(newMode)
  }

  /**
   * Switches between photo and video mode, or with false reapplies the stored mode as onCreate
   * does, then reloads every per-mode control.
   */
  private fun applyCaptureMode(updateCurrent : Boolean)
  {
    // Bail out if busy
    if (binding.camera.isTakingPicture || binding.camera.isTakingVideo) return

    // Switch mode
    var video = Settings.getBoolean("camera_video", false)
    if (updateCurrent)
    {
      video = !video
      Settings.putBoolean("camera_video", video)
    }
    if (video)
    {
      binding.camera.setMode(Mode.VIDEO)
      binding.modeButton.setBackgroundResource(R.drawable.ic_video)
      binding.shutterButton.setImageResource(R.drawable.ic_record)
      binding.micButton.visibility = View.VISIBLE
      // Share shows only when a capture of this mode exists.
      binding.shareButton.visibility = if (lastVideo == null) View.INVISIBLE else View.VISIBLE
    }
    else
    {
      Settings.putBoolean("camera_video", false)
      binding.camera.setMode(Mode.PICTURE)
      binding.modeButton.setBackgroundResource(R.drawable.ic_photo)
      binding.shutterButton.setImageResource(R.drawable.ic_shutter)
      binding.micButton.visibility = View.INVISIBLE
      binding.shareButton.visibility = if (lastPhoto == null) View.INVISIBLE else View.VISIBLE
    }

    // Update controls
    applyOverlayMode(false)
    // After the overlay, which also reapplies the filter, the other controls reload the new mode's
    // stored values and icons.
    applyMicMode(false)
    applyFlashMode(false)
    applyHdrMode(false)
    applyWhiteBalance(false)
  }

  private fun applyOverlayMode(updateCurrent : Boolean)
  {
    val alpha : Float
    val mode = Settings.getBoolean("camera_video", false)
    var overlay = Settings.getInt(
      when (mode)
      {
        true  -> "camera_video_overlay"
        false -> "camera_photo_overlay"
      }, 1)
    if (updateCurrent)
    {
      // Cycles off, transparent, opaque: 2 + 1 = 3 % 3 = 0 back to off.
      overlay++
      overlay %= 3
      Settings.putInt(
        when (mode)
        {
          true  -> "camera_video_overlay"
          false -> "camera_photo_overlay"
        }, overlay)
    }
    when (overlay)
    {
      1    ->
      {
        binding.overlayButton.setBackgroundResource(R.drawable.ic_overlay_transparent)
        // Transparent shows logo and gauge at 70 percent opacity, opaque at full, and off at 0,
        // which hides them while they keep their layout space.
        alpha = 0.7f
        binding.logo.alpha = alpha
        binding.gauge.alpha = alpha
      }
      2    ->
      {
        binding.overlayButton.setBackgroundResource(R.drawable.ic_overlay_opaque)
        alpha = 1f
        binding.logo.alpha = alpha
        binding.gauge.alpha = alpha
      }
      else ->
      {
        binding.overlayButton.setBackgroundResource(R.drawable.ic_overlay_off)
        alpha = 0f
        binding.logo.alpha = alpha
        binding.gauge.alpha = alpha
      }
    }
    // The brand label follows the same alpha.
    binding.brandLabel.alpha = alpha

    // Filter visibility depends on the overlay, so it is refreshed after every overlay change.
    applyFilter(false)
  }

  private fun applyWhiteBalance(updateCurrent : Boolean)
  {
    val mode = Settings.getBoolean("camera_video", false)
    var wb = Settings.getInt(
      when (mode)
      {
        true  -> "camera_video_wb"
        false -> "camera_photo_wb"
      }, 0)
    if (updateCurrent)
    {
      // Cycles auto, incandescent, fluorescent, cloudy, daylight: 4 + 1 = 5 % 5 = 0 is auto again.
      wb++
      wb %= 5
      Settings.putInt(
        when (mode)
        {
          true  -> "camera_video_wb"
          false -> "camera_photo_wb"
        }, wb)
    }
    val newWb = when (wb)
      {
        1    ->
        {
          binding.wbButton.setBackgroundResource(R.drawable.ic_wb_incandescent)
          WhiteBalance.INCANDESCENT
        }
        2    ->
        {
          binding.wbButton.setBackgroundResource(R.drawable.ic_wb_fluorescent)
          WhiteBalance.FLUORESCENT
        }
        3    ->
        {
          binding.wbButton.setBackgroundResource(R.drawable.ic_wb_cloudy)
          WhiteBalance.CLOUDY
        }
        4    ->
        {
          binding.wbButton.setBackgroundResource(R.drawable.ic_wb_daylight)
          WhiteBalance.DAYLIGHT
        }
        else ->
        {
          binding.wbButton.setBackgroundResource(R.drawable.ic_wb_auto)
          WhiteBalance.AUTO
        }
      }

    binding.camera.setWhiteBalance(newWb)
  }

  /**
   * Colors the header and preview footer from firmware, wheel connection and tour state.
   */
  private fun updateFooterColor()
  {
    AppLog.d("Updating footer background")
    // A firmware update on any of the three wheel types takes precedence over every other state.
    if (BleService.getGotwayWheel().isFirmwareUpdating() || BleService.getKingSongWheel().isFirmwareUpdating() || BleService.getVeteranWheel().isFirmwareUpdating())
    {
      binding.header.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.update, null))
      binding.previewFooter.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.update, null))
    }
    else
    {
      // Connected: tour color during a tour, else primary; disconnected: gps color during a tour,
      // else the disconnected color.
      if (WheelMonitor.isWheelConnected())
      {
        binding.header.setBackgroundColor(ResourcesCompat.getColor(resources, if (GpsService.isTourActive()) R.color.tour else R.color.primary, null))
        binding.previewFooter.setBackgroundColor(ResourcesCompat.getColor(resources,
          if (GpsService.isTourActive()) R.color.tour else R.color.primary, null))
      }
      else
      {
        if (GpsService.isTourActive())
        {
          binding.header.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.gps, null))
          binding.previewFooter.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.gps, null))
        }
        else
        {
          binding.header.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.disconnected, null))
          binding.previewFooter.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.disconnected, null))
        }
      }
    }
  }

  private fun updateRecordingTimer()
  {
    // Rescheduling stops once recording ends, so the loop ends by itself.
    if (binding.camera.isTakingVideo)
    {
      val millis = SystemClock.elapsedRealtime() - recordStartTime
      val seconds = (millis / 1000) % 60
      val minutes = (millis / 60000) % 60
      // Example: 3725400 ms gives 3725 % 60 = 5 s, 62 % 60 = 2 min and 1 h, shown as 1:02:05;
      // hours are not wrapped.
      val hours = (millis / 3600000)
      val time = String.format("%d:%02d:%02d", hours, minutes, seconds)
      // A red dot comes before the elapsed time.
      binding.time.text = HtmlCompat.fromHtml("<font color='#FF0000'>\u25cf</font> ${time}", HtmlCompat.FROM_HTML_MODE_COMPACT)
      // Ticks every 500 ms, so the seconds shown never lag more than half a second.
      handler.postDelayed({ updateRecordingTimer() }, 500)
    }
  }

  /**
   * Shows the connected wheel's brand and model over the preview.
   */
  private fun updateBrandLabel()
  {
    val model = WheelMonitor.getWheelModel()
    // The label is empty when the model metric is inactive or the wheel model is unknown.
    if (!MetricRegistry.model.isActive() || model == WheelModel.UNKNOWN) binding.brandLabel.setText("")
    else
    {
      val name = when (model)
      {
        WheelModel.KINGSONG  -> "King Song"
        // Gotway wheels may report their own brand name; null falls back to the default.
        WheelModel.GOTWAY    -> BleService.getGotwayWheel().getBrandName() ?: "Begode"
        WheelModel.NINEBOT, WheelModel.NINEBOT_NEW -> "Ninebot"
        WheelModel.INMOTION, WheelModel.INMOTION_NEW -> "Inmotion"
        WheelModel.VETERAN   -> "Veteran"
        else      ->
        {
          // Other models clear the label and return before the formatted text is built.
          binding.brandLabel.setText("")
          return
        }
      }
        binding.brandLabel.setText(name + " " + MetricRegistry.model.getFormattedValue())
    }
  }

  private fun fadeOverlay(followUp : Boolean)
  {
    // True starts the flash at full opacity; each later step, 100 ms apart, lowers alpha by 0.2,
    // as in 1.0, 0.8, 0.6, and hides the overlay once the result is no longer above 0.
    if (followUp)
    {
      binding.shutterEffect.alpha = 1f
      binding.shutterEffect.visibility = View.VISIBLE
      handler.postDelayed({ fadeOverlay(false) }, 100)
    }
    else
    {
      val alpha = binding.shutterEffect.alpha - 0.2f
      if (alpha > 0)
      {
        binding.shutterEffect.alpha = alpha
        handler.postDelayed({ fadeOverlay(false) }, 100)
      }
      else
      {
        binding.shutterEffect.visibility = View.INVISIBLE
      }
    }
  }
}
