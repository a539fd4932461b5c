/*
 * Lets the user request a password reset by email and reports the outcome. Submitting reads the
 * email field, locks orientation and shows an overlay, then calls EucWorldApi.resetPassword with a
 * callback that routes the integer status to onResetResult. Each outcome either sets a field
 * error, shows a dialog whose button hides the overlay again, or shows a success dialog whose
 * button swaps this fragment for SignInFragment. The view binding lives only between onCreateView
 * and onDestroyView, so code that may run after the view is gone reads _binding with safe calls.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.dialog.Dialogs
import logging.AppLog
import app.net.EucWorldApi
import app.ui.binding.ResetPasswordFragmentBinding
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.activities.StartActivity
import net.pelbetor.eucworld.api.response.ResetPasswordResponse

// Result codes passed to the password reset callback
private const val STATUS_NO_INTERNET = -2
private const val STATUS_OK = 0
private const val STATUS_INVALID_EMAIL = 8
private const val STATUS_NOT_ACTIVATED = 9

class ResetPasswordFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; it is null whenever the fragment has no
     * view.
     */
    private var _binding: ResetPasswordFragmentBinding? = null
    private lateinit var activity: StartActivity

    /**
     * Starts true and is cleared once onStart attaches the click and focus listeners, so they are
     * attached on the first onStart only.
     */
    private var listenersAttached = true

    /**
     * Throws if read while _binding is null, so use it only while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Reverses showProgress; the overlay update is skipped if the view is already destroyed, but
     * orientation is unlocked either way.
     */
    private fun hideProgress()
    {
        _binding?.overlay?.visibility = View.INVISIBLE
        activity.unlockOrientation()
    }

    private fun navigateToLogin(view: View) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        transaction.replace(R.id.container, SignInFragment())
        transaction.commit()
    }

    private fun onSubmitClick(view: View) {
        submitRequest()
    }

    private fun onEmailFocusChange(view: View, focused: Boolean) {
        // Any focus change, gained or lost, clears the error set for STATUS_INVALID_EMAIL.
        _binding?.emailLayout?.error = null
    }

    private fun submitRequest() {
        val email = binding.emailEdit.text.toString()

        // The overlay stays up until a result branch hides it; the success branch never hides it
        // and leaves through navigation instead.
        showProgress()
        EucWorldApi.resetPassword(email) {
            status: Int, response: ResetPasswordResponse? ->
            onResetResult(status, response)
        }
    }

    private fun onResetResult(status: Int, @Suppress("UNUSED_PARAMETER") response: ResetPasswordResponse?) {
        // For example, status 8 sets the inline invalid-email error and hides the overlay at once
        // with no dialog, while an unlisted status such as 5 falls to the unknown-error dialog.
        when(status)
        {
            STATUS_NO_INTERNET -> {
                Dialogs.showIconDialog(
                    activity, R.drawable.ic_no_internet_60dp, R.string.connectivity_error_message,
                    R.string.ok, null, delay = 15000, buttonListener = { v -> onNoInternetDismissed(v) })
            }
            STATUS_OK -> {
                Dialogs.showIconDialog(
                    activity, R.drawable.ic_mail_60dp, R.string.password_reset_request_sent,
                    R.string.ok, null, buttonListener = { v -> navigateToLoginAfterSent(v) })
            }
            STATUS_INVALID_EMAIL -> {
                _binding?.emailLayout?.error = getString(R.string.invalid_email)
                hideProgress()
            }
            STATUS_NOT_ACTIVATED -> {
                Dialogs.showIconDialog(
                    activity, R.drawable.ic_close_60dp, R.string.account_not_activated,
                    R.string.ok, null, delay = 15000, buttonListener = { v -> onAccountNotActivatedDismissed(v) })
            }
            else -> {
                Dialogs.showIconDialog(
                    activity, R.drawable.ic_close_60dp, R.string.unknown_error_message,
                    R.string.ok, null, delay = 15000, buttonListener = { v -> onUnknownErrorDismissed(v) })
            }
        }
    }

    private fun navigateToLoginAfterSent(view: View) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        transaction.replace(R.id.container, SignInFragment())
        transaction.commit()
    }

    private fun onAccountNotActivatedDismissed(v: View) {
        hideProgress()
    }

    private fun onNoInternetDismissed(view: View) {
        hideProgress()
    }

    private fun onUnknownErrorDismissed(view: View) {
        hideProgress()
    }

    private fun showProgress() {
        activity.lockOrientation()
        binding.overlay.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()

        if (listenersAttached) {
            binding.signInText.setOnClickListener { v: View -> navigateToLogin(v) }
            binding.resetPasswordButton.setOnClickListener { v: View -> onSubmitClick(v) }
            binding.emailEdit.setOnFocusChangeListener { view, focused ->
                onEmailFocusChange(
                    view,
                    focused
                )
            }
            listenersAttached = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast fails with ClassCastException if the host activity is not a StartActivity.
        activity = getActivity() as StartActivity
        AppLog.log("Reset password fragment created")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLog.log("Reset password fragment view created")

        _binding = ResetPasswordFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
