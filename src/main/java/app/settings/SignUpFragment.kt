/*
 * Collects a username, e-mail and password, sends them to EucWorldApi.signUp and reacts to the
 * numeric result code that comes back. While a request is in flight, an overlay covers the form
 * and the activity's orientation is locked. Error paths hide the overlay either at once or when
 * their dialog button is clicked. Success instead passes control to the activity's
 * start-destination logic. Field errors appear on the matching input layouts and are cleared when
 * that field's focus changes.
 */
package app.settings

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.SignUpFragmentBinding
import app.dialog.Dialogs
import logging.AppLog
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.activities.StartActivity
import net.pelbetor.eucworld.api.response.SignUpResponse
import app.text.ClickableSpanTouchHandler
import app.net.EucWorldApi

class SignUpFragment : Fragment() {
    private lateinit var activity: StartActivity
    private var _binding: SignUpFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Becomes false after the first onStart, so the listeners below are attached once per fragment
     * instance rather than on every start.
     */
    private var listenersPending = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as StartActivity
        AppLog.log("Sign up fragment created")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.log("Sign up fragment view created")
        _binding = SignUpFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (listenersPending) {
            binding.signInText.setOnClickListener(this::onLoginClick)
            Linkify.addLinks(binding.signUpDisclaimerText, Linkify.ALL)
            binding.signUpDisclaimerText.movementMethod = ClickableSpanTouchHandler.getInstance()
            binding.signUpButton.setOnClickListener(this::onSignUpClick)
            // Focus moving either into or out of a field clears that field's error, because
            // hasFocus is never read.
            binding.usernameEdit.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus -> onUsernameFocusChange(view, hasFocus) }
            binding.emailEdit.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus -> onEmailFocusChange(view, hasFocus) }
            binding.passwordEdit.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus -> onPasswordFocusChange(view, hasFocus) }
            listenersPending = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showProgress() {
        // Orientation stays locked until hideProgress unlocks it again.
        activity.lockOrientation()
        binding.overlay.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        // The safe calls let this run after the view is gone, for example when a dialog is
        // dismissed late; orientation is unlocked either way.
        _binding?.overlay?.visibility = View.INVISIBLE
        activity.unlockOrientation()
    }

    private fun onLoginClick(view: View) {
        // Replaces the container's content with a new SignInFragment using slide animations; no
        // back-stack entry is added here.
        activity.supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
            replace(R.id.container, SignInFragment())
            commit()
        }
    }

    private fun onSignUpClick(view: View) {
        submitSignUp()
    }

    private fun onUsernameFocusChange(view: View, hasFocus: Boolean) {
        _binding?.usernameLayout?.error = null
    }

    private fun onEmailFocusChange(view: View, hasFocus: Boolean) {
        _binding?.emailLayout?.error = null
    }

    private fun onPasswordFocusChange(view: View, hasFocus: Boolean) {
        _binding?.passwordLayout?.error = null
    }

    private fun submitSignUp() {
        // All three inputs are trimmed, the password included, so " secret " is sent as "secret".
        // The overlay goes up before the request, and the result is routed to
        // handleSignUpResponse.
        val username = binding.usernameEdit.text.toString().trim()
        val email = binding.emailEdit.text.toString().trim()
        val password = binding.passwordEdit.text.toString().trim()
        showProgress()
        EucWorldApi.signUp(username, email, password) { code: Int, response: SignUpResponse? -> handleSignUpResponse(code, response) }
    }

    /**
     * Codes that show a dialog leave the overlay up until the dialog's button handler calls
     * hideProgress. Codes 13, 7 and 4 only mark a field and hide it at once. Any code not listed,
     * such as 9, gets the unknown-error dialog. Field errors use safe calls because the view can
     * be destroyed before the callback arrives.
     */
    private fun handleSignUpResponse(code: Int, response: SignUpResponse?) {
        when (code) {
            // success
            0 -> {
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_mail_60dp, R.string.confirm_your_email,
                    R.string.ok, null,
                    this::onConfirmEmailClick, delay = 15_000,
                )
            }

            // connectivity error
            -2 -> {
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_no_internet_60dp, R.string.connectivity_error_message,
                    R.string.ok, null,
                    this::onConnectivityRetryClick, delay = 15_000,
                )
            }

            // password too short
            5 -> {
                _binding?.passwordLayout?.error = getString(R.string.password_too_short)
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_close_60dp, R.string.password_too_short_message,
                    R.string.ok, null,
                    this::onPasswordTooShortClick, delay = 15_000,
                )
            }

            // password too weak
            6 -> {
                _binding?.passwordLayout?.error = getString(R.string.password_too_weak)
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_close_60dp, R.string.password_too_weak_message,
                    R.string.ok, null,
                    this::onPasswordTooWeakClick, delay = 15_000,
                )
            }

            // username too short
            14 -> {
                _binding?.usernameLayout?.error = getString(R.string.username_too_short)
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_close_60dp, R.string.username_too_short_message,
                    R.string.ok, null,
                    this::onUsernameTooShortClick, delay = 15_000,
                )
            }

            // username in use
            13 -> {
                // These three cases show no dialog, so the overlay is removed right here.
                _binding?.usernameLayout?.error = getString(R.string.username_in_use)
                hideProgress()
            }

            // user with this e-mail exists
            7 -> {
                _binding?.emailLayout?.error = getString(R.string.user_exists)
                hideProgress()
            }
            // invalid e-mail
            4 -> {
                _binding?.emailLayout?.error = getString(R.string.invalid_email)
                hideProgress()
            }
            else -> {
                Dialogs.showIconDialog(
                    activity,
                    R.drawable.ic_close_60dp, R.string.unknown_error_message,
                    R.string.ok, null,
                    this::onUnknownErrorClick, delay = 15_000,
                )
            }
        }
    }

    /**
     * Each error dialog button only removes the overlay and unlocks orientation, and the entered
     * values stay in place for correction.
     */
    private fun onConnectivityRetryClick(view: View) {
        hideProgress()
    }

    private fun onUnknownErrorClick(view: View) {
        hideProgress()
    }

    /**
     * On success the overlay stays shown and orientation stays locked from this fragment's side;
     * the activity decides what comes next.
     */
    private fun onConfirmEmailClick(view: View) {
        activity.decideStartDestination()
    }

    private fun onPasswordTooShortClick(view: View) {
        hideProgress()
    }

    private fun onPasswordTooWeakClick(view: View) {
        hideProgress()
    }

    private fun onUsernameTooShortClick(view: View) {
        hideProgress()
    }
}
