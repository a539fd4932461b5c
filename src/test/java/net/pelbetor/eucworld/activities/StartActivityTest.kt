/*
 * Starts the app as the launcher does and exercises StartActivity's sign-in screens: the form a
 * fresh install shows, swapping forms while a field has focus, a failed sign-in answered after the
 * activity is gone, and two rounds of sign-in and sign-out in one process. The tests that reach
 * the network start a local API server on a temporary folder, point server_url at it, set
 * ANDROID_ID first, and stop the server in finally. Answers come from that real server, so those
 * tests poll the main looper for up to 10 seconds.
 */
package net.pelbetor.eucworld.activities

import android.Manifest
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog
import app.net.EucWorldApi
import app.net.TestUser
import java.io.File
import net.pelbetor.eucworld.EucWorld
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.services.BleService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer

/** The app starts as Android starts it: the application, then the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @get:Rule val folder = TemporaryFolder()

    /** EucWorldApi keeps its user for the whole JVM: no user from an earlier test class. */
    @Before
    fun freshInstall() = TestUser.signOut(RuntimeEnvironment.getApplication())

    @Test
    fun freshInstallShowsTheSignInForm() {
        val app = RuntimeEnvironment.getApplication() as EucWorld
        // The manifest's launcher entry must resolve to StartActivity, and the activity is then
        // built with that same intent.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launcher.component!!.className)
        val activity = Robolectric.buildActivity(StartActivity::class.java, launcher).setup().get()
        val email = activity.findViewById<TextInputLayout>(R.id.emailLayout)!!
        assertTrue(email.isShown)
        assertEquals(app.getString(R.string.views_sign_in), activity.findViewById<Button>(R.id.signInButton)!!.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.passwordEdit)!!.isShown)
    }

    /** A rider taps a field and types, then moves on: each form is swapped while a field has focus. */
    @Test
    fun formsSwapWhileAFieldHasFocus() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        fun typeThenTap(field: Int, link: Int) {
            // requestFocus before setText leaves the field focused when the link swaps the form
            // out.
            activity.findViewById<EditText>(field)!!.apply { requestFocus(); setText("rider@example.com") }
            activity.findViewById<TextView>(link)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        typeThenTap(R.id.emailEdit, R.id.signUpText)            // sign-in to sign-up
        typeThenTap(R.id.passwordEdit, R.id.signInText)         // sign-up back to sign-in
        typeThenTap(R.id.passwordEdit, R.id.forgotPasswordText) // sign-in to reset password
        typeThenTap(R.id.emailEdit, R.id.signInText)            // reset password back to sign-in
        // Four swaps end back on the sign-in form, whose button is expected to be shown.
        assertTrue(activity.findViewById<Button>(R.id.signInButton)!!.isShown)
    }

    /** The rider leaves while a sign-in with a wrong password is on its way: the answer finds the form gone. */
    @Test
    fun wrongPasswordAnsweredAfterTheFormIsGone() {
        val app = RuntimeEnvironment.getApplication()
        // No accounts file is written to this server's folder, and only an email is entered before
        // the sign-in is sent.
        val server = ApiServer(0, folder.root).apply { start() }
        Settings.putString("server_url", "http://127.0.0.1:${server.listeningPort}/")
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
        try {
            val start = Robolectric.buildActivity(StartActivity::class.java).setup()
            start.get().findViewById<EditText>(R.id.emailEdit)!!.setText("rider@example.com")
            start.get().findViewById<Button>(R.id.signInButton)!!.performClick()
            // Destroying the activity right after the click makes the server's answer arrive with
            // no form on screen.
            start.pause().stop().destroy()
            val deadline = System.currentTimeMillis() + 10_000
            // Polls until some dialog appears or 10 seconds pass; on timeout getLatestDialog()
            // stays null and the !! below throws.
            while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The failure is expected in a dialog whose text view shows the sign_in_failed string.
            assertEquals(app.getString(R.string.sign_in_failed), ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.text)!!.text.toString())
        } finally {
            server.stop()
        }
    }

    /** Sign-out closes the app but Android keeps the process: the rider signs in again and signs out again. */
    @Test
    fun signOutThenSignInThenSignOutAgainInOneProcess() {
        val app = RuntimeEnvironment.getApplication()
        // The accounts file is written before the server starts, into the folder the server is
        // given.
        File(folder.root, "accounts.json").writeText("""{"rider@example.com":{"password":"secret1","user":{"id":1,"username":"rider",""" +
            """"email":"rider@example.com","apiKey":"key","rank":0,"supportLog":0,"premiumValidTo":0,"offline":5,"offlineValidTo":2000000000}}}""")
        val server = ApiServer(0, folder.root).apply { start() }
        Settings.putString("server_url", "http://127.0.0.1:${server.listeningPort}/")
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The wizard flags and Bluetooth permissions are set up front; each round expects the
        // finished StartActivity to have started the dashboard.
        Settings.put("wizard_done", 1)
        Settings.put("wizard_notifications", 1)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN)
        try {
            // Two rounds in one JVM show that a sign-out leaves no state that blocks the next
            // sign-in.
            repeat(2) {
                val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
                start.findViewById<EditText>(R.id.emailEdit)!!.setText("rider@example.com")
                start.findViewById<EditText>(R.id.passwordEdit)!!.setText("secret1")
                start.findViewById<Button>(R.id.signInButton)!!.performClick()
                val deadline = System.currentTimeMillis() + 10_000
                // Waits at most 10 seconds for the start activity to finish after the sign-in
                // answer.
                while (!start.isFinishing && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                // The dashboard is built from the intent that StartActivity started.
                val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup()
                shadowOf(main.get()).clickMenuItem(R.id.signOut)
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(main.get().isFinishing)
                // Sign-out is expected to leave the API with no user.
                assertNull(EucWorldApi.user)
                // generateSequence stops at the first null, so this drains the stopped-service
                // queue.
                val stopped = generateSequence { shadowOf(main.get()).nextStoppedService?.component?.className }.toList()
                assertTrue(stopped.toString(), BleService::class.java.name in stopped)
                // The dashboard is destroyed before the next round builds a new start activity.
                main.pause().stop().destroy()
            }
        } finally {
            server.stop()
        }
    }
}
