/*
 * Runs the Veteran firmware update flow, but only while vehicle tilt is active. A one-time
 * disclaimer may come first; then a modal dialog fetches a firmware list from EucWorldApi and lets
 * the user pick an entry. After a tilt check it downloads that file and hands it to BleService for
 * transfer. Transfer events come back as app-internal broadcasts, and the dialog's receiver turns
 * them into status text, icons and a timed auto-dismiss. Dismissing the dialog clears pending
 * callbacks and unregisters that receiver.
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
import app.net.EucWorldApi
import app.ride2.ContextInfo
import net.pelbetor.eucworld.MetricRegistry
import dialog.adapters.VeteranFirmwareAdapter
import firmware.FirmwareRecovery
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.api.response.VeteranFirmwareListResponse
import net.pelbetor.eucworld.services.BleService
import okhttp3.FormBody

/**
 * Holds no state of its own; each dialog instance keeps its own views, handler and receiver.
 */
object FirmwareUpdateLauncher {
    @JvmStatic
    fun checkAndShowDialog(activity: Activity, deviceName: String, bdAddr: String): Boolean {
        // When vehicleTilt is inactive nothing is shown, yet the method still returns true, so
        // callers cannot tell from the result whether a dialog opened.
        if (MetricRegistry.vehicleTilt.isActive) {
            val disclaimerShown = Settings.getBoolean("firmware_update_disclaimer_shown", false)
            if (!disclaimerShown) {
                // The flag is stored before the disclaimer appears, so it is shown at most once
                // whichever button is chosen. Choosing learn more opens the article and does not
                // open the firmware list in that call.
                Settings.putBoolean("firmware_update_disclaimer_shown", true)
                Dialogs.showConfirmDialog(activity,
                    R.string.update_disclaimer_title, R.string.update_disclaimer_text, R.string.ok, R.string.learn_more,
                    DialogInterface.OnClickListener { dialog, which ->
                       openDialogAfterDisclaimer(activity, deviceName, bdAddr, dialog, which)
                    }, DialogInterface.OnClickListener { dialog, which ->
                       openLearnMore(activity, dialog, which)
                    })
            } else {
                // The constructor does all the work; the instance is not kept by this caller.
                VeteranFirmwareDialog(activity, deviceName, bdAddr)
            }
        }
        return true
    }

    /**
     * dialog and which are unused; they only match the click listener signature.
     */
    private fun openDialogAfterDisclaimer(activity: Activity, deviceName: String, bdAddr: String, dialog: DialogInterface?, which: Int) {
        VeteranFirmwareDialog(activity, deviceName, bdAddr)
    }

    private fun openLearnMore(activity: Activity, dialog: DialogInterface?, which: Int) {
        // The device language code is appended as a query parameter, so a Polish locale yields a
        // URL ending in "?lang=pl".
        val url = ContextInfo.getBaseUrl() + "/blog/firmware-updates-in-a-nutshell?lang=" + Locale.getDefault().language
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(browserIntent)
    }

    /**
     * All setup happens in init: register the receiver, build the dialog, wire the list and
     * buttons, then show it. Showing triggers the list request.
     */
    class VeteranFirmwareDialog(private val activity: Activity, private val deviceName: String, private val bdAddr: String) {
        /**
         * Bound to the main looper so delayed dismisses run on the UI thread; its queue is cleared
         * when the dialog is dismissed.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * These lateinit views are assigned later in init, before show(); the receiver and the
         * network callbacks read them.
         */
        private lateinit var dialog: AlertDialog
        private lateinit var list: ListView
        private lateinit var cancelButton: Button
        private lateinit var updateButton: Button
        private lateinit var overlay: ConstraintLayout
        private lateinit var progress: ProgressBar
        private lateinit var icon: ImageView
        private lateinit var status: TextView

