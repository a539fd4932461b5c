/*
 * Runs the sign-in screen. signIn reads the trimmed email and password, locks orientation, raises
 * a loading overlay and passes the request to EucWorldApi, whose callback lands in onSignInResult.
 * Each result code either moves on through the activity or shows an icon dialog, and the dialog's
 * dismiss handler then lowers the overlay through hideLoading. Two text links replace this
 * fragment in the activity's container with the sign-up or reset-password fragment.
 */
package app.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.binding.SignInFragmentBinding
import app.dialog.Dialogs
import logging.AppLog
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.activities.StartActivity
import net.pelbetor.eucworld.api.response.SignInResponse
import app.net.EucWorldApi

class SignInFragment : Fragment() {

    private var _binding: SignInFragmentBinding? = null
    private val binding get() = _binding!!

    private lateinit var activity: StartActivity

    // Listeners are attached only on the first start
    private var firstLoad = true

    private fun hideLoading() {
        // Reads _binding because this can run from a dialog handler after onDestroyView. In that
        // case the overlay update is skipped, but the orientation is still unlocked.
        _binding?.overlay?.visibility = View.INVISIBLE
        // Pairs with the lockOrientation call in showLoading.
        activity.unlockOrientation()
    }

    private fun openCreateAccount(v: View) {
        // No back stack entry is added, so this fragment is replaced outright while the slide
        // animations play on the incoming and outgoing views.
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.container, SignUpFragment())
            .commit()
    }

    private fun openResetPassword(v: View) {
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.container, ResetPasswordFragment())
            .commit()
    }

    private fun onSignInClick(v: View) {
        signIn()
    }

    private fun onEmailFocusChanged(v: View, hasFocus: Boolean) {
        // Any focus change, gained or lost, clears the error that a code 8 result placed on this
        // field.
        _binding?.emailLayout?.error = null
    }

    private fun onPasswordFocusChanged(v: View, hasFocus: Boolean) {
        _binding?.passwordLayout?.error = null
    }

    private fun onPasswordEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action submits. Returning true consumes it, while returning false leaves
        // every other action to its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            signIn()
            return true
        }
        return false
    }

    private fun showLoading() {
        // lockOrientation runs before the overlay shows; hideLoading undoes both in reverse order.
        activity.lockOrientation()

        binding.overlay.visibility = View.VISIBLE
    }

    private fun signIn() {
        val email = binding.emailEdit.text.toString().trim()
        // The password is trimmed like the email, so leading or trailing spaces typed in it are
        // not sent.
        val password = binding.passwordEdit.text.toString().trim()

        showLoading()
        EucWorldApi.signIn(email, password) { resultStatus: Int, response: SignInResponse? ->
            this.onSignInResult(resultStatus, response)
        }
    }

    private fun onSignInResult(resultStatus: Int, response: SignInResponse?) {
        // Branches on the callback's status. 0 hands control to decideStartDestination and leaves
        // the overlay up. -2, 8 and any unlisted code show a dialog and wait for its dismiss
        // handler to hide the overlay. 9 also hides the overlay right away.
        when {
            resultStatus == -2 -> {
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_no_internet_60dp,
                    R.string.connectivity_error_message,
                    R.string.ok,
                    null,
                    this::dismissNoInternetDialog,
                    delay = 15000L
                )
            }
            resultStatus == 0 -> {
                activity.decideStartDestination()
            }
            resultStatus == 8 -> {
                // Marks both fields with an error, and each field's focus listener clears its own
                // error again.
                _binding?.let {
                    it.emailLayout.error = getString(R.string.verify_email)
                    it.passwordLayout.error = getString(R.string.verify_password)
                }

                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_close_60dp,
                    R.string.sign_in_failed,
                    R.string.ok,
                    null,
                    this::dismissSignInFailedDialog,
                    delay = 15000L
                )
            }
            resultStatus == 9 -> {
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_close_60dp,
                    R.string.account_not_activated,
                    R.string.ok,
                    null,
                    this::dismissAccountNotActivatedDialog,
                    delay = 15000L
                )
                // This branch lowers the overlay immediately, so when the dismiss handler later
                // calls hideLoading, the overlay is already hidden.
                hideLoading()
            }
            else -> {
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_close_60dp,
                    R.string.unknown_error_message,
                    R.string.ok,
                    null,
                    this::dismissUnknownErrorDialog,
                    delay = 15000L
                )
            }
        }
    }

    /**
     * All four dismiss handlers end the loading state in the same way, and each is bound to one of
     * the dialogs above.
     */
    private fun dismissNoInternetDialog(v: View) {
        hideLoading()
    }

    private fun dismissUnknownErrorDialog(v: View) {
        hideLoading()
    }

    private fun dismissSignInFailedDialog(v: View) {
        hideLoading()
    }

    private fun dismissAccountNotActivatedDialog(v: View) {
        hideLoading()
    }

    override fun onStart() {
        super.onStart()

        if (firstLoad) {
            binding.signUpText.setOnClickListener(this::openCreateAccount)
            binding.forgotPasswordText.setOnClickListener(this::openResetPassword)
            binding.signInButton.setOnClickListener(this::onSignInClick)
            binding.emailEdit.onFocusChangeListener =
                View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                    this.onEmailFocusChanged(v, hasFocus)
                }
            binding.passwordEdit.onFocusChangeListener =
                View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                    this.onPasswordFocusChanged(v, hasFocus)
                }
            binding.passwordEdit.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
                this.onPasswordEditorAction(v, actionId, event)
            }

            // Cleared after wiring, so later starts of the same view skip attaching the listeners
            // again.
            firstLoad = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as StartActivity
        AppLog.debug("Sign in fragment created")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLog.debug("Sign in fragment view created")
        _binding = SignInFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
