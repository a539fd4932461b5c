/*
 * Builds the wheel dialogs for calibration, firmware update, restart notice and model selection,
 * all shown on the given Activity. The firmware flow starts in showFirmwareUpdate, which puts a
 * one-time disclaimer in front of FirmwareUpdateDialog. That dialog registers a broadcast
 * receiver, asks EucWorldApi for a firmware list when shown, then downloads the chosen file and
 * passes it to the wheel from BleService to flash. Progress broadcasts then drive its status views
 * until it is dismissed, which removes the receiver and pending callbacks. Every dialog here is
 * non-cancelable and goes through the same add-flag, show, apply-fullscreen, clear-flag sequence
 * of DialogUtils.
 */
package app.dialog

import dialog.adapters.GotwayFirmwareListAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.preference.Preference
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.net.EucWorldApi
import app.ride2.ContextInfo
import app.dialog.Dialogs as DialogUtils
import firmware.FirmwareRecovery
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.api.response.GotwayFirmwareListResponse
import net.pelbetor.eucworld.dialogs.adapters.EucListAdapter
import net.pelbetor.eucworld.services.BleService
import okhttp3.FormBody

object FirmwareDialogs {
    /**
     * Shows the calibration prompt only when WheelMonitor reports the wheel ready, and shows
     * nothing otherwise. It returns true either way, so the result does not tell callers whether a
     * dialog appeared. Only the Start button calls runCalibration; Cancel just dismisses.
     */
    @JvmStatic
    fun showCalibrationDialog(activity: Activity): Boolean {
        if (WheelMonitor.isWheelReady()) {
            val inflater = activity.layoutInflater
            val layout = inflater.inflate(R.layout.gw_calibration, null)
            val alertDialog = AlertDialog.Builder(activity).setTitle(R.string.gw_calibration_title).setView(layout).setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(R.string.start) { dialog, _ ->
                BleService.getGotwayWheel().runCalibration()
                dialog.dismiss()
            }.create()
            // Back press and outside taps are disabled, so the user must choose Start or Cancel
            // explicitly.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            // The window flag is added before show() and cleared only after applyFullscreenFlag;
            // every dialog in this object keeps this order.
            DialogUtils.addDialogWindowFlag(alertDialog)
            alertDialog.show()
            DialogUtils.applyFullscreenFlag(activity, alertDialog)
            DialogUtils.clearDialogWindowFlag(alertDialog)
        }
        return true
    }

    /**
     * The first call ever finds the flag false and shows the disclaimer; later calls open the
     * update dialog directly. The flag is stored before the user answers, so leaving the
     * disclaimer without choosing still skips it next time. A null hwVersion becomes the channel
     * "GW". Always returns true.
     */
    @JvmStatic
    fun showFirmwareUpdate(activity: Activity, name: String, bdAddr: String, hwVersion: String?): Boolean {
        if (Settings.getBoolean("firmware_update_disclaimer_shown", false)) {
            FirmwareUpdateDialog(activity, name, bdAddr, hwVersion ?: "GW")
        } else {
            Settings.putBoolean("firmware_update_disclaimer_shown", true)
            // OK opens the update dialog; "learn more" opens the web page only and does not open
            // the dialog.
            DialogUtils.showConfirmDialog(activity, R.string.update_disclaimer_title, R.string.update_disclaimer_text, R.string.ok, R.string.learn_more, { _, _ ->
                FirmwareUpdateDialog(activity, name, bdAddr, hwVersion ?: "GW")
            }, { _, _ ->
                val url = "${ContextInfo.getWebsiteUrl()}/blog/firmware-updates-in-a-nutshell?lang=${Locale.getDefault().language}"
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            })
        }
        return true
    }

