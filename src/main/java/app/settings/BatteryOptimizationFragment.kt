/*
 * Wizard step whose Next button sets "wizard_battery" to 1 and then opens the system app-details
 * screen for this app's package. If no activity accepts that intent, the same intent is rewritten
 * to the system-wide battery optimization list and launched instead. Links in the body text are
 * made clickable each time the fragment starts, and the binding is valid only between onCreateView
 * and onDestroyView.
 */
package app.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.WizardBatteryBinding
import logging.AppLog
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.activities.StartActivity
import app.text.ClickableSpanTouchHandler

class BatteryOptimizationFragment : Fragment() {

    private var _binding: WizardBatteryBinding? = null
    private val binding get() = _binding!!

    private lateinit var activity: StartActivity

    private fun openBatterySettings(v: View) {
        Settings.setInt("wizard_battery", 1)

        val batteryIntent = Intent()
            .setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            .setData(Uri.parse("package:net.pelbetor.eucworld"))

        // Starting an intent that no activity handles throws, and that moves control to the
        // fallback below. Both attempts use request code 0.
        try {
            startActivityForResult(batteryIntent, 0)
        } catch (e: Exception) {
            AppLog.warn("Couldn't show EUC World battery optimization settings; showing battery optimization settings for all apps instead")
            // Fallback to a generic battery optimization settings page
            batteryIntent.action = "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"
            // The generic list takes no package URI, so the data set for the first attempt is
            // cleared.
            batteryIntent.data = null
            startActivityForResult(batteryIntent, 0)
        }
    }

    override fun onStart() {
        super.onStart()

        Linkify.addLinks(binding.bodyText, Linkify.ALL)
        binding.bodyText.movementMethod = ClickableSpanTouchHandler.getInstance()

        binding.nextButton.setOnClickListener(this::openBatterySettings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as StartActivity
        AppLog.debug("Battery optimization wizard fragment created")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLog.debug("Battery optimization wizard fragment view created")
        _binding = WizardBatteryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
