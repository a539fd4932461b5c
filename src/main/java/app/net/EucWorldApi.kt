/*
 * Is the app's single client for its web service: it signs users in, up and out, keeps the
 * signed-in User encrypted in private preferences, and sends throttled heartbeats whose replies
 * bring weather, air pollution, thunderstorm data and a speed limit. Requests go through one
 * shared OkHttp client, or a caller's variant of it, with the base address from settings, an
 * Accept-Language header and, while a user is held, an ApiKey Authorization header. Most public
 * calls do the blocking work on a new thread and post results to the main looper; postRequest and
 * postJsonRequest block their caller instead. init must run before anything that reads appContext,
 * and it registers the receiver whose wheel and GPS events reset the heartbeat throttle. Results
 * share one code scheme: 0 for success, an HTTP status or API error code, -1 for an unreadable
 * response, -2 for a failed connection.
 */
package app.net

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import logging.AppLog
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.api.classes.AirPollution
import net.pelbetor.eucworld.api.classes.Thunderstorms
import net.pelbetor.eucworld.api.classes.User
import net.pelbetor.eucworld.api.classes.Weather
import net.pelbetor.eucworld.api.classes.decrementOfflineUse as decrementUserOfflineUse
import net.pelbetor.eucworld.api.classes.isRanked
import net.pelbetor.eucworld.api.classes.isRankedOrPremium
import net.pelbetor.eucworld.api.classes.minSupportLogLevel
import net.pelbetor.eucworld.api.classes.premiumDaysLeft
import net.pelbetor.eucworld.api.classes.premiumSecondsLeft
import net.pelbetor.eucworld.api.response.HeartbeatResponse
import net.pelbetor.eucworld.api.response.ResetPasswordResponse
import net.pelbetor.eucworld.api.response.Response
import net.pelbetor.eucworld.api.response.SignInResponse
import net.pelbetor.eucworld.api.response.SignOutResponse
import net.pelbetor.eucworld.api.response.SignUpResponse
import net.pelbetor.eucworld.json.precision
import net.pelbetor.eucworld.services.BleService
import net.pelbetor.eucworld.services.GpsService
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.ride2.AppUtils
import common.Wheels.WheelModel

object EucWorldApi {

    /**
     * Path under apiUrl for the heartbeat that sendTelemetry posts; signIn and
     * signInWithStoredData share URL_SIGNIN.
     */
    private const val URL_HEARTBEAT = "heartbeat"

    private const val URL_SIGNIN = "signIn"

    /**
     * Used only by buildJsonRequest, so only postJsonRequest bodies carry this type.
     */
    private val jsonMediaType: MediaType =
        "application/json; charset=utf-8".toMediaType()
    val jpegMediaType: MediaType =
        "image/jpeg".toMediaType()
    /**
     * fetchRadarImage accepts a body only when its content type equals this value exactly, so a
     * type with extra parameters counts as a mismatch.
     */
    val pngMediaType: MediaType =
        "image/png".toMediaType()
    val mp4MediaType: MediaType =
        "video/mp4".toMediaType()
    val csvMediaType: MediaType =
        "text/csv; charset=utf-8".toMediaType()
    val octetStreamMediaType: MediaType =
        "application/octet-stream".toMediaType()

    /**
     * Null means signed out. loadUserData, sign-in, sign-up, decrementOfflineUse and signOut set
     * it. Each request builder reads it while building to add the Authorization header, and
     * sendTelemetry stops rescheduling itself once it is null.
     */
    var user: User? = null
        private set
    private lateinit var appContext: Context
    /**
     * Wall-clock millis, set on every sign-in or sign-up reply whatever its code.
     */
    private var signInAttemptTime: Long = 0

    /**
     * Set only on a successful sign-in or sign-up reply. isOfflineAllowed requires it to be above
     * 0, so offline use needs one success in this process.
     */
    private var lastSignInTime: Long = 0
    /**
     * elapsedRealtime of the last heartbeat sent. A value of 0 lets the next once-a-second tick
     * send at once if the network is up.
     */
    private var lastTelemetryTime: Long = 0