    /**
     * Constructing an instance is enough, because init builds, wires and shows the dialog. channel
     * is sent with both the list and get requests and decides whether the disclaimer is visible.
     */
    class FirmwareUpdateDialog(private val activity: Activity, private val name: String, private val bdAddr: String, private val channel: String) {
        /**
         * Used only for the delayed auto-dismiss; it is cleared in the dismiss listener so a
         * queued dismiss does not fire after the user closed the dialog.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())
        private val dialog: AlertDialog
        private val list: ListView
        private val cancelButton: Button
        private val updateButton: Button
        private val overlay: ConstraintLayout
        private val progress: ProgressBar
        private val icon: ImageView
        private val status: TextView
        private val disclaimer: View

        init {
            // The receiver reads view fields that are assigned later in this init. It is
            // registered without a handler, so onReceive runs on the main thread and cannot run
            // before init returns on that thread.
            val broadcastReceiver = object : BroadcastReceiver() {
                @SuppressLint("StringFormatMatches")
                override fun onReceive(context: Context?, intent: Intent?) {
                    when (intent?.action) {
                        "net.pelbetor.eucworld.firmwareUpdateStarted" -> {
                            val text = activity.resources.getString(R.string.update_start)
                            status.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        }
                        "net.pelbetor.eucworld.firmwareUpdateProgress" -> {
                            // The progress float defaults to 0.0 when the extra is missing and is
                            // passed as the format argument of update_in_progress.
                            val progressVal = intent.getFloatExtra("firmwareUpdateProgress", 0.0f)
                            val text = activity.resources.getString(R.string.update_in_progress, progressVal)
                            status.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        }
                        "net.pelbetor.eucworld.firmwareUpdateFinished" -> {
                            // The finished and error branches differ only in icon and text. Both
                            // relabel Cancel as OK and dismiss the dialog after 10 s (10 000 ms)
                            // unless the user closes it first.
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_check_60dp)
                            icon.visibility = View.VISIBLE
                            status.setText(HtmlCompat.fromHtml(activity.resources.getString(R.string.gw_update_done), HtmlCompat.FROM_HTML_MODE_LEGACY))
                            cancelButton.setText(R.string.ok)
                            handler.postDelayed({ dialog.dismiss() }, TimeUnit.SECONDS.toMillis(10L))
                        }
                        "net.pelbetor.eucworld.firmwareUpdateError" -> {
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_close_60dp)
                            icon.visibility = View.VISIBLE
                            status.setText(HtmlCompat.fromHtml(activity.resources.getString(R.string.gw_update_error), HtmlCompat.FROM_HTML_MODE_LEGACY))
                            cancelButton.setText(R.string.ok)
                            handler.postDelayed({ dialog.dismiss() }, TimeUnit.SECONDS.toMillis(10L))
                        }
                    }
                }
            }
            val intentFilter = IntentFilter().apply {
                addAction("net.pelbetor.eucworld.firmwareUpdateStarted")
                addAction("net.pelbetor.eucworld.firmwareUpdateProgress")
                addAction("net.pelbetor.eucworld.firmwareUpdateFailed")
                addAction("net.pelbetor.eucworld.firmwareUpdateError")
                addAction("net.pelbetor.eucworld.firmwareUpdateFinished")
            }
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. The receiver is
            // registered on the activity and unregistered only in the dismiss listener, so each
            // dialog must be dismissed to release it.
            ContextCompat.registerReceiver(activity, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            val inflater = activity.layoutInflater
            val layout = inflater.inflate(R.layout.gotway_firmware_list, null)
            dialog = AlertDialog.Builder(activity).setTitle(R.string.select_firmware).setView(layout).create()
            // Runs on each show. It posts make=gotway, action=list, name and channel. Code 0 means
            // the request succeeded. A null response or null data counts as size 0, which shows
            // the close icon and the empty-list text. Any other code shows the no-internet icon
            // instead.
            dialog.setOnShowListener {
                EucWorldApi.postAsync("firmwareUpdate", FormBody.Builder().add("make", "gotway").add("action", "list").add("name", name).add("channel", channel).build(), GotwayFirmwareListResponse::class.java, EucWorldApi.Callback { code, response ->
                    if (code == 0) {
                        val size = response?.data?.size ?: 0
                        if (size > 0) {
                            (list.adapter as GotwayFirmwareListAdapter).addResponse(response!!)
                            overlay.visibility = View.GONE
                            updateButton.visibility = View.VISIBLE
                            // The disclaimer is hidden only for channel "GW". A null hwVersion
                            // becomes "GW" and hides it; any other hardware version string shows
                            // it.
                            disclaimer.visibility = if (channel == "GW") View.GONE else View.VISIBLE
                        } else {
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_close_60dp)
                            icon.visibility = View.VISIBLE
                            status.setText(activity.resources.getString(R.string.firmware_list_empty))
                        }
                    } else {
                        progress.visibility = View.INVISIBLE
                        icon.setImageResource(R.drawable.ic_no_internet_60dp)
                        icon.visibility = View.VISIBLE
                        status.setText(activity.resources.getString(R.string.error_loading_firmware_list))
                    }
                })
            }
            // Every dismissal path (Cancel, Hide, OK or the 10 s timer) ends here, removing all
            // queued handler callbacks and the receiver.
            dialog.setOnDismissListener {
                handler.removeCallbacksAndMessages(null)
                activity.unregisterReceiver(broadcastReceiver)
            }
            list = layout.findViewById(R.id.list)!!
            // Each tap replaces the update button's listener with one capturing that position, so
            // the last tapped row is the one downloaded.
            list.setOnItemClickListener { _, _, position, _ ->
                updateButton.isEnabled = true
                updateButton.setOnClickListener {
                    disclaimer.visibility = View.GONE
                    dialog.setTitle(R.string.ks_firmware_update_title)
                    // The per-device setting, default false, is applied to the wheel before the
                    // download starts.
                    BleService.getGotwayWheel().setHighTransferRate(Settings.getDeviceBoolean(bdAddr, "gw_firmware_high_transfer_rate", false))
                    val id = (list.adapter as GotwayFirmwareListAdapter).getFirmware(position).id
                    downloadFirmware(id, (list.adapter as GotwayFirmwareListAdapter).getFirmware(position).name)
                }
            }
            list.adapter = GotwayFirmwareListAdapter(activity)
            // Cancel dismisses in any state, including after download when it reads Hide.
            // Dismissal only stops this dialog receiving progress broadcasts; it does not itself
            // stop flashing.
            cancelButton = layout.findViewById(R.id.cancel)!!
            cancelButton.setOnClickListener {
                dialog.dismiss()
            }
            updateButton = layout.findViewById(R.id.update)!!
            overlay = layout.findViewById(R.id.overlay)!!
            progress = layout.findViewById(R.id.progress)!!
            icon = layout.findViewById(R.id.icon)!!
            status = layout.findViewById(R.id.status)!!
            disclaimer = layout.findViewById(R.id.disclaimer)!!
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            DialogUtils.addDialogWindowFlag(dialog)
            dialog.show()
            DialogUtils.applyFullscreenFlag(activity, dialog)
            DialogUtils.clearDialogWindowFlag(dialog)
        }

        /**
         * Hides the list and shows the overlay with a downloading message. Both file paths are
         * keyed by device address, e.g. bdAddr "X" gives firmware_gotway_X.bin and
         * firmware_gotway_X.metadata.
         */
        private fun downloadFirmware(id: Int, name: String) {
            status.setText(activity.resources.getString(R.string.downloading_firmware))
            list.visibility = View.INVISIBLE
            overlay.visibility = View.VISIBLE
            val fwFile = File(activity.filesDir, "firmware_gotway_${bdAddr}.bin")
            val metaFile = File(activity.filesDir, "firmware_gotway_${bdAddr}.metadata")
            // On code 0 the update button is hidden so flashing cannot be started twice. The
            // response headers are saved to metaFile before flashing starts. The flash name has
            // every "CF" replaced by "GW", e.g. "CF_A" becomes "GW_A". A failure shows the
            // no-internet icon and download error text while the list stays hidden.
            EucWorldApi.downloadFileAsync("api/firmwareUpdate", { code, file, response ->
                if (code == 0) {
                    updateButton.visibility = View.GONE
                    cancelButton.setText(activity.resources.getString(R.string.hide))
                    FirmwareRecovery.saveMetadataFromHeaders(bdAddr, "gotway", response, metaFile)
                    BleService.getGotwayWheel().flashFirmware(file, name.replace("CF", "GW"))
                } else {
                    progress.visibility = View.INVISIBLE
                    icon.setImageResource(R.drawable.ic_no_internet_60dp)
                    icon.visibility = View.VISIBLE
                    status.setText(activity.resources.getString(R.string.error_downloading_firmware))
                }
            }, fwFile, body = FormBody.Builder().add("make", "gotway").add("action", "get").add("id", id.toString()).add("name", name).add("channel", channel).build())
        }
    }

