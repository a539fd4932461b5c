package net.pelbetor.eucworld.activities

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import net.pelbetor.eucworld.EucWorld
import net.pelbetor.eucworld.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app starts as Android starts it: the application, then the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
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
}
