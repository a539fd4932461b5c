/*
 * Builds the KingSong-only dialogs for calibration, the wheel password, the speed-cap notice and
 * firmware updates, and turns confirmed input into commands on `BleService.getKingSongWheel()`.
 * Each dialog made with `AlertDialog.Builder` is shown the same way: add the window flag, call
 * `show()`, apply fullscreen, then clear the flag. The password dialog replaces its OK handler
 * after showing, so it can check the fields and stay open while any check fails.
 * `FirmwareListDialog` registers a broadcast receiver for update progress, requests the firmware
 * list once shown, downloads the chosen entry and passes the file to the wheel. Dismissing it
 * cancels pending delayed callbacks and unregisters the receiver.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import dialog.adapters.KingSongFirmwareAdapter as KingSongFirmwareListAdapter
import okhttp3.Headers
import app.net.EucWorldApi
import app.ride2.ContextInfo
import okhttp3.FormBody
import app.dialog.Dialogs as DialogUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import firmware.FirmwareRecovery
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.api.response.KingSongFirmwareListResponse
import net.pelbetor.eucworld.services.BleService

/**
 * All calibration- / password- and firmware-dialogs unique to KingSong wheels. These dialogs also trigger writing
 * commands to the wheel to actually carry out some of the settings.
 */
object KingSongDialogs {