    /**
     * Informational only: a single OK button with cancel and outside taps disabled.
     */
    @JvmStatic
    fun showRestartNeededDialog(activity: Activity) {
        val alertDialog = AlertDialog.Builder(activity).setTitle(R.string.mode_change_wheel_restart_needed_title).setMessage(R.string.mode_change_wheel_restart_needed).setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        DialogUtils.addDialogWindowFlag(alertDialog)
        alertDialog.show()
        DialogUtils.applyFullscreenFlag(activity, alertDialog)
        DialogUtils.clearDialogWindowFlag(alertDialog)
    }

    /**
     * Passes no preference, so no summary is updated after a selection.
     */
    @JvmStatic
    fun showEucModelDialog(activity: Activity): Boolean {
        return showModelDialogWithPreference(activity)
    }

    /**
     * The device address is read before the readiness check; nothing is shown when the wheel is
     * not ready, yet true is always returned. The model list comes from the raw gotway_euc_list
     * resource.
     */
    @JvmStatic
    fun showModelDialogWithPreference(activity: Activity, preference: Preference? = null): Boolean {
        val currentDeviceAddress: String = BleService.getDeviceAddress()
        if (WheelMonitor.isWheelReady()) {
            val view = activity.layoutInflater.inflate(R.layout.select_euc_model, null)
            val eucListAdapter = EucListAdapter(activity, R.raw.gotway_euc_list)
            val autoCompleteTextView = view.findViewById<AutoCompleteTextView>(R.id.model)!!
            val modelSetting = Settings.getString(currentDeviceAddress, "model", null)
            autoCompleteTextView.setAdapter(eucListAdapter)
            // The field is prefilled only when the stored name is found in the adapter; a missing
            // or unknown stored name leaves it empty.
            autoCompleteTextView.setText(if (eucListAdapter.findIndexByName(modelSetting ?: "") == -1) null else modelSetting)
            // A null OK listener is replaced in onShow because AlertDialog's default button
            // handler dismisses on every click. Here, text that matches no model (index -1) leaves
            // the dialog open.
            val alertDialog = AlertDialog.Builder(activity).setTitle(R.string.select_euc_model_title).setView(view).setPositiveButton(R.string.ok, null).create()
            alertDialog.setOnShowListener {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    val selectedIndex = eucListAdapter.findIndexByName(autoCompleteTextView.text.toString())
                    if (selectedIndex > -1) {
                        val selectedItem = eucListAdapter.getEuc(selectedIndex)
                        // The model id is applied to the wheel, then the name and id are stored
                        // per device. Main metrics are reset before the model metric gets the new
                        // name.
                        BleService.getGotwayWheel().applyModel(activity, selectedItem.eucId)
                        Settings.putString(currentDeviceAddress, "model", selectedItem.name)
                        Settings.setDeviceLong(currentDeviceAddress, "modelId", selectedItem.eucId)
                        MetricRegistry.resetMainMetrics()
                        MetricRegistry.model.setStringValue(selectedItem.name)
                        preference?.summary = selectedItem.name
                        alertDialog.dismiss()
                    }
                }
            }
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            DialogUtils.addDialogWindowFlag(alertDialog)
            alertDialog.show()
            DialogUtils.applyFullscreenFlag(activity, alertDialog)
            DialogUtils.clearDialogWindowFlag(alertDialog)
        }
        return true
    }
}
