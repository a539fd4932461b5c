/*
 * Exercises the account, heartbeat and file calls of the API object against a local ApiServer. The
 * server's data is copied from stubs/server-data into a fresh temporary folder, and server_url
 * points at the port it listens on. Results come back through callbacks delivered on the main
 * looper. So await turns one callback into a return value by pumping that looper for up to 10 s,
 * and the heartbeat and restart tests poll the same way until the expected state appears.
 */
package app.net

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.io.File
import net.pelbetor.eucworld.EucWorld
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.api.response.GeneralResponse
import net.pelbetor.eucworld.api.response.KingSongFirmwareListResponse
import net.pelbetor.eucworld.api.response.SignInResponse
import net.pelbetor.eucworld.api.response.SignUpResponse
import net.pelbetor.eucworld.activities.StartActivity
import okhttp3.FormBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import java.util.concurrent.TimeUnit

/** The account and server jobs through EucWorldApi against the API stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
class EucWorldApiTest {
    /**
     * A new folder per test, so accounts and uploads written by the server start empty each time.
     */
    @get:Rule val folder = TemporaryFolder()
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication() as EucWorld

    @Before
    fun startServer() {
        val root = folder.newFolder("server")
        // Copying means the server writes only into the temporary folder, never into the stubs
        // directory, which is resolved from the working directory.
        File("stubs/server-data").copyRecursively(root)
        server = ApiServer(0, root).apply { start() }
        // The URL uses listeningPort, the port the started server reports, since 0 was passed in.
        Settings.putString("server_url", "http://127.0.0.1:${server.listeningPort}/")
        // A device has an ANDROID_ID; Robolectric's has none until it is set.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    /** The rider signed up here stays out of later tests. */
    @After
    fun stopServer() {
        server.stop()
        TestUser.signOut(app)
    }

    /** Runs the main looper until the callback has been delivered. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // NONE rather than null marks a callback not yet delivered, because a callback may itself
        // deliver null, as the firmware list and download callers can.
        var result: Any? = NONE
        call { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (result === NONE && System.currentTimeMillis() < deadline) {
            // Idling runs callbacks queued on the main looper. The short sleep gives work on other
            // threads time to post its result.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        @Suppress("UNCHECKED_CAST") return result as T
    }

    private fun signUp(username: String, email: String, password: String) =
        await<Int> { done -> EucWorldApi.signUp(username, email, password) { code, _: SignUpResponse? -> done(code) } }

    private fun signIn(login: String, password: String) =
        await<Int> { done -> EucWorldApi.signIn(login, password) { code, _: SignInResponse? -> done(code) } }

    @Test
    fun signUpThenSignInStoresTheUserForTheNextStart() {
        assertEquals(0, signUp("rider", "rider@example.com", "secret1"))
        EucWorldApi.signOut()
        assertEquals(0, signIn("rider@example.com", "secret1"))
        assertEquals("rider", EucWorldApi.user?.username)
        // A new start loads the stored (encrypted) user again.
        EucWorldApi.init(app)
        assertEquals("rider", EucWorldApi.getCurrentUser()?.username)
    }

    @Test
    fun serverErrorsReachTheCaller() {
        // Each failing call differs from a valid sign-up in one field. Code 5 is for the
        // three-letter password and 4 for the malformed email. Code 7 is for reusing the email the
        // valid sign-up just before registered, so these lines must stay in this order; 8 is for a
        // wrong password.
        assertEquals(5, signUp("rider", "rider@example.com", "abc"))
        assertEquals(4, signUp("rider", "not-an-email", "secret1"))
        assertEquals(0, signUp("rider", "rider@example.com", "secret1"))
        assertEquals(7, signUp("other", "rider@example.com", "secret1"))
        assertEquals(8, signIn("rider@example.com", "wrong1"))
    }

    @Test
    fun heartbeatReplyIsApplied() {
        assertEquals(0, signUp("rider", "rider@example.com", "secret1"))
        EucWorldApi.setSpeedLimit(20)
        // The loop below advances looper time a second at a time until the limit changes from 20
        // to the 25 the heartbeat reply sets.
        EucWorldApi.resetTelemetryTime()
        val deadline = System.currentTimeMillis() + 10_000
        while (EucWorldApi.getSpeedLimit() != 25 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            Thread.sleep(20)
        }
        assertEquals(25, EucWorldApi.getSpeedLimit())
        assertEquals(21.5, MetricRegistry.weatherTemperature.doubleValue, 0.01)
        // Riding north at 5 m/s with the reported wind from 90 degrees at 3.2 m/s.
        val wind = EucWorldApi.weather!!.windApparent(5f, 0f)!!
        // Wind from 90 degrees is at right angles to a heading of 0, so it adds nothing along the
        // path. The headwind is the 5 m/s of riding alone, and the whole 3.2 m/s is crosswind.
        assertEquals(5f, wind.headwindSpeed, 0.01f)
        assertEquals(3.2f, wind.crosswindSpeed, 0.01f)
    }

    @Test
    fun theNextStartRefreshesTheStoredUserAndSendsAHeartbeat() {
        assertEquals(0, signUp("rider", "rider@example.com", "secret1"))
        EucWorldApi.unregister() // the app's close uses up one offline start
        // The loop below waits for two things: the count to return to 5, which the refresh after
        // the new start brings, and a heartbeat file in the server's uploads.
        assertEquals(4, EucWorldApi.user?.offline)
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.MINUTES)
        EucWorldApi.init(app)
        EucWorldApi.resetTelemetryTime()
        Robolectric.buildActivity(StartActivity::class.java).setup()
        val uploads = File(folder.root, "server/uploads")
        val deadline = System.currentTimeMillis() + 10_000
        while ((EucWorldApi.user?.offline != 5 || uploads.list()!!.none { it.startsWith("heartbeat-") })
            && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(5, EucWorldApi.user?.offline)
        assertTrue(uploads.list()!!.any { it.startsWith("heartbeat-") })
    }

    @Test
    fun firmwareIsListedAndDownloadedAndAnUploadIsStored() {
        val list = await<KingSongFirmwareListResponse?> { done ->
            EucWorldApi.postAsync("firmwareUpdate", FormBody.Builder().add("make", "kingsong").add("action", "list").build(),
                KingSongFirmwareListResponse::class.java, { _, response -> done(response) })
        }
        assertEquals("2.05", list!!.data!![0].version)
        val target = File(app.filesDir, "firmware.bin")
        // The callback passes on the Firmware-Name header only for code 0 and the expected target
        // file; anything else yields null and fails the assert.
        val name = await<String?> { done ->
            EucWorldApi.downloadFileAsync("api/firmwareUpdate", { code, file, headers -> done(if (code == 0 && file == target) headers?.get("Firmware-Name") else null) },
                target, body = FormBody.Builder().add("make", "kingsong").add("action", "get").add("id", "1").build())
        }
        assertEquals("KS-S22", name)
        assertEquals(2048L, target.length())

        val archive = File(app.cacheDir, "support.zip").apply { writeText("archive") }
        val code = await<Int> { done ->
            EucWorldApi.uploadFiles("supportRequest", listOf(EucWorldApi.UploadItem("supportPackage", archive, EucWorldApi.octetStreamMediaType)),
                GeneralResponse::class.java, { c, _ -> done(c) })
        }
        assertEquals(0, code)
        // The server stores the upload under a name starting with support- and with the same
        // content.
        assertNotNull(File(folder.root, "server/uploads").listFiles()!!.firstOrNull { it.name.startsWith("support-") && it.readText() == "archive" })
    }

    /**
     * Sentinel that await compares by identity.
     */
    private companion object { val NONE = Any() }
}
