/*
 * Walks a signed-in user through the first-run wizard that StartActivity hosts, answering each
 * permission request and the battery settings screen as the system would. The @Before method
 * starts a local API server, points server_url at it and stores an encrypted user. All of this
 * happens before the API and the activity are created, because the start refreshes that user.
 * click and answerPermissions each idle the main looper so the activity's posted work runs before
 * the next step.
 */
package net.pelbetor.eucworld.activities

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import app.net.EucWorldApi
import com.google.gson.Gson
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.api.classes.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.ride2.AppUtils
import standin.ApiServer

/** The first-run wizard of a signed-in user, step by step, as StartActivity hosts it. */
@RunWith(RobolectricTestRunner::class)
class FirstRunFlowTest {
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: StartActivity
    private lateinit var server: ApiServer

    @Before
    fun signedIn() {
        // The start refreshes the stored user from the server: the API stand-in here.
        server = ApiServer(0, folder.root).apply { start() }
        Settings.putString("server_url", "http://127.0.0.1:${server.listeningPort}/")
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val now = System.currentTimeMillis() / 1000
        // The last argument is a Unix time in seconds one day ahead (86400 seconds).
        val user = User(1, "rider", "rider@example.com", "key", 0, 0, 0, 3, (now + 86400).toInt())
        app.getSharedPreferences("com.example.app_userdata", Context.MODE_PRIVATE).edit()
            .putString("userdata", AppUtils.encryptAes(Gson().toJson(user), app.packageName)).commit()
        // init comes after the user is stored so that the API finds it.
        EucWorldApi.init(app)
        activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
    }

    @After
    fun stopServer() = server.stop()

    private fun click(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answerPermissions(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // Granting in the shadow application first makes later permission checks agree with the
        // result passed in.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun everyStepLeadsToMainActivityAndIsRemembered() {
        click(R.id.start)
        click(R.id.enable)
        answerPermissions(true)
        click(R.id.next)          // Bluetooth explained, then asked for
        answerPermissions(true)
        click(R.id.next)          // location explained, then asked for
        answerPermissions(true)
        click(R.id.next)          // battery optimisation settings
        // The battery screen is started for a result; receiveResult hands RESULT_OK back as if the
        // rider had returned from it.
        val battery = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(battery.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Ticking useMi before the units step is expected to store use_mi as true.
        activity.findViewById<android.widget.CompoundButton>(R.id.useMi)!!.isChecked = true
        click(R.id.next)          // basic units saved
        click(R.id.enterEucWorld)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(Settings.getBoolean("use_mi", false))
        assertTrue(Settings.isSet("wizard_done"))
    }

    @Test
    fun deniedBluetoothEndsTheStartScreen() {
        click(R.id.start)
        click(R.id.enable)
        answerPermissions(true)
        click(R.id.next)
        // Denying the Bluetooth request is expected to finish the start activity.
        answerPermissions(false)
        assertTrue(activity.isFinishing)
    }
}
