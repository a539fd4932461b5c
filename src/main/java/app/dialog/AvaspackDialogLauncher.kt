/*
 * Shows a dialog that lists sound packs fetched from the server and downloads and installs the one
 * the user taps. Building AvaspackListDialog does all the work: it inflates the layout, wires the
 * list, cancel button and overlay, then shows the dialog, whose show listener requests the list. A
 * tap on a row puts the overlay back, downloads the pack file, loads it into an AVASPack and, once
 * loading reports success, installs it and closes the dialog. Any failing step keeps the overlay
 * visible, stops the spinner and puts an error message in the status text.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.net.EucWorldApi
import app.ride2.ActionIntent
import dialog.adapters.AvaspackListAdapter
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.api.response.AvaspackListResponse
import net.pelbetor.eucworld.utils.AVASPack
import okhttp3.FormBody

object AvaspackDialogLauncher {

    @JvmStatic
    fun show(activity: Activity): Boolean {
        AvaspackListDialog(activity)
        return true
    }

    class AvaspackListDialog(private val activity: Activity) {
        private val dialog: AlertDialog
        private val list: ListView
        private val cancelButton: Button
        private val overlay: ConstraintLayout
        private val progress: ProgressBar
        private val status: TextView

        /**
         * Uses the position to find the pack id, then downloads "library/<id>". For example, a
         * pack with id 7 is fetched from "library/7".
         */
        private val itemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val adapter = list.adapter as AvaspackListAdapter
            val id = adapter.getAvaspack(i).id
            status.text = activity.resources.getString(R.string.downloading_sound)

            // Hides the list behind the overlay so no second row can be tapped while this download
            // runs.
            list.visibility = View.INVISIBLE
            overlay.visibility = View.VISIBLE
            EucWorldApi.downloadFileAsync("library/$id", { result, file, _ ->
                if (result == 0) {
                    val pack = AVASPack()
                    pack.setListener { r, config -> onInstallFinished(pack, r, config) }

                    // download successful, install now
                    val uri = Uri.fromFile(file)
                    pack.load(activity, uri)
                } else {
                    progress.visibility = View.INVISIBLE
                    status.text = activity.resources.getString(R.string.error_downloading_sound)
                }
            })
        }

        /**
         * Every view field must be bound before show() runs, because the show listener reads the
         * list through onListLoaded.
         */
        init {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.avaspack_list, null)

            dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.avas_download_title)
                .setView(view)
                .create()
            dialog.setOnShowListener { loadAvaspackList(it) }

            list = view.findViewById(R.id.list)!!
            list.onItemClickListener = itemClickListener
            list.adapter = AvaspackListAdapter(activity)

            cancelButton = view.findViewById(R.id.cancel)!!
            cancelButton.setOnClickListener { onCancelClicked(it) }

            overlay = view.findViewById(R.id.overlay)!!
            progress = view.findViewById(R.id.progress)!!
            status = view.findViewById(R.id.status)!!

            // The window flag is added before show() and cleared after the fullscreen step, so
            // that step runs while the flag is set.
            Dialogs.addDialogWindowFlag(dialog)
            dialog.show()
            Dialogs.applyFullscreenFlag(activity, dialog)
            Dialogs.clearDialogWindowFlag(dialog)
        }

        /**
         * Posts an empty form. The reply goes to onListLoaded, and the dialog argument is not
         * used.
         */
        private fun loadAvaspackList(d: DialogInterface) {
            EucWorldApi.postAsync(
                "avaspackList",
                FormBody.Builder().build(),
                AvaspackListResponse::class.java,
                { result, response -> onListLoaded(result, response) }
            )
        }

        /**
         * Called by the AVASPack listener once the downloaded file has been loaded.
         */
        private fun onInstallFinished(pack: AVASPack, result: AVASPack.Result, config: AVASPack.Config?) {
            progress.visibility = View.INVISIBLE
            when (result) {
                AVASPack.Result.SUCCESS -> {
                    // On success, install only runs when a config came back. The restart broadcast
                    // is still sent either way.
                    config?.run { pack.install(activity, this) }
                    activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.avasRestart"))
                    dialog.dismiss()
                }
                AVASPack.Result.NEWER_APP_REQUIRED -> status.text =
                    activity.resources.getString(R.string.avas_install_pack_err_newer_app_required_text)
                else -> status.text = activity.resources.getString(R.string.error_installing_sound)
            }
            // Temp files are removed only on failure.
            if (result != AVASPack.Result.SUCCESS) pack.deleteTempFiles()
        }

        private fun onListLoaded(result: Int, response: AvaspackListResponse?) {
            if (result == 0) {
                val adapter = list.adapter as AvaspackListAdapter
                adapter.addResponse(response)
                // Hides the overlay only after the adapter has the rows, so the list appears
                // already filled.
                overlay.visibility = View.GONE
            } else {
                progress.visibility = View.INVISIBLE
                status.text = activity.resources.getString(R.string.error_loading_sound_list)
            }
        }

        private fun onCancelClicked(v: View) {
            dialog.dismiss()
        }
    }
}
