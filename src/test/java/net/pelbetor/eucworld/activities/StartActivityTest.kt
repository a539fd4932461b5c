package net.pelbetor.eucworld.activities

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import app.net.TestUser
import net.pelbetor.eucworld.EucWorld
import net.pelbetor.eucworld.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app starts as Android starts it: the application, then the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    /** EucWorldApi keeps its user for the whole JVM: no user from an earlier test class. */
    @Before
    fun freshInstall() = TestUser.signOut(RuntimeEnvironment.getApplication())

    @Test
    fun freshInstallShowsTheSignInForm() {
        val app = RuntimeEnvironment.getApplication() as EucWorld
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
            activity.findViewById<EditText>(field)!!.apply { requestFocus(); setText("rider@example.com") }
            activity.findViewById<TextView>(link)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        typeThenTap(R.id.emailEdit, R.id.signUpText)            // sign-in to sign-up
        typeThenTap(R.id.passwordEdit, R.id.signInText)         // sign-up back to sign-in
        typeThenTap(R.id.passwordEdit, R.id.forgotPasswordText) // sign-in to reset password
        typeThenTap(R.id.emailEdit, R.id.signInText)            // reset password back to sign-in
        assertTrue(activity.findViewById<Button>(R.id.signInButton)!!.isShown)
    }
}
