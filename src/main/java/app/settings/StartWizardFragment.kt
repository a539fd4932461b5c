/*
 * Shows the first step of the start wizard: an info text with linkified content and a start button
 * that records the step as done in Settings and hands control to the activity's notifications
 * step.
 */
package app.settings

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import logging.AppLog
import app.text.ClickableSpanTouchHandler
import app.ui.binding.StartWizardBinding
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.activities.StartActivity

class StartWizardFragment : Fragment() {
    private var _binding: StartWizardBinding? = null
    private lateinit var activity: StartActivity

    private val binding get() = _binding!!

    private fun onStartClick(view: View) {
        // Stores 1 under wizard_start before asking StartActivity to continue.
        Settings.setInt("wizard_start", 1)

        activity.handleNotificationsStep()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart and turns web, email, phone and map patterns in the info text into
        // link spans; the custom movement method is set so that taps on those spans are handled.
        Linkify.addLinks(binding.infoText, Linkify.ALL)
        binding.infoText.movementMethod = ClickableSpanTouchHandler.getInstance()
        binding.startButton.setOnClickListener { v: View -> onStartClick(v) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as StartActivity
        AppLog.log("Start wizard fragment created")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLog.log("Start wizard fragment view created")
        _binding = StartWizardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
