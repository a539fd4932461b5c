/*
 * Final wizard step. Its single button stores the current time in milliseconds under "wizard_done"
 * and then asks StartActivity to launch the main activity. Body links are made clickable on each
 * start, and the binding exists only between onCreateView and onDestroyView.
 */
package app.settings

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.WizardDoneBinding
import logging.AppLog
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.activities.StartActivity
import app.text.ClickableSpanTouchHandler

class SummaryFragment : Fragment() {

    private var _binding: WizardDoneBinding? = null
    private val binding get() = _binding!!

    private lateinit var activity: StartActivity

    private fun finishWizard(v: View) {
        // Written before the launch call, so the value is already stored however
        // launchMainActivity proceeds.
        Settings.setLong("wizard_done", System.currentTimeMillis())
        activity.launchMainActivity()
    }

    override fun onStart() {
        super.onStart()

        Linkify.addLinks(binding.bodyText, Linkify.ALL)
        binding.bodyText.movementMethod = ClickableSpanTouchHandler.getInstance()

        binding.enterEucWorldButton.setOnClickListener(this::finishWizard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as StartActivity
        AppLog.debug("Summary wizard fragment created")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLog.debug("Summary wizard fragment view created")
        _binding = WizardDoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view. Any later read of binding
        // throws.
        _binding = null
    }
}
