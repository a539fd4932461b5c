/*
 * Plays looping sounds driven by wheel telemetry, plus one-shot start-up and turn-off clips when
 * the wheel becomes ready or stops being ready. A 100 ms timer task locks the controller and
 * smooths speed, temperature and current. While moving, with no one-shot clip playing, it maps
 * each smoothed value to a SoundPool rate and volume using windows read from Settings. Looping
 * streams start muted once SoundPool loads them, so later updates only change rate and volume.
 * Broadcasts stop the controller or reload every sound, and an active call, or charging when the
 * setting allows, forces volumes to zero.
 */
package avas

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.ride2.ActionIntent
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.WheelMonitor
import logging.AppLog
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * Handles sound playback for the AVAS.
 */
class AvasSoundController(context: Context) : AvasSound(context) {

    /**
     * Selects the Settings toggle and the loaded or prepared check that isSoundEnabled applies to
     * each sound.
     */
    enum class AvasEvent {
        STARTUP, IDLING, SPEED, BRAKE, TEMPERATURE, CURRENT, TURNOFF
    }

    /**
     * Smoothed current, reset to the raw reading on each moving/idle transition and then averaged
     * on every tick while moving.
     */
    private var current = 0f
    /**
     * Written by phoneListener; while true, applyMute turns every volume into 0.
     */
    private var callActive = false
    /**
     * Set by the stop broadcast; after that the timer task returns at once, and finishing the
     * turn-off clip reports onFinished.
     */
    private var stopping = false
    /**
     * True from the moment the start-up clip starts until its completion or the delayed handler
     * clears it; while true the looping sounds are not updated.
     */
    private var startupPlaying = false
    /**
     * Set by playStartup; playShutdown plays the turn-off clip only if this is true.
     */
    private var startupRequested = false
    /**
     * Set when the turn-off clip starts and cleared by the next playStartup; it blocks a second
     * turn-off clip and the looping updates.
     */
    private var turnOffPlaying = false
    /**
     * Held true during a reload so that a tick taking the lock right after it does no work.
     */
    private var restarting = false

    /**
     * Divisors for the moving averages of speed, temperature and current, applied on every
     * 100 ms timer tick.
     */
    private val speedRamp = 2
    private val brakeRamp = 5
    private val temperatureRamp = 10

    /**
     * Created by loadSounds, and created anew on every restart broadcast, so listeners compare
     * against the current instances.
     */
    private lateinit var startupPlayer: MediaPlayer
    private lateinit var shutdownPlayer: MediaPlayer
    private lateinit var soundPool: SoundPool

