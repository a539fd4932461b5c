/*
 * Shows a wizard step whose two buttons both record a choice in Settings and then ask the hosting
 * StartActivity for the next screen. Skip stores 0 under "wizard_basic_settings", while Next
 * stores 1 there plus the state of the three switches. The view binding exists only between
 * onCreateView and onDestroyView, and onStart wires the links and buttons on that live binding.
 */
package app.settings

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.WizardBasicSettingsBinding
import logging.AppLog
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.activities.StartActivity
import app.text.ClickableSpanTouchHandler

class BasicSettingsFragment : Fragment() {

    private var _binding: WizardBasicSettingsBinding? = null
    /**
     * Non-null view of _binding that throws if read before onCreateView or after onDestroyView, so
     * only code running inside that window may use it.
     */
    private val binding get() = _binding!!

    private lateinit var activity: StartActivity

    private fun skipSettings(v: View) {
        Settings.setInt("wizard_basic_settings", 0)
        activity.showNextScreen()
    }

    private fun saveBasicSettings(v: View) {
        Settings.setInt("wizard_basic_settings", 1)

        Settings.setBoolean("use_mi", binding.useMiSwitch.isChecked)
        Settings.setBoolean("use_f", binding.useFSwitch.isChecked)
        Settings.setBoolean("use_ft", binding.useFtSwitch.isChecked)
        activity.showNextScreen()
    }

    override fun onStart() {
        super.onStart()

        Linkify.addLinks(binding.bodyText, Linkify.ALL)
        binding.bodyText.movementMethod = ClickableSpanTouchHandler.getInstance()

        binding.skipButton.setOnClickListener(this::skipSettings)
        binding.nextButton.setOnClickListener(this::saveBasicSettings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires StartActivity as the host, because the cast throws for any other activity.
        activity = getActivity() as StartActivity
        AppLog.debug("Basic settings wizard fragment created")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLog.debug("Basic settings wizard fragment view created")
        _binding = WizardBasicSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
