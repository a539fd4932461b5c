/*
 * Shows the storage-permission wizard page through view binding and passes its two buttons to
 * StartActivity. The binding exists only between onCreateView and onDestroyView.
 */
package fragments

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.text.ClickableSpanTouchHandler
import app.ui.binding.WizardExternalStorageBinding
import logging.AppLog
import net.pelbetor.eucworld.activities.StartActivity

/**
 * Wizard step that explains the storage permission; Next asks for it, Skip moves on without it.
 */
class StoragePermissionFragment : Fragment() {
    private var _binding: WizardExternalStorageBinding? = null
    /**
     * Throws if read outside that span, for example after onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var activity: StartActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires StartActivity as the host; any other activity fails this cast.
        activity = getActivity() as StartActivity
        AppLog.debug("Storage permission wizard fragment created")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = WizardExternalStorageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Turns web addresses, emails, phone numbers and similar text in the body into link spans.
        // The movement method set next lets taps reach those spans.
        Linkify.addLinks(binding.bodyText, Linkify.ALL)
        binding.bodyText.movementMethod = ClickableSpanTouchHandler.getInstance()
        binding.nextButton.setOnClickListener { activity.checkStoragePermission(false) }
        binding.skipButton.setOnClickListener { activity.onPermissionStepSkipped() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy through the binding.
        _binding = null
    }
}