    /**
     * Runs the fallback that clears startupPlaying after the clip's duration; onDestroy drops any
     * pending run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val timer = Timer()

    private var telephonyManager: TelephonyManager? = null

    /**
     * Ringing or off-hook mutes all output and idle unmutes it; any other state leaves the flag as
     * it is.
     */
    private val phoneListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> callActive = false
                TelephonyManager.CALL_STATE_OFFHOOK,
                TelephonyManager.CALL_STATE_RINGING -> callActive = true
            }
        }
    }

    private val updateTask = object : TimerTask() {
        override fun run() {
            // Uses the same lock as the restart branch, so a tick never runs while players are
            // being released and rebuilt.
            synchronized(this@AvasSoundController) {
            if (stopping || restarting) return

            // moving holds the last readiness seen, so a mismatch means a transition. The readings
            // are copied in raw so the averages restart from the present values.
            if (moving != WheelMonitor.isWheelReady()) {
                // Transition from moving to idling or back
                moving = WheelMonitor.isWheelReady()
                braking = false
                speed = WheelMonitor.speedCorrected.toFloat()
                temperature = WheelMonitor.temperatureDouble.toFloat()
                current = WheelMonitor.current.toFloat()
                if (moving) {
                    // Transition to moving: sound start-up
                    playStartup()
                } else {
                    // Transition to idling: sound turn-off
                    playShutdown()
                }
            } else if (moving) {
                // Continue moving: change speed-dependent sounds
                val newSpeed = speed + (WheelMonitor.speedCorrected.toFloat() - speed) / speedRamp
                // Braking means the smoothed speed fell this tick, and only counts when the brake
                // sound is enabled. For example, speed 20 and a reading of 16 give newSpeed 18,
                // which is below 20.
                braking = newSpeed < speed && isSoundEnabled(AvasEvent.BRAKE)
                speed = newSpeed
                // The gap closes by one fifth per tick, using brakeRamp (5). For example, 30 with
                // a reading of 40 becomes 32.
                temperature += (WheelMonitor.temperatureDouble.toFloat() - temperature) / brakeRamp
                // The gap closes by one tenth per tick, using temperatureRamp (10). For example, 0
                // with a reading of 20 becomes 2.
                current += (WheelMonitor.current.toFloat() - current) / temperatureRamp

                // While a one-shot clip plays, the loops keep whatever volume they had;
                // playShutdown has already set them to zero.
                if (!startupPlaying && !turnOffPlaying) {
                    updateIdlingSound()
                    updateSpeedSound()
                    updateBrakeSound()
                    updateTemperatureSound()
                    updateCurrentSound()
                }
            }

            // Keep start-up and turn-off volumes in line with the mute state
            updateVolumes()
            }
        }
    }

    /**
     * The ready flags set here gate STARTUP and TURNOFF in isSoundEnabled. MediaPlayer uses
     * identity equality, so a callback from a player replaced by a restart matches neither branch.
     */
    private val onPreparedListener = MediaPlayer.OnPreparedListener { player ->
        when (player) {
            startupPlayer -> {
                startupReady = true
                AppLog.log("Start-up sound prepared")
            }
            shutdownPlayer -> {
                shutdownReady = true
                AppLog.log("Turn-off sound prepared")
            }
        }
    }

    /**
     * Completing the start-up clip re-enables the loop updates. Completing the turn-off clip
     * reports finish only during a stop, and turnOffPlaying stays set until the next start-up.
     */
    private val onCompletionListener = MediaPlayer.OnCompletionListener { player ->
        when (player) {
            startupPlayer -> {
                startupPlaying = false
                AppLog.log("Start-up sound stopped playing")
            }
            shutdownPlayer -> {
                AppLog.log("Turn-off sound stopped playing")
                if (stopping) callback?.onFinished()
            }
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "net.pelbetor.eucworld.avasStop" -> {
                    // Repeated stop broadcasts after the first are ignored, so the turn-off clip
                    // and onFinished happen once.
                    if(!stopping) {
                        stopping = true
                        AppLog.log("AVAS is shutting down...")
                        playShutdown()
                    }
                }
                "net.pelbetor.eucworld.avasRestart" -> {
                    AppLog.log("Restarting AVAS")
                    // The ready flags are reset so no clip starts before the new players prepare.
                    // Setting moving to false makes the next tick see a transition and play
                    // start-up if the wheel is ready.
                    synchronized(this@AvasSoundController) {
                        restarting = true
                        releaseSounds()
                        startupReady = false
                        shutdownReady = false
                        loadSounds()
                        moving = false
                        restarting = false
                    }
                }
                "net.pelbetor.eucworld.wheelDataAvailable" -> onWheelData()
            }
        }
    }

    private var startupReady = false
    private var shutdownReady = false

    /**
     * SoundPool sound IDs are 0 when no file was found or loading threw, and isSoundEnabled treats
     * 0 as disabled. Stream IDs are filled in only when loading completes.
     */
    private var speedSoundId = 0
    private var brakeSoundId = 0
    private var temperatureSoundId = 0
    private var currentSoundId = 0
    private var idlingSoundId = 0
    private var speedStreamId = 0
    private var brakeStreamId = 0
    private var temperatureStreamId = 0
    private var currentStreamId = 0
    private var idlingStreamId = 0

    private var moving = false
    private var braking = false

    private var speed = 0f
    private var temperature = 0f

    init {
        val filter = IntentFilter()
        filter.addAction("net.pelbetor.eucworld.avasStop")
        filter.addAction("net.pelbetor.eucworld.avasRestart")
        filter.addAction("net.pelbetor.eucworld.wheelDataAvailable")
        // Not exported, so the receiver only gets broadcasts from this app.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // The first tick runs after 1 s and then every 100 ms on the timer's own thread.
        timer.schedule(updateTask, 1000, 100)

        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // From Android S onward, call-state listening starts only if READ_PHONE_STATE is granted;
        // otherwise calls do not mute output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                telephonyManager?.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
        } else telephonyManager?.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)

        loadSounds()
    }

    /**
     * A sound plays only when its user toggle, which defaults to off, is set and its file has
     * loaded or prepared.
     */
    private fun isSoundEnabled(event: AvasEvent): Boolean {
        return when (event) {
            AvasEvent.STARTUP -> Settings.getBoolean("avas_startup_sound_enable", false) && startupReady
            AvasEvent.TURNOFF -> Settings.getBoolean("avas_turnoff_sound_enable", false) && shutdownReady
            AvasEvent.IDLING ->
                Settings.getBoolean("avas_idling_sound_enable", false) &&
                        idlingSoundId > 0
            AvasEvent.SPEED ->
                Settings.getBoolean("avas_speed_sound_enable", false) &&
                        speedSoundId > 0
            AvasEvent.BRAKE ->
                Settings.getBoolean("avas_brake_sound_enable", false) &&
                        brakeSoundId > 0

            AvasEvent.TEMPERATURE ->
                Settings.getBoolean("avas_temperature_sound_enable", false) &&
                        temperatureSoundId > 0
            AvasEvent.CURRENT ->
                Settings.getBoolean("avas_current_sound_enable", false) &&
                        currentSoundId > 0
        }
    }

    /**
     * Int helpers used to order a configured min/max pair that the user may have entered reversed.
     */
    private fun max(a: Int, b: Int) = if (a > b) a else b

    private fun min(a: Int, b: Int) = if (a < b) a else b

    /**
     * Applies the call/charging mute check.
     */
    private fun applyMute(volume: Float): Float {
        // Charging mutes only when the charging metric is active with a positive value and
        // avas_mute_when_charging is on, which is the default.
        if (callActive || (MetricRegistry.batteryCharging.isActive && MetricRegistry.batteryCharging.intValue > 0 && Settings.getBoolean("avas_mute_when_charging", true) )) return 0f
        return volume
    }

    private fun clamp(value: Float, min: Float, max: Float): Float {
        var result: Float = value
        if (result < min) result = min
        else if (result > max) result = max
        return result
    }

    /**
     * Scales a driving value to a SoundPool playback rate within the range 0.5f-2.0f.
     * Returns 1.0f (no rate change) if min == max.
     */
    private fun scaleRate(value: Float, prefix: String, defaultMin: Int, defaultMax: Int): Float {
        val scaleMin = Settings.getInt("${prefix}_min", defaultMin)
        val scaleMax = Settings.getInt("${prefix}_max", defaultMax)
        if (scaleMin == scaleMax) return 1f
        val fraction = (value - scaleMin) / (scaleMax - scaleMin).toFloat()
        return clamp((0.5f + fraction * 1.5f), 0.5f, 2.0f)
    }

    private fun loadSounds() {
        val dir = File(context.filesDir, "avas")

        startupPlayer = MediaPlayer().also {
            prepareSound(dir, it, "avas_startup_sound", "startup.wav")
        }
        shutdownPlayer = MediaPlayer().also {
            prepareSound(dir, it, "avas_turnoff_sound", "shutdown.wav")
        }

        // Five streams, one for each looping sound loaded below.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .setMaxStreams(5)
            .build()

        // The listener is registered before any load call. Each loaded sound starts looping
        // forever (-1) at volume 0 and rate 1, whatever its status value.
        soundPool.setOnLoadCompleteListener { pool, soundId, status ->
            if(soundId == idlingSoundId) {
                idlingStreamId = soundPool.play(soundId, 0f, 0f, 0, -1, 1.0f)
                AppLog.log("Idling sound is now playing (muted)")
            }
            else if(soundId == speedSoundId) {
                speedStreamId = soundPool.play(soundId, 0f, 0f, 0, -1, 1.0f)
                AppLog.log("Speed-dependent sound is now playing (muted)")
            } else if(soundId == brakeSoundId) {
                brakeStreamId = soundPool.play(soundId, 0f, 0f, 0, -1, 1.0f)
                AppLog.log("Speed-dependent braking sound is now playing (muted)")
            } else if(soundId == temperatureSoundId) {
                temperatureStreamId = soundPool.play(soundId, 0f, 0f, 0, -1, 1.0f)
                AppLog.log("Temperature-dependent sound is now playing (muted)")
            } else if(soundId == currentSoundId) {
                currentStreamId = soundPool.play(soundId, 0f, 0f, 0, -1, 1.0f)
                AppLog.log("Current-dependent sound is now playing (muted)")
            }
        }

        idlingSoundId = loadSoundId(dir, "avas_idling_sound", "idling.wav")
        speedSoundId  = loadSoundId(dir, "avas_speed_sound", "speed.wav")
        brakeSoundId  = loadSoundId(dir, "avas_brake_sound", "brake.wav")
        temperatureSoundId = loadSoundId(dir, "avas_temperature_sound", "temperature.wav")
        currentSoundId = loadSoundId(dir, "avas_current_sound", "current.wav")
    }

    /**
     * The default file name is tried first, then a file named after the key. If neither exists,
     * the player is never prepared and its ready flag stays false. Exceptions are only printed.
     */
    private fun prepareSound(dir: File, player: MediaPlayer, key: String, default: String) {
        try {
            var file = File(dir, default)
            if (!file.isFile) file = File(dir, key)
            if (file.exists()) {
                player.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                player.setDataSource(file.absolutePath)
                player.setOnPreparedListener(onPreparedListener)
                player.setOnCompletionListener(onCompletionListener)
                player.prepareAsync() // prepare on background thread, avoids blocking main
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same lookup as prepareSound. It returns 0 when neither file exists or when loading
     * throws, and that 0 disables the sound.
     */
    private fun loadSoundId(dir: File, key: String, default: String): Int {
        try {
            var file = File(dir, default)
            if (!file.isFile)
                file = File(dir, key)
            if (file.exists())
                return soundPool.load(file.absolutePath, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    private fun playStartup() {
        startupRequested = true
        // Clearing this lets the loop updates resume after an earlier turn-off clip.
        turnOffPlaying = false
        if (isSoundEnabled(AvasEvent.STARTUP)) {
            startupPlaying = true
            val volume = Settings.getInt("avas_startup_volume", 100) / 100f
            try {
                startupPlayer.setVolume(applyMute(volume), applyMute(volume))
                startupPlayer.start()
            } catch (e: Exception) {}

            // The fallback fires after the clip's duration, clears startupPlaying and brings the
            // idling loop back in unless a stop is under way.
            mainHandler.postDelayed({
                startupPlaying = false
                if (!stopping) updateIdlingSound()
            }, startupPlayer.duration.toLong())
        }
        else updateIdlingSound()
    }

    private fun playShutdown() {
        // The clip is skipped with no earlier start-up, when it is already playing, or when it is
        // disabled. During a stop, finish is then reported here because no completion callback
        // will come.
        if (!startupRequested || turnOffPlaying || !isSoundEnabled(AvasEvent.TURNOFF)) {
            if (stopping) callback?.onFinished()
        } else {
            turnOffPlaying = true
            val volume = Settings.getInt("avas_turnoff_volume", 100) / 100f
            try {
                shutdownPlayer.setVolume(applyMute(volume), applyMute(volume))
                shutdownPlayer.start()
            } catch (e: Exception) {}
        }
        // Every loop is silenced whether or not the turn-off clip plays.
        soundPool.setVolume(idlingStreamId, 0f, 0f)
        soundPool.setVolume(speedStreamId, 0f, 0f)
        soundPool.setVolume(brakeStreamId, 0f, 0f)
        soundPool.setVolume(temperatureStreamId, 0f, 0f)
        soundPool.setVolume(currentStreamId, 0f, 0f)
    }

    /**
     * Shares the avas_brake window with the rate. The default volume pair 100/100 makes the volume
     * a flat 1.0 inside the window.
     */
    private fun updateBrakeSound() {
        val enabled = isSoundEnabled(AvasEvent.BRAKE)
        if (enabled && braking) {
            val rate = scaleRate(speed, "avas_brake", 2, 40)
            val volume = computeVolume(speed, rate, "avas_brake", 2, 40, 100, 100)
            soundPool.setRate(brakeStreamId, rate)
            soundPool.setVolume(brakeStreamId, applyMute(volume), applyMute(volume))
        } else soundPool.setVolume(brakeStreamId, 0f, 0f)
    }

    /**
     * The default volume range is 30 to 100, so volume follows rate. For example, rate 1.25 gives
     * (70 × 0.75 / 1.5 + 30) / 100 = 0.65.
     */
    private fun updateCurrentSound() {
        val enabled = isSoundEnabled(AvasEvent.CURRENT)
        if (enabled) {
            val rate = scaleRate(current, "avas_current", 2, 30)
            val volume = computeVolume(current, rate, "avas_current", 2, 30, 30, 100)
            soundPool.setRate(currentStreamId, rate)
            soundPool.setVolume(currentStreamId, applyMute(volume), applyMute(volume))
        } else soundPool.setVolume(currentStreamId, 0f, 0f)
    }

    private fun updateIdlingSound() {
        // The lower of the speed window's bounds is the idling threshold, 2 by default, so swapped
        // bounds still work.
        val minSpeed = min(Settings.getInt("avas_speed_min", 2), Settings.getInt("avas_speed_max", 40))
        val enabled = isSoundEnabled(AvasEvent.IDLING)
        if (enabled && speed < minSpeed) {
            // Below minimum speed: play idling sound at configured volume
            val volume = Settings.getInt("avas_idling_volume", 100) / 100f
            soundPool.setVolume(idlingStreamId, applyMute(volume), applyMute(volume))
        } else {
            // Disabled or at speed: silence idling sound
            soundPool.setVolume(idlingStreamId, 0f, 0f)
        }
    }

    /**
     * Silenced while braking so the brake loop takes its place.
     */
    private fun updateSpeedSound() {
        val enabled = isSoundEnabled(AvasEvent.SPEED)
        if (enabled && !braking) {
            val rate = scaleRate(speed, "avas_speed", 2, 40)
            val volume = computeVolume(speed, rate, "avas_speed", 2, 40, 100, 100)
            soundPool.setRate(speedStreamId, rate)
            soundPool.setVolume(speedStreamId, applyMute(volume), applyMute(volume))
        } else soundPool.setVolume(speedStreamId, 0f, 0f)
    }

    /**
     * Runs on every tick so that a call or charging that starts mid-clip mutes the clip too.
     */
    private fun updateVolumes() {
        try {
            if (startupPlaying) {
                val volume = Settings.getInt("avas_startup_volume", 100) / 100f
                startupPlayer.setVolume(applyMute(volume), applyMute(volume))
            }
            if (turnOffPlaying) {
                val volume = Settings.getInt("avas_turnoff_volume", 100) / 100f
                shutdownPlayer.setVolume(applyMute(volume), applyMute(volume))
            }
        } catch (e: Exception) {}
    }

    /**
     * Uses a default window of 20 to 80 and a flat default volume of 1.0.
     */
    private fun updateTemperatureSound() {
        val enabled = isSoundEnabled(AvasEvent.TEMPERATURE)
        if (enabled) {
            val rate = scaleRate(temperature, "avas_temperature", 20, 80)
            val volume = computeVolume(temperature, rate, "avas_temperature", 20, 80, 100, 100)
            soundPool.setRate(temperatureStreamId, rate)
            soundPool.setVolume(temperatureStreamId, applyMute(volume), applyMute(volume))
        } else soundPool.setVolume(temperatureStreamId, 0f, 0f)
    }

    /**
     * Mode 1 silences values above the window, mode 2 (the default) values below it, and mode 3
     * both. Any other mode never silences. Rate 0.5 maps to volMin and rate 2.0 to volMax.
     */
    private fun computeVolume(value: Float, rate: Float, prefix: String, defaultMin: Int, defaultMax: Int, defaultVolumeMin: Int, defaultVolumeMax: Int): Float {
        // Sound window: where the sound plays
        val scaleMin = Settings.getInt("${prefix}_min", defaultMin)
        val scaleMax = Settings.getInt("${prefix}_max", defaultMax)

        // Volume range: where the volume fades in
        val volMin = Settings.getInt("${prefix}_volume_min", defaultVolumeMin)
        val volMax = Settings.getInt("${prefix}_volume_max", defaultVolumeMax)

        // Silence outside the sound window
        val soundMode = Settings.getIntFromString("${prefix}_sound_mode", 2)
        when (soundMode) {
            1 -> if (value > max(scaleMin, scaleMax)) return 0f
            2 -> if (value < min(scaleMin, scaleMax)) return 0f
            3 ->
                if (value < min(scaleMin, scaleMax) || value > max(scaleMin, scaleMax)) return 0f
        }

        // Volume independent of rate
        if (volMin == volMax) return volMin / 100f

        // Volume rate-driven
        val range = (volMax - volMin).toFloat()
        return (range * (rate - 0.5f) / 1.5f + volMin) / 100f
    }

    private fun onWheelData() {
    }

    /**
     * Exceptions are swallowed, so if any release throws, the stopped broadcast is not sent.
     */
    fun releaseSounds() {
        try {
            startupPlayer.release()
            shutdownPlayer.release()
            soundPool.release()
            context.sendBroadcast(ActionIntent("net.pelbetor.eucworld.avasStopped"))
        } catch (e: Exception) {}
    }

    /**
     * Broadcasts, call-state events, the timer and pending handler runs are all stopped before the
     * players are released.
     */
    override fun onDestroy() {
        context.unregisterReceiver(receiver)
        telephonyManager?.listen(phoneListener, PhoneStateListener.LISTEN_NONE)
        timer.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        releaseSounds()
    }
}
