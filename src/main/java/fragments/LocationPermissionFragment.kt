/*
 * Shows the location-permission wizard page and passes the Next tap to StartActivity, which makes
 * the actual request.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import logging.AppLog
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.activities.StartActivity

/**
 * Wizard step that explains the location permission before StartActivity asks for it.
 */
class LocationPermissionFragment : Fragment() {
    private lateinit var activity: StartActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws a ClassCastException if any other activity hosts this fragment.
        activity = getActivity() as StartActivity
        AppLog.debug("Location permission wizard fragment created")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wizard_location, container, false)

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the view exists. A layout with no view of that id gets no handler
        // and no error.
        requireView().findViewById<View>(R.id.next)?.setOnClickListener { activity.requestLocationPermission() }
    }
}
