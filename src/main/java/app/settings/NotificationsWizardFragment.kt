/*
 * Shows the notifications step of the StartActivity flow. It turns the explanatory text into
 * tappable links, and its button records the step and asks the activity to check notification
 * permission.
 */
package app.settings

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentNotificationsBinding
import logging.AppLog
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.activities.StartActivity
import app.text.ClickableSpanTouchHandler

class NotificationsWizardFragment : Fragment() {
    private lateinit  var activity: StartActivity
    private var _binding: FragmentNotificationsBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a StartActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = getActivity() as StartActivity
        AppLog.log("Notifications wizard fragment created")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.log("Notifications wizard fragment view created")
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Links are detected and made tappable again on every start, working on the current
        // binding's text view.
        Linkify.addLinks(binding.notificationsText, Linkify.ALL)
        binding.notificationsText.movementMethod = ClickableSpanTouchHandler.getInstance()
        binding.enableButton.setOnClickListener(this::onEnableNotificationsClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onEnableNotificationsClick(view: View) {
        // The wizard_notifications flag is stored as 1 before the activity starts its permission
        // check.
        Settings.putInt("wizard_notifications", 1)
        activity.checkNotificationPermission()
    }
}