        init {
            val dialogCloseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
                @SuppressLint("StringFormatMatches")
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Intents that are null or carry no action are ignored.
                    if (intent == null) return
                    val action = intent.action ?: return
                    when (action) {
                        "net.pelbetor.eucworld.firmwareUpdateStarted" -> {
                            status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.update_start), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        }
                        "net.pelbetor.eucworld.firmwareUpdateProgress" -> {
                            // The value is a percentage and defaults to 0 when the extra is
                            // missing. Below 100, for example 42.5, it is passed as the format
                            // argument of update_in_progress; at 100 or more the almost-done text
                            // is shown instead.
                            val progress = intent.getFloatExtra("firmwareUpdateProgress", 0f)
                            if (progress < 100) {
                                status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.update_in_progress, progress), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            } else {
                                status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.vn_update_almost_done), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            }
                        }
                        "net.pelbetor.eucworld.firmwareUpdateError" -> {
                            // On error the spinner is replaced by a close icon, Cancel becomes OK,
                            // and the dialog closes after 10 s unless the user dismisses it first.
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_close_60dp)
                            icon.visibility = View.VISIBLE
                            status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.vn_update_error), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            cancelButton.setText(R.string.ok)
                            handler.postDelayed({ dialog.dismiss() }, TimeUnit.SECONDS.toMillis(10))
                        }
                        "net.pelbetor.eucworld.firmwareUpdateFinished" -> {
                            // Success mirrors the error branch with a check icon and a shorter 5 s
                            // auto-dismiss.
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_check_60dp)
                            icon.visibility = View.VISIBLE
                            status.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.vn_update_done), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            cancelButton.setText(R.string.ok)
                            handler.postDelayed({ dialog.dismiss() }, TimeUnit.SECONDS.toMillis(5))
                        }
                    }
                }
            }

            val intentFilter = IntentFilter()
            intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateStarted")
            intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateProgress")
            intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateFailed")
            intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateError")
            intentFilter.addAction("net.pelbetor.eucworld.firmwareUpdateFinished")
            // Registered on the activity and not exported. It is unregistered only in the dismiss
            // listener, so each dialog holds exactly one registration.
            ContextCompat.registerReceiver(activity, dialogCloseReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

            val layoutInflater = activity.layoutInflater
            val view = layoutInflater.inflate(R.layout.veteran_firmware_list, null)
            // The view is inflated without a parent because the AlertDialog hosts it.
            dialog = AlertDialog.Builder(activity).setTitle(R.string.select_firmware).setView(view).create()
            // The list is requested every time the dialog is shown, filtered by make, device name
            // and UI language.
            dialog.setOnShowListener {
                val language = Locale.getDefault().language
                val params = FormBody.Builder()
                    .add("make", "veteran")
                    .add("action", "list")
                    .add("name", deviceName)
                    .add("lang", language)
                    .build()

                EucWorldApi.postAsync("firmwareUpdate", params, VeteranFirmwareListResponse::class.java, { resultCode: Int, response: VeteranFirmwareListResponse? ->
                    if (resultCode == 0) {
                        // A null response or null or empty data counts as empty. The overlay then
                        // stays over the list with a close icon, and the update button stays
                        // hidden.
                        if ((response?.data?.size ?: 0) <= 0) {
                            progress.visibility = View.INVISIBLE
                            icon.setImageResource(R.drawable.ic_close_60dp)
                            icon.visibility = View.VISIBLE
                            status.text = activity.resources.getString(R.string.firmware_list_empty)
                            return@postAsync
                        }
                        // This cast relies on the adapter being set on the list further down in
                        // init.
                        val adapter = list.adapter as VeteranFirmwareAdapter
                        adapter.addFirmwares(response)
                        overlay.visibility = View.GONE
                        updateButton.visibility = View.VISIBLE
                    } else {
                        // Any non-zero result shows the no-internet icon and an error; there is no
                        // retry from here.
                        progress.visibility = View.INVISIBLE
                        icon.setImageResource(R.drawable.ic_no_internet_60dp)
                        icon.visibility = View.VISIBLE
                        status.text = activity.resources.getString(R.string.error_loading_firmware_list)
                    }
                })
            }
            // Removing all handler messages cancels any pending auto-dismiss before the receiver
            // is dropped.
            dialog.setOnDismissListener { handler.removeCallbacksAndMessages(null); activity.unregisterReceiver(dialogCloseReceiver) }
            val li: ListView = view.findViewById(R.id.list)!!
            // The update button is enabled only after a row is tapped. Its click listener is
            // replaced on every tap, so the last tapped position is the one downloaded.
            li.setOnItemClickListener { parent: AdapterView<*>?, item: View, position: Int, id: Long ->
                updateButton.isEnabled = true
                updateButton.setOnClickListener { v: View? ->
                    val tilt = if (MetricRegistry.vehicleTilt.isActive) MetricRegistry.vehicleTilt.doubleValue else null
                    // If vehicleTilt is inactive, tilt is null and the button does nothing. A tilt
                    // of -45 gives abs 45, which is over 40, so the update proceeds; a tilt of 30
                    // closes the dialog and shows a warning with a 10000 ms delay.
                    if (tilt != null) {
                        // the update is refused unless the wheel is tilted by more than 40 degrees
                        if (abs(tilt.toFloat()) <= 40f) {
                            dialog.dismiss()
                            Dialogs.showAlertDialog(activity,
                                R.string.vn_firmware_incorrect_position_title, R.string.vn_firmware_incorrect_position_text, delay = 10000L
                            )
                        } else {
                            dialog.setTitle(R.string.ks_firmware_update_title)
                            // The per-device high transfer rate setting, false by default, is
                            // applied to the wheel before the download starts.
                            BleService.getVeteranWheel().setHighTransferRate(
                                Settings.getBooleanForDevice(bdAddr, "vn_firmware_high_transfer_rate", false)
                            )
                            val adapter = list.adapter as VeteranFirmwareAdapter
                            startDownload(adapter.getFirmware(position).id)
                        }
                    }
                }
            }
            li.adapter = VeteranFirmwareAdapter(activity)
            list = li
            cancelButton = view.findViewById(R.id.cancel)!!
            cancelButton.setOnClickListener { v: View? -> dialog.dismiss() }
            updateButton = view.findViewById(R.id.update)!!
            overlay = view.findViewById(R.id.overlay)!!
            progress = view.findViewById(R.id.progress)!!
            icon = view.findViewById(R.id.icon)!!
            status = view.findViewById(R.id.status)!!
            // The dialog cannot be cancelled by back or an outside tap, so only the buttons and
            // the timed dismiss close it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            Dialogs.addDialogWindowFlag(dialog)
            // show() fires the show listener above, which starts the firmware list request.
            dialog.show()
            Dialogs.applyFullscreenFlag(activity, dialog)
            Dialogs.clearDialogWindowFlag(dialog)
        }

        /**
         * Swaps the list for the progress overlay, downloads the chosen firmware id and, on
         * success, starts the BLE transfer.
         */
        private fun startDownload(id: Int) {
            status.text = activity.resources.getString(R.string.downloading_firmware)
            list.visibility = View.INVISIBLE
            overlay.visibility = View.VISIBLE
            // File names include the device address, so each wheel has its own firmware and
            // metadata pair, and a repeat download for the same wheel reuses these paths.
            val firmwarePath = File(activity.filesDir, "firmware_veteran_$bdAddr.bin")
            // metadata is stored next to the firmware, in a file with the .metadata extension
            val metadataPath = File(activity.filesDir, "firmware_veteran_$bdAddr.metadata")
            val params = FormBody.Builder()
                .add("make", "veteran")
                .add("action", "get")
                .add("id", id.toString())
                .build()
            // On success, metadata is saved from the response headers before the transfer starts
            // on the saved file.
            EucWorldApi.downloadFileAsync("api/firmwareUpdate", { resultCode, savedPath, response ->
                if (resultCode == 0) {
                    updateButton.visibility = View.GONE
                    // Cancel becomes Hide; its click still dismisses the dialog, which also
                    // unregisters the receiver, so later transfer events no longer reach this
                    // view.
                    cancelButton.text = activity.resources.getString(R.string.hide)

                    FirmwareRecovery.saveMetadataFromHeaders(bdAddr, "veteran", response, metadataPath)

                    BleService.getVeteranWheel().startFirmwareTransfer(savedPath)
                } else {
                    // On failure the list stays hidden behind the overlay, which shows the
                    // no-internet icon and the download error.
                    progress.visibility = View.INVISIBLE
                    icon.setImageResource(R.drawable.ic_no_internet_60dp)
                    icon.visibility = View.VISIBLE
                    status.text = activity.resources.getString(R.string.error_downloading_firmware)
                }
            }, firmwarePath, body = params)
        }
    }
}