    /**
     * Shows the dialog only while `WheelMonitor.isConnected()` is true; Start sends the calibrate
     * command through `startCalibration`, and Cancel only closes the dialog.
     */
    fun showCalibrationDialog(activity: Activity): Boolean {
        if (WheelMonitor.isConnected()) {
            val layoutInflater = activity.layoutInflater
            val calibrationView = layoutInflater.inflate(R.layout.ks_calibration, null)
            val calibrateDialog = AlertDialog.Builder(activity)
                    .setTitle(R.string.ks_calibration_title)
                    .setView(calibrationView)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.start, ::startCalibration)
                    .create()
            // Keep this order: the flag is added before `show()`, fullscreen is applied once the
            // window exists, and the flag is cleared last. The other builder-made dialogs here use
            // the same sequence.
            DialogUtils.addDialogWindowFlag(calibrateDialog)
            calibrateDialog.show()
            DialogUtils.applyFullscreenFlag(activity, calibrateDialog)
            DialogUtils.clearDialogWindowFlag(calibrateDialog)
        }
        // Returns true whether or not a dialog was shown; while disconnected nothing appears.
        return true
    }

    /**
     * The signature matches `DialogInterface.OnClickListener`, so it can be passed as
     * `::startCalibration`; both arguments are ignored.
     */
    private fun startCalibration(dialogInterface: DialogInterface, which: Int) {
        BleService.getKingSongWheel().calibrate()
    }


    /**
     * On the first call the disclaimer is shown, and OK opens the firmware list. On every later
     * call the list opens directly.
     */
    fun showFirmwareUpdateDisclaimer(activity: Activity, deviceType: String, bdAddr: String): Boolean {
        // if the user has already seen the disclaimer, just display the list of firmwares here
        if (Settings.getBoolean("firmware_update_disclaimer_shown", false)) {
            // Constructing the dialog also shows it, so the instance is not kept.
            FirmwareListDialog(activity, deviceType, bdAddr)
        } else {
            // The flag is stored before the user picks a button, so choosing "learn more" also
            // counts as seen, and the next call skips the disclaimer.
            Settings.setBoolean("firmware_update_disclaimer_shown", true)
            DialogUtils.showConfirmDialog(activity,
                    R.string.update_disclaimer_title,
                    R.string.update_disclaimer_text,
                    R.string.ok, R.string.learn_more,
                    DialogInterface.OnClickListener { dialog, which -> FirmwareListDialog(activity, deviceType, bdAddr) },
                    DialogInterface.OnClickListener { dialog, which ->
                        val url = ContextInfo.getBaseUrl() + "/blog/firmware-updates-in-a-nutshell?lang=" + Locale.getDefault().language
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    })
        }
        return true
    }

    /**
     * `dialogType` selects the mode: 1 changes the password, 2 clears it, and any other value sets
     * a new one.
     */
    fun showPasswordDialog(activity: Activity, dialogType: Int): Boolean {
        if (WheelMonitor.isConnected()) {
            val layoutInflater = activity.layoutInflater
            val passwordView = layoutInflater.inflate(R.layout.ks_password, null)
            val oldPasswordLayout = passwordView.findViewById<TextInputLayout>(R.id.oldPassword)!!
            val newPasswordLayout = passwordView.findViewById<TextInputLayout>(R.id.newPassword)!!
            val newPassword2Layout = passwordView.findViewById<TextInputLayout>(R.id.newPassword2)!!
            val oldPasswordText = passwordView.findViewById<TextInputEditText>(R.id.oldPasswordEdit)!!
            val newPasswordText = passwordView.findViewById<TextInputEditText>(R.id.newPasswordEdit)!!
            val newPassword2Text = passwordView.findViewById<TextInputEditText>(R.id.newPassword2Edit)!!

            val titleId: Int
            // Each branch assigns `titleId` and hides the fields its mode does not use.
            when (dialogType) {
                1 -> {
                    titleId = R.string.ks_password_change_title
                    // In change mode the keyboard's action moves from the old-password field to
                    // the new-password field.
                    oldPasswordText.imeOptions = EditorInfo.IME_ACTION_NEXT
                }
                2 -> {
                    titleId = R.string.ks_password_clear_title
                    // Clear mode keeps only the old-password field, which holds the current
                    // password.
                    newPasswordLayout.visibility = View.GONE
                    newPasswordText.visibility = View.GONE
                    newPassword2Layout.visibility = View.GONE
                    newPassword2Text.visibility = View.GONE
                }
                else -> {
                    titleId = R.string.ks_password_set_title
                    // Set mode hides the old-password field, because no current password is asked
                    // for.
                    oldPasswordLayout.visibility = View.GONE
                    oldPasswordText.visibility = View.GONE
                }
            }

            // clean up the validation errors displayed below the text field
            val cleanValidationErrorListener = View.OnFocusChangeListener { v, hasFocus ->
                oldPasswordLayout.error = null
                newPasswordLayout.error = null
                newPassword2Layout.error = null
            }
            oldPasswordText.onFocusChangeListener = cleanValidationErrorListener
            newPasswordText.onFocusChangeListener = cleanValidationErrorListener
            newPassword2Text.onFocusChangeListener = cleanValidationErrorListener

            val passwordDialog = AlertDialog.Builder(activity)
                    .setTitle(titleId)
                    .setView(passwordView)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, null).create()
            DialogUtils.addDialogWindowFlag(passwordDialog)
            passwordDialog.show()
            DialogUtils.applyFullscreenFlag(activity, passwordDialog)
            DialogUtils.clearDialogWindowFlag(passwordDialog)

            // Overriding the handler immediately after show is a workaround to prevent automatic dialog
            // close when we don't want this to happen (i.e. validation errors were displayed)
            val positiveButton = passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setOnClickListener(View.OnClickListener { v ->
                if (dialogType == 1) {
                    // `isNullOrBlank` also catches whitespace, so "    " (four spaces) reports
                    // empty instead of reaching the length check.
                    if (oldPasswordText.text.isNullOrBlank()) {
                        oldPasswordLayout.error = activity.resources.getString(R.string.error_old_password_is_empty)
                    } else if ((oldPasswordText.text?.length != 4) && (oldPasswordText.text?.length != 17)) {
                        oldPasswordLayout.error = activity.resources.getString(R.string.error_old_password_incorrect_length)
                    } else if (newPasswordText.text.isNullOrBlank()) {
                        newPasswordLayout.error = activity.resources.getString(R.string.error_new_password_is_empty)
                    } else if (newPasswordText.text.toString() != newPassword2Text.text.toString()) {
                        newPasswordLayout.error = activity.resources.getString(R.string.error_new_passwords_dont_match)
                        newPassword2Layout.error = activity.resources.getString(R.string.error_new_passwords_dont_match)
                    } else if (newPasswordText.text?.length != 4) {
                        newPasswordLayout.error = activity.resources.getString(R.string.error_password_incorrect_length_4)
                    } else {
                        // everything is fine; perform password change and simply close the dialog
                        BleService.getKingSongWheel().setPassword(newPasswordText.text.toString(), oldPasswordText.text.toString())
                        passwordDialog.dismiss()
                    }
                } else if (dialogType == 2) {
                    // Clear mode validates only the old-password field, using the same 4-or-17
                    // length rule as change mode.
                    if (oldPasswordText.text.isNullOrBlank()) {
                        oldPasswordLayout.error = activity.resources.getString(R.string.error_password_is_empty)
                    } else if (oldPasswordText.text?.length != 4 && oldPasswordText.text?.length != 17) {
                        oldPasswordLayout.error = activity.resources.getString(R.string.error_password_incorrect_length_4_17)
                    } else {
                        BleService.getKingSongWheel().clearPassword(oldPasswordText.text.toString())
                        passwordDialog.dismiss()
                    }
                } else {
                    // Set mode has no old password and passes only the new value to `setPassword`.
                    if (newPasswordText.text.isNullOrBlank()) {
                        newPasswordLayout.error = activity.resources.getString(R.string.error_password_is_empty)
                    } else if (newPasswordText.text.toString() != newPassword2Text.text.toString()) {
                        newPasswordLayout.error = activity.resources.getString(R.string.error_passwords_dont_match)
                        newPassword2Layout.error = activity.resources.getString(R.string.error_passwords_dont_match)
                    } else if (newPasswordText.text?.length != 4) {
                        newPasswordLayout.error = activity.resources.getString(R.string.error_password_incorrect_length_4)
                    } else {
                        BleService.getKingSongWheel().setPassword(newPasswordText.text.toString())
                        passwordDialog.dismiss()
                    }
                }
            })
        }
        return true
    }

    // Intentional no-op: the user just dismisses this dialog, nothing else is necessary here.
    @Suppress("UNUSED_PARAMETER")
    private fun onSpeedCapAcknowledged(dialogInterface: DialogInterface, which: Int) {
    }

    /**
     * Shown without a connection check; its only button closes the dialog through the no-op
     * handler.
     */
    fun showSpeedCapLiftedDialog(activity: Activity) {
        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.ks_speed_cap_lifted_title)
                .setMessage(R.string.ks_speed_cap_lifted_text)
                .setPositiveButton(R.string.ok, ::onSpeedCapAcknowledged)
                .create()
        DialogUtils.addDialogWindowFlag(dialog)
        dialog.show()
        DialogUtils.applyFullscreenFlag(activity, dialog)
        DialogUtils.clearDialogWindowFlag(dialog)
    }


    /**
     * Dialog displaying a list of firmwares for the selected wheel, loaded when the dialog is shown. The dialog is
     * automatically shown on instantiation. When closing the dialog, the external broadcast receiver added in
     * the constructor is automatically removed again.
     */
    class FirmwareListDialog(
        private val activity: Activity,
        private val deviceType: String,
        private val bdAddr: String
    ) {
        /**
         * Main-looper handler used for the delayed auto-dismiss; `unregisterOnDismiss` clears it
         * so no stale dismiss runs.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * These views and the dialog are assigned in `init`, from the inflated
         * `kingsong_firmware_list` layout.
         */
        private val dialog: AlertDialog
        private val list: ListView
        private val cancelButton: Button
        private val updateButton: Button
        private val overlay: ConstraintLayout
        private val progress: ProgressBar
        private val icon: ImageView
        private val status: TextView

        init {
            val broadcastReceiver = object : BroadcastReceiver() {
                @SuppressLint("StringFormatMatches")
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Each handled action updates the overlay; intents with a null or unhandled
                    // action leave the UI unchanged.
                    when (intent?.action) {
                        "net.pelbetor.eucworld.firmwareUpdateStarted" ->
                            status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.update_start), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        "net.pelbetor.eucworld.firmwareUpdateProgress" -> {
                            // Reads the progress as a float, defaulting to 0.0 when the extra is
                            // missing, and formats it into the `update_in_progress` string.
                            val progressValue = intent!!.getFloatExtra("firmwareUpdateProgress", 0.0f)
                            status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.update_in_progress, progressValue), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        }
                        "net.pelbetor.eucworld.firmwareUpdateError" -> {
                            // On error the spinner is replaced by a close icon and Cancel is
                            // relabelled OK. It still just dismisses, and the dialog also closes
                            // by itself after 10 seconds.
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_close_60dp)
                            icon.visibility = View.VISIBLE
                            status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.ks_update_error), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            cancelButton.setText(R.string.ok)
                            // `TimeUnit.SECONDS.toMillis(10)` gives 10000 ms. If the user closes
                            // the dialog earlier, the pending dismiss is removed in
                            // `unregisterOnDismiss`.
                            handler.postDelayed(
                                { dialog.dismiss() },
                                TimeUnit.SECONDS.toMillis(10)
                            )
                        }
                        "net.pelbetor.eucworld.firmwareUpdateFinished" -> {
                            // Success mirrors the error path, with a check icon and the done text,
                            // and the same 10-second auto-dismiss.
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_check_60dp)
                            icon.visibility = View.VISIBLE
                            status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.ks_update_done), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            cancelButton.setText(R.string.ok)
                            handler.postDelayed(
                                { dialog.dismiss() },
                                TimeUnit.SECONDS.toMillis(10)
                            )
                        }
                    }
                }
            }

            // make sure we know about updates that might happen in the background
            val filter = IntentFilter()
            filter.addAction("net.pelbetor.eucworld.firmwareUpdateStarted")
            filter.addAction("net.pelbetor.eucworld.firmwareUpdateProgress")
            filter.addAction("net.pelbetor.eucworld.firmwareUpdateFailed")
            filter.addAction("net.pelbetor.eucworld.firmwareUpdateError")
            filter.addAction("net.pelbetor.eucworld.firmwareUpdateFinished")

            // `RECEIVER_NOT_EXPORTED` means only broadcasts from this app reach the receiver. It
            // is registered on the activity, which is why `unregisterOnDismiss` unregisters it
            // through the activity.
            ContextCompat.registerReceiver(activity, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

            val layoutInflater = activity.layoutInflater
            val view = layoutInflater.inflate(R.layout.kingsong_firmware_list, null)
            dialog = AlertDialog.Builder(activity)
                    .setTitle(R.string.select_firmware)
                    .setView(view).create()
            // The list request starts only once the dialog is visible, not at construction.
            dialog.setOnShowListener { dialogInterface -> loadFirmwareList(dialogInterface) }
            // Dismissal is the only place the receiver is unregistered, so every close path
            // (Cancel, OK after an update, auto-dismiss) must go through `dismiss()`.
            dialog.setOnDismissListener { dialogInterface -> unregisterOnDismiss(broadcastReceiver, dialogInterface) }
            list = view.findViewById(R.id.list)!!
            // Selecting a row enables Update and binds it to that row's position.
            list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onFirmwareItemSelected(parent, view, position, id) }
            list.adapter = KingSongFirmwareListAdapter(activity)
            cancelButton = view.findViewById(R.id.cancel)!!
            cancelButton.setOnClickListener { view -> onCancelClicked(view) }
            updateButton = view.findViewById(R.id.update)!!
            overlay = view.findViewById(R.id.overlay)!!
            progress = view.findViewById(R.id.progress)!!
            icon = view.findViewById(R.id.icon)!!
            status = view.findViewById(R.id.status)!!
            // prevent inadvertent aborts by users by disabling cancel-on-touch
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            DialogUtils.addDialogWindowFlag(dialog)
            dialog.show()
            DialogUtils.applyFullscreenFlag(activity, dialog)
            DialogUtils.clearDialogWindowFlag(dialog)
        }

        /**
         * Posts `make`, `action=list`, the device type, wheel address and language code. The async
         * result arrives in `onFirmwareListResult`.
         */
        private fun loadFirmwareList(dialogInterface: DialogInterface) {
            val bodyBuilder = FormBody.Builder()
                    .add("make", "kingsong")
                    .add("action", "list")
                    .add("name", deviceType)
                    .add("bdAddr", bdAddr)
                    .add("lang", Locale.getDefault().language)
            EucWorldApi.postAsync("firmwareUpdate", bodyBuilder.build(),
                    KingSongFirmwareListResponse::class.java, EucWorldApi.Callback { code, response -> onFirmwareListResult(code, response) })
        }

        /**
         * A null token makes `removeCallbacksAndMessages` drop every pending post, including any
         * 10-second auto-dismiss.
         */
        private fun unregisterOnDismiss(broadcastReceiver: BroadcastReceiver, dialogInterface: DialogInterface) {
            handler.removeCallbacksAndMessages(null)
            activity.unregisterReceiver(broadcastReceiver)
        }

        /**
         * Switches from the list to the overlay with a downloading message, then fetches the
         * firmware for the given id.
         */
        private fun downloadFirmware(id: Int) {
            status.text = activity.resources.getString(R.string.downloading_firmware)
            list.visibility = View.INVISIBLE
            overlay.visibility = View.VISIBLE
            // The firmware and metadata file names include the wheel address, so each wheel has
            // its own pair in the app's files directory.
            val firmwareFile = File(activity.filesDir, "firmware_kingsong_$bdAddr.bin")
            val metadataFile = File(activity.filesDir, "firmware_kingsong_$bdAddr.metadata")

            val bodyBuilder = FormBody.Builder()
                    .add("make", "kingsong")
                    .add("action", "get")
                    .add("id", id.toString())
            val body = bodyBuilder.build()
            EucWorldApi.downloadFileAsync("api/firmwareUpdate",
                    { code, file, headers -> onDownloadResult(metadataFile, code, file, headers) },
                    firmwareFile, body = body)
        }

        /**
         * Code 0 means success. The metadata from the response headers is saved before the file
         * goes to the wheel, and further status arrives through the broadcast receiver.
         */
        private fun onDownloadResult(metadataFile: File, code: Int, file: File?, headers: Headers?) {
            if (code == 0) {
                updateButton.visibility = View.GONE
                // During the update the cancel button reads "hide" but still dismisses the dialog.
                cancelButton.text = activity.resources.getString(R.string.hide)
                FirmwareRecovery.saveMetadataFromHeaders(bdAddr, "kingsong", headers, metadataFile)
                BleService.getKingSongWheel().updateFirmware(file)
            } else {
                // On failure the overlay stays up with a no-internet icon and an error message;
                // the list is not shown again.
                progress.visibility = View.INVISIBLE
                icon.setImageResource(R.drawable.ic_no_internet_60dp)
                icon.visibility = View.VISIBLE
                status.text = activity.resources.getString(R.string.error_downloading_firmware)
            }
        }

        /**
         * Three outcomes: a non-empty list fills the adapter and reveals the list with the Update
         * button; a successful but empty or null result shows a close icon; a non-zero code shows
         * the no-internet icon.
         */
        private fun onFirmwareListResult(code: Int, response: KingSongFirmwareListResponse?) {
            if (code == 0) {
                // A null `data` counts as size 0, so it takes the empty-list branch.
                if (response != null && (response.data?.size ?: 0) > 0) {
                    val adapter = list.adapter as KingSongFirmwareListAdapter
                    adapter.addFirmwares(response)
                    overlay.visibility = View.GONE
                    updateButton.visibility = View.VISIBLE
                } else {
                    progress.visibility = View.INVISIBLE
                    icon.setImageResource(R.drawable.ic_close_60dp)
                    icon.visibility = View.VISIBLE
                    status.text = activity.resources.getString(R.string.firmware_list_empty)
                }
            } else {
                progress.visibility = View.INVISIBLE
                icon.setImageResource(R.drawable.ic_no_internet_60dp)
                icon.visibility = View.VISIBLE
                status.text = activity.resources.getString(R.string.error_loading_firmware_list)
            }
        }

        /**
         * Each selection replaces the Update listener, so the most recently tapped row is the one
         * downloaded.
         */
        private fun onFirmwareItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            updateButton.isEnabled = true
            updateButton.setOnClickListener { view -> onUpdateClicked(position, view) }
        }

        /**
         * The title changes to the update title before the download starts, and the adapter maps
         * the stored position to a firmware id.
         */
        private fun onUpdateClicked(position: Int, view: View) {
            dialog.setTitle(R.string.ks_firmware_update_title)
            val adapter = list.adapter as KingSongFirmwareListAdapter
            downloadFirmware(adapter.getFirmware(position).id)
        }

        /**
         * Dismissing here runs the dismiss listener, which stops pending callbacks and unregisters
         * the receiver.
         */
        private fun onCancelClicked(view: View) {
            dialog.dismiss()
        }
    }

}