    /**
     * Holds 20 until a heartbeat reply brings legalSpeedLimit; a successful reply without one sets
     * it back to 20.
     */
    private var speedLimit = 20

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * A callTimeout of 0 leaves the whole call unbounded, so only the connect, read and write
     * limits end a stalled request. createHttpClient derives its variants from this client.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ClientInterceptor())
        .connectTimeout(30, TimeUnit.SECONDS)
        .callTimeout(0, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()

    /**
     * sendTelemetry reposts this every second while a user is held. The tick reruns each second,
     * but the interval check decides whether a heartbeat actually goes out.
     */
    private val telemetryRunnable = Runnable {
        sendTelemetry()
    }

    /**
     * Replaced by every successful heartbeat reply, with null too. While it is non-null the
     * heartbeat interval drops to one minute.
     */
    var thunderstorms: Thunderstorms? = null
        private set

    /**
     * Only a reply that carries weather replaces it, so a reply without weather leaves the old
     * value in place.
     */
    var weather: Weather? = null
        private set

    var airPollution: AirPollution? = null
        private set

    /**
     * Wheel connect and GPS acquire schedule a throttle reset 3 s later, and any loss or
     * disconnect inside those 3 s cancels it. A connection that holds therefore brings a prompt
     * heartbeat, while a brief flicker does not.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null action returns at once, and actions without a branch do nothing.
            when (intent.action ?: return) {

                "net.pelbetor.eucworld.wheelConnected",
                "net.pelbetor.eucworld.gpsSignalAcquired" -> mainHandler.postDelayed(
                    resetThrottleRunnable,
                    3000
                )

                "net.pelbetor.eucworld.wheelConnectionLost",
                "net.pelbetor.eucworld.wheelDisconnected",
                "net.pelbetor.eucworld.gpsSignalLost" -> mainHandler.removeCallbacks(
                    resetThrottleRunnable
                )
            }
        }
    }

    /** Set from register until unregister, so that each close unregisters what a start registered. */
    private var receiverRegistered = false

    /**
     * Zeroing the timestamp makes the next sendTelemetry tick skip the interval wait.
     */
    private val resetThrottleRunnable = Runnable {
        lastTelemetryTime = 0
    }

    /**
     * Builds an authenticated POST to apiUrl(url) carrying a form or other body. It differs from
     * buildJsonRequest only in how the body is made.
     */
    private fun buildRequest(url: String, body: RequestBody): Request {

        val requestBuilder = Request.Builder()
            .url(apiUrl(url))
            .addHeader(
                "Accept-Language",
                Locale.getDefault().language + ", en;q=0.9, *;q=0.5"
            )
            .post(body)
        // The header is omitted while signed out, so calls made before sign-in go out anonymous.
        user?.let {
            requestBuilder.addHeader("Authorization", "ApiKey ${it.apiKey}")
        }
        return requestBuilder.build()
    }

    /**
     * Same request as buildRequest, with the string sent as a UTF-8 JSON body.
     */
    private fun buildJsonRequest(url: String, json: String): Request {

        val requestBuilder = Request.Builder()
            .url(apiUrl(url))
            .addHeader(
                "Accept-Language",
                Locale.getDefault().language + ", en;q=0.9, *;q=0.5"
            )
            .post(json.toRequestBody(jsonMediaType))
        user?.let {
            requestBuilder.addHeader("Authorization", "ApiKey ${it.apiKey}")
        }
        return requestBuilder.build()
    }

    /**
     * Asynchronous multipart upload to apiUrl(urlAddr): the work runs on a new thread and the
     * listener, if given, is called on the main looper.
     */
    @JvmStatic
    fun <T : Response> uploadFiles(
        urlAddr: String,
        uploadItems: List<UploadItem>,
        responseClass: Class<T>,
        listener: Callback<T>? = null,
        client: OkHttpClient? = null
    ) {
        // uploadFilesNow receives the full URL, so apiUrl is applied here and only here.
        thread {
            uploadFilesNow(apiUrl(urlAddr), uploadItems, responseClass, { code, result ->
                listener?.let {
                    mainHandler.post {
                        listener.onResult(code, result)
                    }
                }
            }, client)
        }
    }

    /**
     * Precondition: the receiver must be registered, as unregisterReceiver throws for a receiver
     * that isn't. Clearing every message on mainHandler stops the telemetry loop and any pending
     * throttle reset, and it also drops result posts from requests still queued for the main
     * looper.
     */
    @JvmStatic
    fun unregister() {
        appContext.unregisterReceiver(connectivityReceiver)
        receiverRegistered = false
        mainHandler.removeCallbacksAndMessages(null)
        // Each unregister uses up one allowed offline start of the stored user.
        decrementOfflineUse()
    }

    /**
     * Replaces user with the decremented copy and saves it at once, so the count survives a
     * restart. When the extension returns null, user becomes null and storeUserData deletes the
     * stored record.
     */
    @JvmStatic
    fun decrementOfflineUse() {
        val currentUser = user
        if (currentUser != null) {
            user = currentUser.decrementUserOfflineUse()
            if (user != null) {
                AppLog.d("Decremented offline use counter; now offline use allowed for ${user?.offline} time(s)")
            } else {
                AppLog.w("Offline use no longer allowed")
            }
            storeUserData(appContext)
        }
    }

    /**
     * Blocking download. It POSTs when a body is given and otherwise sends OkHttp's default GET.
     * The listener gets 0 and the file, an HTTP status with null, -1 if handling the response
     * throws, or -2 if building or executing the call throws.
     */
    private fun downloadFileNow(
        urlAddr: String,
        listener: DownloadListener,
        file: File?,
        client: OkHttpClient?,
        body: RequestBody?
    ) {
        val httpClient = client ?: EucWorldApi.httpClient
        val t0 = SystemClock.elapsedRealtime()
        try {
            val requestBuilder = Request.Builder()
                .url(urlAddr)
            requestBuilder.addHeader(
                "Accept-Language",
                Locale.getDefault().language + ", en;q=0.9, *;q=0.5"
            )
            if (body != null) {
                requestBuilder.post(body)
            }
            user?.let {
                requestBuilder.addHeader("Authorization", "ApiKey ${it.apiKey}")
            }
            val request = requestBuilder.build()
            AppLog.d("Download from $urlAddr...")
            httpClient.newCall(request).execute().use { response ->
                try {
                    // Shadows the parameter so a file name from the reply can be chosen when the
                    // caller passed none.
                    var file = file
                    val contentDisposition = response.header("Content-Disposition")
                    // For a header such as attachment; filename="ride.csv" this yields ride.csv. A
                    // header without filename= doesn't match, and its whole text passes through
                    // unchanged.
                    val filename = contentDisposition?.replace(Regex("(?i)^.*filename=\"?([^\"]+)\"?.*$"), "$1")
                    if (file == null) {
                        // The name is used only if cacheFileFor accepts it; otherwise, or without
                        // the header, a fresh eucw_download_*.tmp file in the cache directory is
                        // used.
                        file = filename?.let { cacheFileFor(it) } ?: File.createTempFile(
                            "eucw_download_",
                            ".tmp",
                            appContext.cacheDir
                        )
                    }
                    // Removes any earlier contents first, so a failed reply leaves no stale file
                    // under that name.
                    file.delete()
                    val responseBody = response.body
                    if (response.isSuccessful && responseBody != null) {
                        val stream = FileOutputStream(file)
                        // Reads the whole body into memory before writing, so large downloads need
                        // that much heap.
                        stream.use { it.write(responseBody.bytes()) }
                        listener.onResult(0, file, response.headers)
                    } else {
                        // The code here is the HTTP status, which is never 0 for an unsuccessful
                        // reply, so callers can tell it apart from success.
                        listener.onResult(response.code, null, response.headers)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onResult(-1, null, null)
                }
            }
        } catch (e: Exception) {
            AppLog.e("Connectivity error (${e.message}) on download request to $urlAddr after ${SystemClock.elapsedRealtime() - t0} ms")
            // Covers failures in building the request and in executing the call, which happen
            // before any response exists.
            listener.onResult(-2, null, null)
        }
    }

    /**
     * Returns the cache-dir file for a reply's file name only when its canonical path lies
     * strictly inside the cache directory, and null otherwise.
     */
    private fun cacheFileFor(filename: String): File? {
        val base = appContext.cacheDir.canonicalFile
        val candidate = File(base, filename).canonicalFile
        // With cacheDir /c, "a.csv" gives /c/a.csv and is kept, while "../a.csv" resolves to
        // /a.csv and returns null. A name that resolves to /c itself fails too, since the prefix
        // needs the trailing separator.
        return if (candidate.path.startsWith(base.path + File.separator)) candidate else null
    }

    /**
     * Asynchronous download from a web path, not an api path. The listener always runs on the main
     * looper.
     */
    @JvmStatic
    fun downloadFileAsync(
        urlAddr: String,
        downloadListener: DownloadListener,
        file: File? = null,
        client: OkHttpClient? = null,
        body: RequestBody? = null
    ) {
        thread {
            // webUrl prefixes only baseUrl: for a base B/, "f" becomes B/f, whereas apiUrl would
            // give B/api/f.
            val url = webUrl(urlAddr)
            downloadFileNow(
                url,
                { code, result, headers ->
                    mainHandler.post {
                        downloadListener.onResult(code, result, headers)
                    }
                },
                file,
                client,
                body
            )
        }
    }

    @JvmStatic
    fun getSpeedLimit(): Int {
        return speedLimit
    }

    /**
     * The once-a-second heartbeat tick. It reschedules itself and sends only when a user is held,
     * the network is up and the chosen interval has passed since lastTelemetryTime.
     */
    @SuppressLint("HardwareIds")
    private fun sendTelemetry() {

        // Removing any queued tick first keeps one pending tick even when sign-in, sign-up or the
        // loop itself calls this.
        mainHandler.removeCallbacks(telemetryRunnable)
        // Returning before the repost ends the loop, so signOut or a null user stops heartbeats
        // without an explicit cancel.
        if (user == null) {
            return
        }
        mainHandler.postDelayed(telemetryRunnable, 1000)
        val currentTime = SystemClock.elapsedRealtime()
        // The short interval applies while thunderstorm data is held, while GpsService is
        // recording, or while either speed metric is active and at or above its threshold (2.0 for
        // GPS, 0.5 for the wheel).
        val telemetryInterval = if (thunderstorms != null
            || GpsService.isRecording()
            || (MetricRegistry.gpsSpeed.isActive && MetricRegistry.gpsSpeed.doubleValue >= 2.0)
            || (MetricRegistry.speed.isActive && MetricRegistry.speed.doubleValue >= 0.5)
        ) {

            TimeUnit.MINUTES.toMillis(1)

        } else {

            TimeUnit.MINUTES.toMillis(5)

        }
        // With lastTelemetryTime at 100000 and the one-minute interval, ticks up to 160000 return
        // and the first later tick sends. Being offline skips the send without moving the
        // timestamp.
        if (!isNetworkConnected() || currentTime <= lastTelemetryTime + telemetryInterval) {
            return
        }
        // The timestamp is set before the reply arrives, so a failed heartbeat still waits a full
        // interval unless the throttle is reset.
        lastTelemetryTime = currentTime
        val heartbeat = FormBody.Builder()
        heartbeat.add("appId", Settings.getAppId(appContext))
        heartbeat.add("appVersion", "2.50.0")
        // The secure Android ID, which the HardwareIds lint suppression above covers; every
        // request builder here sends the same instance value.
        val instance = android.provider.Settings.Secure.getString(
            appContext.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        heartbeat.add("instance", instance)
        heartbeat.add("lang", Locale.getDefault().language)
        val tour = GpsService.getTourId()
        if (tour != null) {
            heartbeat.add("tour", tour.toLong().toString())
        }
        val location = GpsService.getLastLocation()
        if (location != null) {
            heartbeat.add("latitude", location.latitude.precision(7).toString())
            heartbeat.add("longitude", location.longitude.precision(7).toString())
        }
        // Wheel fields are sent only for a ready wheel of a known type. Each metric is added only
        // while it is active, and the name only when it is not blank.
        if (WheelMonitor.isWheelReady()
            && WheelMonitor.getWheelType() != WheelModel.UNKNOWN
        ) {

            heartbeat.add("eucBtAddress", BleService.getDeviceAddress())
            heartbeat.add("eucMake", WheelMonitor.getWheelType().toString().lowercase(Locale.ROOT))
            val bleDeviceName = BleService.getDeviceName()
            if (!bleDeviceName.isBlank()) {
                heartbeat.add("eucBtName", BleService.getDeviceName())
            }
            if (MetricRegistry.speed.isActive) {
                heartbeat.add(
                    "eucSpeed",
                    MetricRegistry.speed.floatValue.roundToInt().toString()
                )
            }
            if (MetricRegistry.vehicleModel.isActive) {
                heartbeat.add("eucModel", MetricRegistry.vehicleModel.asString)
            }
            if (MetricRegistry.vehicleName.isActive) {
                heartbeat.add("eucName", MetricRegistry.vehicleName.asString)
            }
            if (MetricRegistry.vehicleSerialNumber.isActive) {
                heartbeat.add("eucSerial", MetricRegistry.vehicleSerialNumber.asString)
            }
            if (MetricRegistry.vehicleFirmwareVersion.isActive) {
                heartbeat.add("eucVersion", MetricRegistry.vehicleFirmwareVersion.asString)
            }
        }
        // Sends the updated stamps of the held weather and air-pollution data, or no field while
        // none is held.
        weather?.let { heartbeat.add("weather", it.updated.toString()) }
        airPollution?.let { heartbeat.add("airPollution", it.updated.toString()) }
        heartbeat.add(
            "thunderstormsRadius",
            Settings.getInt(
                "speech_weather_warnings_radius",
                10
            ).toString()
        )
        val heartbeatParams = heartbeat.build()
        // The network call runs off the main thread, and its callback, which updates the shared
        // fields below, runs on that worker thread too.
        thread {
            postRequest(
                URL_HEARTBEAT, heartbeatParams,
                HeartbeatResponse::class.java, { i, heartbeatResponse ->
                    if (i == 0) {
                        // Air pollution and weather are replaced only when present, while
                        // thunderstorms and the speed limit are always replaced on success.
                        heartbeatResponse?.data?.airPollution?.let { airPollution = it }
                        heartbeatResponse?.data?.weather?.let {
                            weather = it
                            // updateValues is called on the new object right after it is stored.
                            weather?.updateValues()
                        }
                        thunderstorms = heartbeatResponse?.data?.thunderstorms
                        setSpeedLimit(heartbeatResponse?.data?.legalSpeedLimit ?: 20)
                    }
                }
            )
        }
    }

    /**
     * Must run before any other call that touches appContext. It restores the stored user before
     * registering, so the first heartbeat can already authenticate.
     */
    @JvmStatic
    fun init(context: Context) {
        appContext = context
        loadUserData(context)
        // A new process has no receiver registered yet.
        receiverRegistered = false
        register()
    }

    /**
     * Registers the receiver unless it still is: init does so as the process starts, and since the
     * process outlives closeApp's unregister, each new start of the dashboard does so again.
     */
    @JvmStatic
    fun register() {
        if (receiverRegistered) return
        receiverRegistered = true
        ContextCompat.registerReceiver(
            appContext, connectivityReceiver,
            IntentFilter().apply {
                addAction("net.pelbetor.eucworld.wheelConnected")
                addAction("net.pelbetor.eucworld.gpsSignalAcquired")
                addAction("net.pelbetor.eucworld.wheelConnected")
                addAction("net.pelbetor.eucworld.gpsSignalAcquired")
                addAction("net.pelbetor.eucworld.wheelConnectionLost")
                addAction("net.pelbetor.eucworld.wheelDisconnected")
                addAction("net.pelbetor.eucworld.gpsSignalLost")
            }, ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    @JvmStatic
    fun isNetworkMetered(): Boolean {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reflects the active network as the system reports it at the moment of the call.
        return connectivityManager.isActiveNetworkMetered
    }

    @JvmStatic
    fun isRanked(minRank: Int = 0): Boolean {
        return isRanked(user, minRank)
    }

    @JvmStatic
    fun isRankedOrPremium(): Boolean {
        return isRankedOrPremium(user)
    }

    /**
     * Joins baseUrl and the path with no separator, so the base must end in a slash.
     */
    @JvmStatic
    fun webUrl(url: String): String {
        Debug.isDebuggerConnected()
        return "${baseUrl()}$url"
    }

    /**
     * The server's address: the "server_url" setting, which points the app at another server
     * (a stand-in on this machine), or the service's own host.
     */
    @JvmStatic
    fun baseUrl(): String = Settings.getString("server_url", "https://service.example/")

    /**
     * Moves any user record from the general preferences into the separate private store,
     * encrypting it with AppUtils and the package name. It then decrypts the record and keeps the
     * user only while offline uses remain and the validity time has not passed. Any exception is
     * logged and leaves user as it was.
     */
    private fun loadUserData(context: Context) {
        try {
            val sharedPreferences = context.getSharedPreferences(
                "com.example.app_userdata",
                Context.MODE_PRIVATE
            )
            val pref = Settings.getPreferences()
            if (pref.contains("userdata")) {
                AppLog.i("Moving user data to separate storage")
                // The record is written to the new store before it is removed from the old one.
                sharedPreferences.edit()
                    .putString(
                        "userdata",
                        AppUtils.encryptAes(pref.getString("userdata", null), context.packageName)
                    )
                    .apply()
                pref.edit().remove("userdata").apply()
            }

            if (sharedPreferences.contains("userdata")) {
                AppLog.d("Found user data, loading...")
                val storedSettings = AppUtils.decryptAes(
                    sharedPreferences.getString("userdata", null),
                    context.packageName
                )
                // A record that fails to decrypt to non-null is left stored and user stays
                // unchanged.
                if (storedSettings != null) {
                    val newUser = Gson().fromJson(storedSettings, User::class.java)
                    var loadedUser: User? = null
                    // offlineValidTo is in seconds: with a value of 5000 and a clock of 4999999
                    // ms, which is 4999 s, the record is kept. An offline count of 0 drops it
                    // whatever the time.
                    if (newUser.offline != 0 && newUser.offlineValidTo >= System.currentTimeMillis() / 1000) {
                        AppLog.i("User data for \"${newUser.username}\" loaded; offline use allowed for ${newUser.offline} time(s)")
                        loadedUser = newUser
                    } else {
                        AppLog.w("Removing user data as they are no longer valid")
                        sharedPreferences.edit().remove("userdata").apply()
                    }
                    // Assigned on both branches, so an expired record also clears any user already
                    // held.
                    user = loadedUser
                }
            }
        } catch (e: Exception) {
            AppLog.e(e)
        }
    }

    @JvmStatic
    fun hasMinSupportLogLevel(minLevel: Int): Boolean {
        return minSupportLogLevel(user, minLevel)
    }

    /**
     * Derives a client from the shared one with new timeouts, all in seconds, where 0 means no
     * limit. Its builder starts from the shared client, so it keeps the interceptor and connection
     * pool.
     */
    @JvmStatic
    fun createHttpClient(
        connectTimeout: Long, callTimeout: Long,
        readTimeout: Long, writeTimeout: Long
    ): OkHttpClient {
        return httpClient.newBuilder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .callTimeout(callTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun premiumDaysLeft(): Int {
        return premiumDaysLeft(user)
    }

    @JvmStatic
    fun premiumSecondsLeft(): Long {
        return premiumSecondsLeft(user)
    }

    /**
     * Posts map parameters and decodes a PNG radar image. Without a user it returns without
     * calling the listener. Unlike the other async calls, the listener runs on the worker thread,
     * so callers must switch threads themselves before touching views.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun fetchRadarImage(
        lat: Double,
        lon: Double,
        bearing: Int,
        imperial: Boolean,
        range: Int,
        speed: Int,
        northAlwaysUp: Boolean,
        seeMoreAhead: Boolean,
        minutes: Int,
        radarImageListener: RadarImageListener
    ) {

        val currentUser = user ?: return
        thread {
            val t0 = SystemClock.elapsedRealtime()
            val requestBuilder = Request.Builder()
            requestBuilder.url(apiUrl("radarImage"))
            // The key is captured from the user held when the call was made, not read again when
            // the request is built.
            requestBuilder.addHeader("Authorization", "ApiKey ${currentUser.apiKey}")
            val params = FormBody.Builder()
            params.add("appId", Settings.getAppId(appContext))
            params.add("appVersion", "2.50.0")
            val instance = android.provider.Settings.Secure.getString(
                appContext.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            )
            params.add("instance", instance)
            params.add("lang", Locale.getDefault().language)
            params.add("lat", lat.toString())
            params.add("lon", lon.toString())
            params.add("bearing", bearing.toString())
            params.add("imperial", if (imperial) "1" else "0")
            params.add("range", range.toString())
            params.add("speed", speed.toString())
            params.add("northAlwaysUp", if (northAlwaysUp) "1" else "0")
            params.add("seeMoreAhead", if (seeMoreAhead) "1" else "0")
            params.add("minutes", minutes.toString())
            requestBuilder.post(params.build())
            val request = requestBuilder.build()
            try {
                AppLog.d("Getting radar image from ${request.url}...")
                httpClient.newCall(request).execute().use { response ->
                    try {
                        val body = response.body
                        // A missing body, an HTTP error or a non-PNG type all report the HTTP
                        // status with no image.
                        if (!response.isSuccessful || body == null
                            || body.contentType() != pngMediaType
                        ) {
                            radarImageListener.onImage(response.code, null, response.headers)
                        } else {
                            // BitmapFactory returns null for data it cannot decode, so code 0 can
                            // arrive with a null image.
                            val bitmap = BitmapFactory.decodeStream(body.byteStream())
                            radarImageListener.onImage(
                                0, bitmap,
                                response.headers
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        radarImageListener.onImage(-1, null, null)
                    }
                }
            } catch (e: Exception) {
                AppLog.e("Connectivity error (${e.message}) on radar image request to ${request.url} after ${SystemClock.elapsedRealtime() - t0} ms")
                radarImageListener.onImage(-2, null, null)
            }
        }
    }

    /**
     * Sends a request synchronously and maps the outcome to a code on the caller's thread. An
     * unsuccessful HTTP reply gives its status, a reply with error != 0 gives that error together
     * with the parsed object so its message can be read, a parse failure gives -1 and a call
     * failure gives -2.
     */
    private fun <T : Response> executeRequest(
        request: Request,
        responseClass: Class<T>,
        callback: Callback<T>?,
        client: OkHttpClient?
    ) {

        val httpClient = client ?: EucWorldApi.httpClient
        val t0 = SystemClock.elapsedRealtime()

        try {
            AppLog.d("${request.method} request to \"${request.url}\" (${request.body?.contentType()})...")
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    AppLog.e("HTTP error ${response.code} on ${request.method} request to ${request.url} after ${SystemClock.elapsedRealtime() - t0} ms")
                    callback?.onResult(response.code, null)
                } else {
                    try {
                        // A missing body throws here and is reported as -1 by the catch below.
                        val result = Gson().fromJson(response.body!!.string(), responseClass)
                        if (result.error != 0) {
                            AppLog.e("API error ${result.error}/${result.msg} (${result.extMsg}) on ${request.method} request to ${request.url} after ${SystemClock.elapsedRealtime() - t0} ms")
                            callback?.onResult(
                                result.error,
                                result
                            )
                        } else {
                            AppLog.d("${responseClass.simpleName} received in ${SystemClock.elapsedRealtime() - t0} ms")
                            callback?.onResult(0, result)
                        }
                    } catch (e: Exception) {
                        AppLog.e("Invalid response (${e.message}) on ${request.method} request to ${request.url} after ${SystemClock.elapsedRealtime() - t0} ms")
                        callback?.onResult(-1, null)
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.e("Connectivity error (${e.message}) on ${request.method} request to ${request.url} after ${SystemClock.elapsedRealtime() - t0} ms")
            callback?.onResult(-2, null)
        }
    }

    /**
     * Asynchronous password-reset request; its reply is posted to the main looper.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun resetPassword(
        email: String,
        callback: Callback<ResetPasswordResponse>?
    ) {
        thread {
            val requestParams = FormBody.Builder()
                .add("email", email)
            requestParams.add("appId", Settings.getAppId(appContext))
            requestParams.add("appVersion", "2.50.0")
            val instance = android.provider.Settings.Secure.getString(
                appContext.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            )
            requestParams.add("instance", instance)
            postRequest(
                "passwordReset", requestParams.build(),
                ResetPasswordResponse::class.java, { i, resetPasswordResponse ->
                    callback?.let {
                        mainHandler.post { it.onResult(i, resetPasswordResponse) }
                    }
                }
            )
        }
    }

    @JvmStatic
    fun setSpeedLimit(speedLimit: Int) {
        EucWorldApi.speedLimit = speedLimit
    }

    /**
     * Signs in with credentials on a new thread. On success it stores the returned user and starts
     * heartbeats before the caller's callback is posted, so the callback already sees the new
     * user.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun signIn(
        emailOrUsername: String,
        password: String,
        callback: Callback<SignInResponse>?
    ) {
        thread {
            val heartbeat = FormBody.Builder()
                .add("emailOrUsername", emailOrUsername)
                .add("password", password)
            heartbeat.add("appId", Settings.getAppId(appContext))
            heartbeat.add("appVersion", "2.50.0")
            val instance = android.provider.Settings.Secure.getString(
                appContext.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            )
            heartbeat.add("instance", instance)
            postRequest(URL_SIGNIN, heartbeat.build(), SignInResponse::class.java, { i, signInResponse ->
                signInAttemptTime = System.currentTimeMillis()
                if (i == 0) {
                    lastSignInTime = signInAttemptTime
                    // The reply's data is taken as it is, so a successful reply without data
                    // leaves user null and storeUserData removes the stored record.
                    user = signInResponse?.data
                    storeUserData(appContext)
                    sendTelemetry()
                }

                callback?.let {
                    mainHandler.post {
                        callback.onResult(i, signInResponse)
                    }
                }
            }, null)
        }
    }

    /**
     * Re-authenticates with the stored API key. With no user loaded it posts -3 and sends nothing.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun signInWithStoredData(
        callback: Callback<SignInResponse>?
    ) {
        val u = user
        if (u != null) {
            thread {
                val requestParams = FormBody.Builder().add("apiKey", u.apiKey)
                requestParams.add("appId", Settings.getAppId(appContext))
                requestParams.add("appVersion", "2.50.0")
                val instance = android.provider.Settings.Secure.getString(
                    appContext.contentResolver,
                    android.provider.Settings.Secure.ANDROID_ID
                )
                requestParams.add("instance", instance)
                postRequest(URL_SIGNIN, requestParams.build(), SignInResponse::class.java, { i, signInResponse ->
                    signInAttemptTime = System.currentTimeMillis()
                    if (i == 0) {
                        lastSignInTime = signInAttemptTime
                        user = signInResponse?.data
                        // On failure the loaded user, and with it its stored record, stay in
                        // place, but lastSignInTime stays 0, so isOfflineAllowed is false.
                        storeUserData(appContext)
                    }

                    callback?.let {
                        mainHandler.post {
                            callback.onResult(i, signInResponse)
                        }
                    }
                    // Called on every outcome, so a loaded user keeps heartbeats running even when
                    // the sign-in fails.
                    sendTelemetry()
                }, null)
            }
        } else {
            AppLog.e("Cannot sign in to service.example using stored user data; user data invalid or missing")
            callback?.let { c ->
                mainHandler.post {
                    c.onResult(-3, null)
                }
            }
        }
    }

    /**
     * Clears the stored record and user at once, without waiting for the server reply. The server
     * call carries the key captured beforehand in its form fields, and the callback is posted only
     * when a user was held.
     */
    @SuppressLint("HardwareIds", "ApplySharedPref")
    @JvmStatic
    fun signOut(callback: Callback<SignOutResponse>? = null) {

        val currentUser = user
        if (currentUser != null) {
            thread {
                AppLog.i("Signing out from service.example")
                val requestParams = FormBody.Builder()
                    .add("apiKey", currentUser.apiKey)
                requestParams.add("appId", Settings.getAppId(appContext))
                requestParams.add("appVersion", "2.50.0")
                val instance = android.provider.Settings.Secure.getString(
                    appContext.contentResolver,
                    android.provider.Settings.Secure.ANDROID_ID
                )
                requestParams.add("instance", instance)
                postRequest(
                    "signOut", requestParams.build(),
                    SignOutResponse::class.java, { i, signOutResponse ->
                        callback?.let {
                            mainHandler.post { it.onResult(i, signOutResponse) }
                        }
                    }, null
                )
            }
        }

        AppLog.i("Removing stored user data")

        // commit writes synchronously, so the record is gone by the time this returns.
        appContext
            .getSharedPreferences("com.example.app_userdata", Context.MODE_PRIVATE)
            .edit()
            .remove("userdata")
            .commit()

        // With user null, the next telemetry tick ends the loop.
        user = null
    }

    /**
     * Asynchronous account creation. A successful reply signs the new user in exactly as signIn
     * does.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun signUp(
        username: String,
        email: String,
        password: String,
        callback: Callback<SignUpResponse>?
    ) {
        thread {
            val requestParams = FormBody.Builder()
                .add("username", username)
                .add("email", email)
                .add("password", password)
            requestParams.add("appId", Settings.getAppId(appContext))
            requestParams.add("appVersion", "2.50.0")
            val instance = android.provider.Settings.Secure.getString(
                appContext.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            )
            requestParams.add("instance", instance)
            postRequest("signUp", requestParams.build(), SignUpResponse::class.java, { i, signUpResponse ->
                signInAttemptTime = System.currentTimeMillis()
                if (i == 0) {
                    lastSignInTime = signInAttemptTime
                    user = signUpResponse?.data
                    storeUserData(appContext)
                    sendTelemetry()
                }

                callback?.let {
                    mainHandler.post {
                        callback.onResult(i, signUpResponse)
                    }
                }
            }, null)
        }
    }

    /**
     * Compares validity in seconds against the wall clock. Unlike loadUserData, it ignores the
     * offline count.
     */
    @JvmStatic
    fun isOfflineUseValid(): Boolean {
        val u = user
        return u != null && u.offlineValidTo >= System.currentTimeMillis() / 1000
    }

    /**
     * Places the path under the api/ segment of baseUrl, so a base B/ with "signIn" gives
     * B/api/signIn.
     */
    @JvmStatic
    fun apiUrl(url: String): String {
        return "${baseUrl()}api/$url"
    }

    /**
     * True only after a successful sign-in or sign-up in this process while the validity time
     * lasts.
     */
    @JvmStatic
    fun isOfflineAllowed(): Boolean {
        return lastSignInTime > 0 && isOfflineUseValid()
    }

    @JvmStatic
    fun getApiKey(): String {
        return user?.apiKey ?: ""
    }

    /**
     * Saves the current user as encrypted JSON, or removes the record when user is null. It uses a
     * synchronous commit so the state is on disk before the callers go on.
     */
    @SuppressLint("ApplySharedPref")
    private fun storeUserData(context: Context) {
        val u = user
        val sharedPreferences = context.getSharedPreferences(
            "com.example.app_userdata",
            Context.MODE_PRIVATE
        )
        if (u != null) {
            sharedPreferences
                .edit()
                .putString(
                    "userdata",
                    AppUtils.encryptAes(Gson().toJson(u), context.packageName)
                )
                .commit()
            AppLog.d("User data stored")
        } else {
            sharedPreferences
                .edit()
                .remove("userdata")
                .commit()
            AppLog.w("User data invalid; removed")
        }
    }

    /**
     * Blocking form POST despite its name: it returns after the callback has run on the calling
     * thread. Use postAsync to do the work off the main thread.
     */
    @JvmStatic
    fun <T : Response> postRequest(
        urlAddr: String,
        body: RequestBody,
        responseClass: Class<T>,
        callback: Callback<T>? = null,
        client: OkHttpClient? = null
    ) {
        executeRequest(buildRequest(urlAddr, body), responseClass, callback, client)
    }

    /**
     * Blocking multipart upload, with the same result codes as executeRequest.
     */
    private fun <T : Response> uploadFilesNow(
        url: String,
        uploadItems: List<UploadItem>,
        responseClass: Class<T>,
        callback: Callback<T>?,
        client: OkHttpClient?
    ) {
        val httpClient = client ?: EucWorldApi.httpClient
        val t0 = SystemClock.elapsedRealtime()
        try {
            // Items whose file does not exist are skipped silently. With none left, build throws,
            // and the outer catch reports that as -2.
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            uploadItems.forEach {
                if (it.file.exists()) {
                    requestBody.addFormDataPart(
                        it.name,
                        it.file.name,
                        it.file.asRequestBody(it.mediaType)
                    )
                }
            }
            val requestBuilder = Request.Builder()
                .url(url)
                .addHeader(
                    "Accept-Language",
                    Locale.getDefault().language + ", en;q=0.9, *;q=0.5"
                )
                .post(requestBody.build())
            user?.let {
                requestBuilder.addHeader("Authorization", "ApiKey ${it.apiKey}")
            }
            val request = requestBuilder.build()
            AppLog.d("Upload of ${uploadItems.size} file(s) to $url...")
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    try {
                        val result = Gson().fromJson(response.body!!.string(), responseClass)
                        if (result.error != 0) {
                            AppLog.e("API error ${result.error}/${result.msg} (${result.extMsg}) on upload request to $url after ${SystemClock.elapsedRealtime() - t0} ms")
                            callback?.onResult(result.error, result)
                        } else {
                            AppLog.d("${responseClass.simpleName} received in ${SystemClock.elapsedRealtime() - t0} ms")
                            callback?.onResult(0, result)
                        }
                    } catch (e: Exception) {
                        AppLog.e(e)
                        AppLog.e("Invalid response (${e.message}) on upload request to $url after ${SystemClock.elapsedRealtime() - t0} ms")
                        callback?.onResult(-1, null)
                    }
                } else {
                    AppLog.e("HTTP error ${response.code} on upload request to $url after ${SystemClock.elapsedRealtime() - t0} ms")
                    callback?.onResult(response.code, null)
                }
            }
        } catch (e: Exception) {
            AppLog.e("Connectivity error (${e.message}) on upload request to $url after ${SystemClock.elapsedRealtime() - t0} ms")
            callback?.onResult(-2, null)
        }
    }

    /**
     * 0 while signed out.
     */
    @JvmStatic
    val userId: Int get() {
        return user?.id ?: 0
    }

    @JvmStatic
    fun getCurrentUser(): User? = user

    @JvmStatic
    fun currentUser(): User? = user

    /** Video recording is a ranked or premium feature. */
    @JvmStatic
    fun canRecordVideo(): Boolean = isRankedOrPremium()

    /**
     * Runs postRequest on a new thread and posts the callback to the main looper.
     */
    @JvmStatic
    fun <T : Response> postAsync(
        url: String,
        body: RequestBody,
        responseClass: Class<T>,
        callback: Callback<T>? = null,
        client: OkHttpClient? = null
    ) {
        thread {
            postRequest(url, body, responseClass, { code, result ->
                callback?.let {
                    mainHandler.post {
                        callback.onResult(code, result)
                    }
                }
            }, client)
        }
    }

    /**
     * Blocking JSON POST through executeRequest, with the same codes and thread as postRequest.
     */
    @JvmStatic
    fun <T : Response> postJsonRequest(
        urlAddr: String,
        json: String,
        responseClass: Class<T>,
        callback: Callback<T>?,
        client: OkHttpClient?
    ) {
        executeRequest(buildJsonRequest(urlAddr, json), responseClass, callback, client)
    }

    /**
     * Lets the next telemetry tick send without waiting for the interval, as the receiver's
     * delayed reset does.
     */
    fun resetTelemetryTime() {
        lastTelemetryTime = 0
    }

    /**
     * code is 0 on success, an HTTP status or API error, -1 for an unreadable response, -2 for a
     * connection failure, or -3 when no stored user exists. result may be non-null alongside an
     * API error.
     */
    fun interface Callback<T> {
        fun onResult(code: Int, result: T?)
    }

    /**
     * file is non-null only with code 0; headers are null for -1 and -2.
     */
    fun interface DownloadListener {
        fun onResult(code: Int, file: File?, headers: Headers?)
    }

    /**
     * image can be null even with code 0 when decoding fails; headers are null for -1 and -2.
     */
    fun interface RadarImageListener {
        fun onImage(code: Int, image: Bitmap?, headers: Headers?)
    }

    /**
     * One multipart part: the form field name, the file sent with its own name, and the content
     * type.
     */
    data class UploadItem(
        val name: String,
        val file: File,
        val mediaType: MediaType
    )
}
