/*
 * Wizard step that presents linked body text and a Next button. Pressing Next hands the Bluetooth
 * permission check to the hosting StartActivity, and this fragment writes no setting itself. The
 * activity reference is taken in onCreate, before any click can arrive, and the binding is used
 * only while the view exists.
 */
package app.settings

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.WizardBluetoothBinding
import logging.AppLog
import net.pelbetor.eucworld.activities.StartActivity
import app.text.ClickableSpanTouchHandler

class BluetoothFragment : Fragment() {

    private var _binding: WizardBluetoothBinding? = null
    private val binding get() = _binding!!

    private lateinit var activity: StartActivity

    private fun openBluetoothSettings(v: View) {
        activity.checkBluetoothPermission()
    }

    override fun onStart() {
        super.onStart()

        Linkify.addLinks(binding.bodyText, Linkify.ALL)
        binding.bodyText.movementMethod = ClickableSpanTouchHandler.getInstance()

        binding.nextButton.setOnClickListener(this::openBluetoothSettings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires StartActivity as the host, because any other activity makes this cast throw
        // when the fragment is created.
        activity = getActivity() as StartActivity
        AppLog.debug("Bluetooth wizard fragment created")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLog.debug("Bluetooth wizard fragment view created")
        _binding = WizardBluetoothBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
