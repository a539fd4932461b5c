/*
 * Builds and shows the app's modal dialogs: confirmations, notices, tour options, battery voltage
 * limits, support and premium prompts, AVAS pack install and Flic 2 button pairing. Each show
 * method builds an AlertDialog on the given Activity and wires its buttons to Settings writes,
 * wheel adapters from BleService, or ActionIntent broadcasts that other components handle. Most
 * methods follow one order: mark the window not focusable, show it, apply the immersive flags,
 * then clear the focus flag. Methods share state only through Settings keys, such as the
 * "support_euc_world_message" countdown, the per-device voltage keys and the Flic 2 address keys.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.preference.Preference
import android.text.util.Linkify
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.net.EucWorldApi
import app.ride2.ActionIntent
import app.ride2.ContextInfo
import common.Wheels.WheelModel
import app.measure.Measurement
import app.text.ClickableSpanTouchHandler

import timber.log.Timber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.pelbetor.eucworld.BuildInfo
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.db.Db
import net.pelbetor.eucworld.services.BleService
import net.pelbetor.eucworld.services.Flic2Service
import net.pelbetor.eucworld.services.GpsService
import net.pelbetor.eucworld.utils.AVASPack
import net.pelbetor.eucworld.utils.SupportRequest

import java.net.URLEncoder
import java.util.Locale

object Dialogs {

	@JvmStatic
	fun showResetDistanceDialog(activity: Activity) {
		// The positive button only calls WheelMonitor.saveRideOdometer(); the null listener on
		// Cancel lets AlertDialog's own dismissal close the dialog.
		var dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.reset_user_distance_title)
			.setMessage(R.string.reset_user_distance_message)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.ok) { dialogInterface, i ->
				WheelMonitor.saveRideOdometer()
			}.create()
		// With both cancel paths off, Back and taps outside do nothing, so only a button closes
		// the dialog; most dialogs below repeat this pair.
		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		// Shows the window before it can take focus, then clears the flag once the immersive flags
		// are on its decor view; see the three helpers further down.
		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	@JvmStatic
	fun showLanguageChangeDialog(activity: Activity, newLang: String) {
		// Compares against the value stored under "lang", with "default" when none is stored. If
		// the caller stores newLang before calling, the two match and no dialog appears. Example:
		// nothing stored and newLang "de" gives "default" != "de", so the dialog shows.
		val oldLang = Settings.getString("lang", "default")

		if (newLang != oldLang) {
			var builder = AlertDialog.Builder(activity)
				.setTitle(R.string.lang_restart_needed_title)
				.setMessage(R.string.lang_restart_needed)
				.setPositiveButton(R.string.ok) { dialog, i ->
					dialog.dismiss()
				}

			var dlg = builder.create()
			dlg.setCancelable(false)
			dlg.setCanceledOnTouchOutside(false)

			addDialogWindowFlag(dlg)

			dlg.show()

			applyFullscreenFlag(activity, dlg)

			clearDialogWindowFlag(dlg)
		}
	}

	@JvmStatic
	fun showThemeChangeDialog(activity: Activity, newTheme: String) {
		// Same check as for language, on the "theme" key with "dark" as the fallback; picking
		// "dark" on a fresh install shows nothing.
		val oldTheme = Settings.getString("theme", "dark")

		if (newTheme != oldTheme) {
			var builder = AlertDialog.Builder(activity)
				.setTitle(R.string.theme_restart_needed_title)
				.setMessage(R.string.theme_restart_needed)
				.setPositiveButton(R.string.ok) { dialog, i ->
					dialog.dismiss()
				}

			var dlg = builder.create()
			dlg.setCancelable(false)
			dlg.setCanceledOnTouchOutside(false)

			addDialogWindowFlag(dlg)

			dlg.show()

			applyFullscreenFlag(activity, dlg)

			clearDialogWindowFlag(dlg)
		}
	}

	@JvmStatic
	fun showCustomBatteryLevelDialog(activity: Activity): Boolean {
		// The dialog is only built while a wheel is ready; the method returns true either way.
		if (WheelMonitor.isWheelReady()) {
			val view = activity.layoutInflater.inflate(R.layout.custom_battery_levels, null)

			var dlg = AlertDialog.Builder(activity)
				.setTitle(R.string.custom_battery_level_dialog_title)
				.setView(view)
				.setNeutralButton(R.string.reset, null)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, null)
				.create()
			// Buttons are wired in the show listener because getButton only returns them once the
			// dialog is shown. A click listener set directly on a button replaces AlertDialog's
			// auto-dismiss, so invalid input keeps the dialog open.
			dlg.setOnShowListener { dialog ->
				val address = BleService.getDeviceAddress()

				val voltage0Layout = view.findViewById<TextInputLayout>(R.id.voltage0)!!
				val voltage100Layout = view.findViewById<TextInputLayout>(R.id.voltage100)!!
				val voltage0Editor = view.findViewById<TextInputEditText>(R.id.voltage0Edit)!!
				val voltage100Editor = view.findViewById<TextInputEditText>(R.id.voltage100Edit)!!

				// 0f is treated as "not set" and shown as an empty field; other values are printed
				// with one decimal in Locale.US so the decimal point is '.', which toFloatOrNull
				// parses back (84 becomes "84.0").
				val _voltage0 = Settings.getDeviceFloat(address, "custom_battery_level_0_voltage", 0f)
				val _voltage100 = Settings.getDeviceFloat(address, "custom_battery_level_100_voltage", 0f)

				voltage0Editor.setText(if (_voltage0 == 0f)  "" else String.format(Locale.US, "%.1f", _voltage0))
				voltage100Editor.setText(if (_voltage100 == 0f)  "" else String.format(Locale.US, "%.1f", _voltage100))

				// Any focus change in either field clears the errors on both, because the
				// difference error is set on both layouts at once.
				voltage0Editor.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
					voltage0Layout.error = null
					voltage100Layout.error = null
				}

				voltage100Editor.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
					voltage0Layout.error = null
					voltage100Layout.error = null
				}

				// Reset only empties the fields; nothing is saved until OK, where two empty fields
				// store 0f for both.
				dlg.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
					voltage0Editor.setText("")
					voltage100Editor.setText("")

					voltage0Layout.error = null
					voltage100Layout.error = null
				}

				dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
					val voltage0Str = voltage0Editor.text.toString()
					val voltage100Str = voltage100Editor.text.toString()

					// toFloatOrNull gives null for empty text and for text it cannot parse, so
					// both cases take the same paths below.
					val voltage0 = voltage0Str.toFloatOrNull()
					val voltage100 = voltage100Str.toFloatOrNull()

					// Both fields empty or unparsable: both keys get 0f, the "not set" value, and
					// zeros go to the wheel adapter.
					if (voltage0 == null && voltage100 == null) {
						Settings.putDeviceFloat(address, "custom_battery_level_0_voltage", 0f)
						Settings.putDeviceFloat(address, "custom_battery_level_100_voltage", 0f)

						applyBatteryVoltages(0f, 0f)
					} else {
						// If only one field is usable, the error goes on that field's layout and
						// the dialog stays open.
						if (voltage0 == null) {
							voltage0Layout.error = activity.resources.getString(R.string.invalid_value)
							return@setOnClickListener
						}

						if (voltage100 == null) {
							voltage100Layout.error = activity.resources.getString(R.string.invalid_value)
							return@setOnClickListener
						}

						// The full level must be at least 5 V above the empty level. Example: 60
						// and 84 gives 60 > 79, false, so it saves. 80 and 84 gives 80 > 79, an
						// error. 79 and 84 is exactly 5 V and is accepted.
						if (voltage0 > voltage100 - 5) {
							voltage0Layout.error = activity.resources.getString(R.string.voltage_difference_too_small)
							voltage100Layout.error = activity.resources.getString(R.string.voltage_difference_too_small)
							return@setOnClickListener
						}

						Settings.putDeviceFloat(address, "custom_battery_level_0_voltage", voltage0)
						Settings.putDeviceFloat(address, "custom_battery_level_100_voltage", voltage100)

						applyBatteryVoltages(voltage0, voltage100)
					}
					// Reached only after the values were stored and applied, so the dialog closes
					// only on valid input.
					dlg.dismiss()
				}
			}

			dlg.setCancelable(false)
			dlg.setCanceledOnTouchOutside(false)

			addDialogWindowFlag(dlg)

			dlg.show()

			applyFullscreenFlag(activity, dlg)

			clearDialogWindowFlag(dlg)
		}

		// Returns true whether or not the wheel was ready and the dialog shown.
		return true
	}

	/**
	 * Models not listed here leave the levels untouched. If getBatteryModel() returns null,
	 * nothing is applied, but the values are still saved in Settings.
	 */
	private fun applyBatteryVoltages(voltage0: Float, voltage100: Float) {
		// The adapter is picked from the model WheelMonitor reports when the call runs, not when
		// the dialog opened.
		val adapter = when (WheelMonitor.getWheelModel()) {
			WheelModel.INMOTION -> BleService.getInmotionWheel()
			WheelModel.INMOTION_NEW -> BleService.getInmotionNewWheel()
			WheelModel.KINGSONG -> BleService.getKingSongWheel()
			WheelModel.NINEBOT_NEW -> BleService.getNinebotNewWheel()
			WheelModel.GOTWAY -> BleService.getGotwayWheel()
			WheelModel.NINEBOT -> BleService.getNinebotWheel()
			WheelModel.VETERAN -> BleService.getVeteranWheel()
			else -> return
		}

		// Each setter reads the battery model again, and a null result skips that setter alone.
		adapter.getBatteryModel()?.setVoltage0(voltage0)
		adapter.getBatteryModel()?.setVoltage100(voltage100)
	}

	@JvmStatic
	fun showSignOutDialog(activity: Activity) {
		// This dialog stays cancelable, so Back or an outside tap closes it without signing out.
		val dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.sign_out_and_close_app_title)
			.setMessage(R.string.sign_out_and_close_app_text)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.sign_out) { dialog, i ->
				EucWorldApi.signOut()

				// Sign-out runs first, then the closeApp broadcast goes to whatever component acts
				// on it.
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.closeApp"))
			}.create()

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}


	/**
	 * Passes a delay of 0 to the method below.
	 */
	@JvmStatic
	fun showSupportEucWorldDialogNow(activity: Activity) {
		// No wait, but the same countdown and premium check.
		Dialogs.showSupportEucWorldDialog(activity, 0)
	}

	/**
	 * Runs on a new IO-dispatcher scope, not tied to the activity, because it queries the database
	 * and EucWorldApi off the main thread.
	 */
	@JvmStatic
	fun showSupportEucWorldDialog(activity: Activity, delay: Long = 5000) {
		CoroutineScope(Dispatchers.IO).launch {
			// Only an explicit false goes on, so ranked or premium users never change the
			// countdown.
			if (EucWorldApi.isRankedOrPremium() == false) {
				val db = Db.getInstance(activity)

				// Sums the user's tours, uploads, pictures and videos from four DAOs; any non-zero
				// total selects the unsynced-content layout instead of the plain support one.
				val markerCount = db.tourDao.countTours(EucWorldApi.userId) +
					db.uploadDao.countUploads(EucWorldApi.userId) +
					db.pictureDao.countByTour(EucWorldApi.userId) +
					db.videoDao.countByUser(EucWorldApi.userId)

				// Countdown stored in Settings, 10 when absent: each call stores it minus one, and
				// a call that reads 0 shows the dialog and stores 2. From a fresh install the 11th
				// call shows it, then every third call after that.
				var delayCount = Settings.getInt("support_euc_world_message", 10)

				if (delayCount == 0) {
					Settings.putInt("support_euc_world_message", 2)

					// A main-looper Handler is needed because the dialog must be built on the UI
					// thread while this code runs on the IO dispatcher; the same handler goes to
					// the dialog so its buttons can clear its callbacks.
					val handler = Handler(Looper.getMainLooper())

					handler.postDelayed({
						showSupportDialogDelayed(activity, markerCount, handler)
					}, delay)
				} else {
					Settings.putInt("support_euc_world_message", delayCount - 1)
				}
			}
		}
	}

	/**
	 * Receives the Handler that posted it, so OK can remove that handler's pending callbacks,
	 * including the 7.5 s reveal posted at the end.
	 */
	private fun showSupportDialogDelayed(activity: Activity, markerCount: Int, handler: Handler) {
		val dialogBuilder = AlertDialog.Builder(activity)
		val inflater = activity.layoutInflater
		val dialogView = inflater.inflate(if (markerCount > 0)
											  R.layout.unsynced_content
										  else
											  R.layout.support_euc_world, null)

		dialogBuilder.setView(dialogView)

		val learnMoreButton = dialogView.findViewById<Button>(R.id.learnMore)!!
		val okButton = dialogView.findViewById<Button>(R.id.ok)!!

		// builder.show() creates and shows in one step, so this dialog skips the focus and
		// fullscreen helpers the others use.
		val dialog = dialogBuilder.show()

		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)

		// This button only dismisses; opening the support page is left to the OK button.
		learnMoreButton.setOnClickListener {
			dialog.dismiss()
		}

		okButton.setOnClickListener {
			// removeCallbacksAndMessages(null) drops everything still pending on this handler, so
			// the delayed reveal cannot run after the dialog is gone.
			handler.removeCallbacksAndMessages(null)

			dialog.dismiss()

			// The email falls back to an empty string and is URL-encoded. The user id is inserted
			// as is, so a missing user gives the text "null" in the query.
			val email = EucWorldApi.user?.email ?: ""

			activity.startActivity(
				Intent(
					Intent.ACTION_VIEW,
					Uri.parse(ContextInfo.getServerUrl() + "/supporteucworld?userId=${EucWorldApi.user?.id}&email=${URLEncoder.encode(email, "UTF-8") }")
				)
			)
		}

		// The learnMore button is made visible 7500 ms after the dialog shows.
		handler.postDelayed({
			learnMoreButton.visibility = View.VISIBLE
		}, 7500)
	}

	@JvmStatic
	fun showAboutDialog(activity: Activity) {
		val view = activity.layoutInflater.inflate(R.layout.about, null)

		val versionText = view.findViewById<TextView>(R.id.version)!!
		val builtText = view.findViewById<TextView>(R.id.built)!!
		val thanksText = view.findViewById<TextView>(R.id.thanks)!!
		val disclaimerText = view.findViewById<TextView>(R.id.disclaimer)!!

		// The version argument is a fixed string in the code, while the build time comes from
		// BuildInfo.
		versionText.text = activity.resources.getString(R.string.about_version_info, "2.50.0")
		builtText.text = activity.resources.getString(R.string.about_built_time, BuildInfo.BUILD_TIME)

		// Linkify.ALL turns web addresses, emails and phone numbers in these texts into spans, and
		// the movement method set next handles taps on them.
		Linkify.addLinks(thanksText, Linkify.ALL)
		Linkify.addLinks(disclaimerText, Linkify.ALL)

		thanksText.movementMethod = ClickableSpanTouchHandler.getInstance()
		disclaimerText.movementMethod = ClickableSpanTouchHandler.getInstance()

		var dlg = AlertDialog.Builder(activity)
			.setView(view)
			.setPositiveButton(R.string.ok, null)
			.create()

		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	@JvmStatic
	fun showMessageDialog(activity: Activity, title: Int, message: Int, urlAddress: String?) {
		showAlertDialog(activity, title, message, urlAddress)
	}

	@JvmStatic
	fun showContinueTourDialog(activity: Activity, intent: Intent) {
		// The "use_mi" flag picks miles or kilometres for both figures; the extras are in
		// kilometres and are converted only for miles.
		val useMi = Settings.getFlag("use_mi")

		val timeAgo = intent.getLongExtra("ago", 0)
		// "ago" is milliseconds, cut to whole minutes by integer division: 150000 gives
		// 150000/1000/60 = 2, which also picks the plural form.
		val minuteCount = (timeAgo / 1000 / 60).toInt()

		val minutesStr = activity.resources.getQuantityString(
			R.plurals.minutes_ago,
			minuteCount,
			minuteCount
		)

		var distance = intent.getFloatExtra("distance", 0f)
		// String.format without a Locale uses the device default, so the decimal separator can be
		// a comma; two decimals, e.g. 12.345 gives "12.35 km".
		var distanceStr = if (useMi) String.format("%.2f mi", Measurement.toMiles(distance)) else String.format(
			"%.2f km",
			distance
		)

		var length = intent.getFloatExtra("length", 0f)
		var lengthStr = if (useMi) String.format("%.2f mi", Measurement.toMiles(length)) else String.format("%.2f km", length)

		// Finish and Continue each send their own tour-tracking broadcast, and whatever listens
		// for those does the work.
		var dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.continue_tour_title)
			.setMessage(activity.resources.getString(R.string.continue_tour_text, minutesStr, distanceStr, lengthStr))
			.setNegativeButton(R.string.finish_tour) { dialog, i ->
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.tourTrackingContinueFinish"))

				dialog.dismiss()
			}
			.setPositiveButton(R.string.continue_tour) { dialog, i ->
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.tourTrackingContinue"))

				dialog.dismiss()
			}.create()
		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	/**
	 * Title and message are string resources parsed as legacy-mode HTML; with a delay above 0 the
	 * dialog dismisses itself after that many milliseconds even if no button is pressed.
	 */
	@JvmStatic
	fun showAlertDialog(activity: Activity, title: Int, message: Int, urlAddress: String? = null, delay: Long = 0) {
		val handler = Handler(Looper.getMainLooper())

		val view = activity.layoutInflater.inflate(R.layout.alert_dialog, null)

		val builder = AlertDialog.Builder(activity)
		builder.setView(view)

		val dialog = builder.create()

		val titleText = view.findViewById<TextView>(R.id.title)!!
		val messageText = view.findViewById<TextView>(R.id.text)!!
		val learnMoreButton = view.findViewById<Button>(R.id.learnMore)!!
		val okButton = view.findViewById<Button>(R.id.ok)!!

		titleText.text = HtmlCompat.fromHtml(activity.getString(title), HtmlCompat.FROM_HTML_MODE_LEGACY)
		messageText.text = HtmlCompat.fromHtml(activity.getString(message), HtmlCompat.FROM_HTML_MODE_LEGACY)

		// Without a URL the learnMore button is removed from the layout (GONE), so only OK stays.
		if (urlAddress != null) {
			learnMoreButton.setOnClickListener {
				dialog.dismiss()

				activity.startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.parse(urlAddress)
					)
				)
			}
		} else {
			learnMoreButton.visibility = View.GONE
		}

		okButton.setOnClickListener { dialog.dismiss() }

		if (delay > 0) {
			handler.postDelayed({ dialog.dismiss() }, delay)
		}

		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)

		addDialogWindowFlag(dialog)

		dialog.show()

		applyFullscreenFlag(activity, dialog)

		clearDialogWindowFlag(dialog)
	}

	/**
	 * FLAG_NOT_FOCUSABLE set before show adds the window without input focus; paired with the two
	 * helpers below so a shown dialog does not bring back system bars hidden by the activity.
	 */
	fun addDialogWindowFlag(dialog: AlertDialog) = dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

	/**
	 * Clears the flag after show so the dialog's fields and buttons can take focus and the
	 * keyboard again; without it, the text fields in these dialogs could not be typed into.
	 */
	fun clearDialogWindowFlag(dialog: AlertDialog) = dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

	/**
	 * Copies the immersive-sticky, hidden navigation and fullscreen flags onto the dialog's decor
	 * view when the "fullscreen" setting, true by default, is on; it does nothing if the window
	 * has no decor view.
	 */
	fun applyFullscreenFlag(activity: Activity, dialog: AlertDialog) {
		var view = dialog.window?.decorView

		if (Settings.getBoolean("fullscreen", true) && view != null) {
			view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
				View.SYSTEM_UI_FLAG_FULLSCREEN
		}
	}

	@JvmStatic
	fun showFinishTourDialog(activity: Activity) {
		// Cancel sends tourTrackingStatus and Finish sends tourTrackingFinish, so each button is
		// answered by a broadcast.
		var dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.finish_tour_title)
			.setMessage(R.string.finish_tour_text)
			.setNegativeButton(R.string.cancel) { dialog, i ->
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.tourTrackingStatus"))

				dialog.dismiss()
			}
			.setPositiveButton(R.string.finish_tour) { dialog, i ->
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"))

				dialog.dismiss()
			}.create()
		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	@JvmStatic
	fun showCloseAppDialog(activity: Activity) {
		// GpsService.isTourActive() is read once while the title and message are built; a tour
		// started while the dialog is open does not change the text.
		var dlg = AlertDialog.Builder(activity)
			.setTitle(if (GpsService.isTourActive()) R.string.close_app_tour_title else R.string.close_app_title)
			.setMessage(if (GpsService.isTourActive()) R.string.close_app_tour_text else R.string.close_app_text)
			.setNegativeButton(R.string.cancel) { dialog, i ->
				dialog.dismiss()
			}
			.setPositiveButton(R.string.close_app) { dialog, i ->
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.closeApp"))

				dialog.dismiss()
			}.create()

		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	@JvmStatic
	fun showTourOptionsDialog(
		activity: Activity,
		publish: Int,
		title: String?,
		autoResume: Boolean,
		tourHasMarkers: Boolean
	) {
		// Shows options for a new tour, or edits one that already has markers; tourHasMarkers
		// picks the title, the OK label and the action sent.
		val view = activity.layoutInflater.inflate(R.layout.tour_options, null)

		// These hold the previous tour's values sent back by the receiver below, and start as the
		// passed values until a reply arrives.
		var lastPublish = publish
		var lastTitle = title
		var lastAutoResume = autoResume

		val adapter = ArrayAdapter.createFromResource(
			activity,
			R.array.tourtracking_default_publish,
			R.layout.list_item
		)

		val publishEditor = view.findViewById<AutoCompleteTextView>(R.id.publish)!!

		val titleEditor = view.findViewById<EditText>(R.id.title)!!

		val autoResumeEditor = view.findViewById<SwitchCompat>(R.id.autoResume)!!

		val continueLastEditor = view.findViewById<SwitchCompat>(R.id.continueLast)!!

		publishEditor.setAdapter(adapter)
		// publish is a position in the tourtracking_default_publish array, so it must be a valid
		// index or getItem throws.
		publishEditor.setText(adapter.getItem(publish).toString(), false)

		titleEditor.setText(title)

		autoResumeEditor.isChecked = autoResume

		// The continue-last switch is shown only when the tour has no markers yet.
		continueLastEditor.visibility = if (tourHasMarkers) View.GONE else View.VISIBLE

		// Toggling swaps all three fields between the previous tour's values and the passed ones;
		// a reply that arrives later changes the stored values but not the fields until the next
		// toggle.
		continueLastEditor.setOnClickListener {
			publishEditor.setText(adapter.getItem(if (continueLastEditor.isChecked) lastPublish else publish).toString(), false)
			titleEditor.setText(if (continueLastEditor.isChecked) lastTitle else title)
			autoResumeEditor.isChecked = if (continueLastEditor.isChecked) lastAutoResume else autoResume
		}

		val receiver = object: BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent) {
				if (intent.action == "net.pelbetor.eucworld.tourTrackingCanContinue") {
					// The switch is enabled only when the reply says canContinue, and stays
					// disabled if the extra is missing.
					continueLastEditor.isEnabled = intent.getBooleanExtra("canContinue", false)

					lastPublish = intent.getIntExtra("publish", publish)
					// getStringExtra gives null when no title came back, which matches the null
					// title sent for a blank field.
					lastTitle = intent.getStringExtra("title")
					lastAutoResume = intent.getBooleanExtra("autoResume", autoResume)
				}
			}
		}

		val builder = AlertDialog.Builder(activity)
			.setTitle(if (tourHasMarkers) R.string.tour_options_title else R.string.tour_options_title_new)
			.setView(view)
			.setNegativeButton(R.string.cancel) { dialog, i ->
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.tourTrackingStatus"))

				dialog.dismiss()
			}
			.setPositiveButton(if (tourHasMarkers) R.string.ok else R.string.start_tour) { dialog, i ->
				var intent = if (tourHasMarkers) {
					ActionIntent("net.pelbetor.eucworld.tourTrackingUpdate")
				} else {
					if (continueLastEditor.isChecked) ActionIntent("net.pelbetor.eucworld.tourTrackingContinueLast") else ActionIntent("net.pelbetor.eucworld.tourTrackingStart")
				}

				// ArrayAdapter.getPosition returns -1 when the text is not one of the array items,
				// and that -1 is sent as is.
				intent.putExtra("publish", adapter.getPosition(publishEditor.text.toString()))
				intent.putExtra("title", if (titleEditor.text.isNullOrBlank()) null else titleEditor.text.toString())
				intent.putExtra("autoResume", autoResumeEditor.isChecked)
				activity.sendBroadcast(intent)

				dialog.dismiss()
			}

		val dlg = builder.create()

		// The receiver is registered before the request goes out, so the tourTrackingCanContinue
		// reply cannot arrive before anything listens.
		dlg.setOnShowListener { dialog ->
			val filter = IntentFilter()

			filter.addAction("net.pelbetor.eucworld.tourTrackingCanContinue")

			// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from inside this app.
			ContextCompat.registerReceiver(
				activity,
				receiver,
				filter,
				ContextCompat.RECEIVER_NOT_EXPORTED
			)

			activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.tourTrackingCanContinueRequest"))
		}

		// Unregistering on dismiss pairs with the registration in the show listener; every button
		// ends in dismiss.
		dlg.setOnDismissListener { dialog ->
			activity.unregisterReceiver(receiver)
		}

		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	@JvmStatic
	fun showConfirmDialog(
		activity: Activity, title: Int, message: Int,
		buttonText: Int? = null,
		cancelText: Int? = null,
		listener: DialogInterface.OnClickListener? = null,
		cancelListener: DialogInterface.OnClickListener? = null
	) {
		// With no listener, the positive button just dismisses. With one, the elvis branch is
		// skipped because onClick returns Unit, and AlertDialog closes the dialog itself after the
		// click.
		var builder = AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(buttonText ?: R.string.ok) { dialog, i ->
				listener?.onClick(dialog, i) ?: dialog.dismiss()
			}

		// The negative button exists only when cancelText is given, so by default the dialog has a
		// single button.
		if (cancelText != null) {
			builder.setNegativeButton(cancelText) { dialog, i ->
				cancelListener?.onClick(dialog, i) ?: dialog.dismiss()
			}
		}

		var dlg = builder.create()

		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	@JvmStatic
	fun showUnlockWheelDialog(activity: Activity) {
		// The KingSong model gets its own message. The model is read again on click, and models
		// not listed in the when do nothing.
		var dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.unlock_wheel_title)
			.setMessage(if (WheelMonitor.getWheelModel() == WheelModel.KINGSONG) R.string.unlock_wheel_text_ks else R.string.unlock_wheel_text)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.unlock) { dialog, i ->
				when (WheelMonitor.getWheelModel()) {
					WheelModel.INMOTION -> {
						val inMotion = BleService.getInmotionWheel()

						inMotion.setLock(false)
					}

					WheelModel.INMOTION_NEW -> {
						val inMotionNew = BleService.getInmotionNewWheel()

						inMotionNew.setLock(false)
					}

					WheelModel.KINGSONG -> {
						BleService.getKingSongWheel().setLock(false)
					}

					WheelModel.NINEBOT_NEW -> {
						val ninebotNew = BleService.getNinebotNewWheel()

						ninebotNew.lock = false
					}

					else -> {}
				}
			}.create()

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	/**
	 * The icon stays hidden unless given, and the negative button appears only with its text. With
	 * a delay above 0 the positive listener runs by itself and the dialog closes.
	 */
	@SuppressLint("InflateParams")
	fun showIconDialog(
		activity: Activity,
		icon: Int?,
		text: Int,
		buttonText: Int,
		negativeButtonText: Int?,
		buttonListener: View.OnClickListener? = null,
		negativeButtonListener: View.OnClickListener? = null,
		delay: Long = 0
	) {
		val handler = Handler(Looper.getMainLooper())

		val view = activity.layoutInflater.inflate(R.layout.icon_dialog, null)

		val iconImage = view.findViewById<ImageView>(R.id.icon)!!
		val textLabel = view.findViewById<TextView>(R.id.text)!!
		val button = view.findViewById<Button>(R.id.positiveButton)!!
		val negativeButton = view.findViewById<Button>(R.id.negativeButton)!!

		val dialog = AlertDialog.Builder(activity)
			.setView(view)
			.create()

		icon?.let {
			iconImage.setImageResource(it)
			iconImage.visibility = View.VISIBLE
		}

		textLabel.setText(text)
		button.setText(buttonText)
		// Each button first removes the pending automatic action, so the listener cannot run
		// twice.
		button.setOnClickListener {
			handler.removeCallbacksAndMessages(null)

			buttonListener?.onClick(it)

			dialog.dismiss()
		}

		negativeButtonText?.let {
			negativeButton.setText(it)
			negativeButton.visibility = View.VISIBLE
			negativeButton.setOnClickListener {
				handler.removeCallbacksAndMessages(null)

				negativeButtonListener?.onClick(it)

				dialog.dismiss()
			}
		}

		if (delay > 0) {
			handler.postDelayed({
				// The automatic path passes the positive button as the view, so the listener sees
				// the same argument as for a real tap.
				buttonListener?.onClick(button)

				dialog.dismiss()
			}, delay)
		}

		// The window background is transparent so only the inflated layout is drawn; this dialog
		// does not use the focus and fullscreen helpers.
		dialog.window?.setBackgroundDrawable(
			ColorDrawable(
				activity.resources.getColor(
					R.color.transparent
				)
			)
		)

		dialog.show()
	}

	@JvmStatic
	@SuppressLint("InflateParams")
	fun showAvasPackInstallDialog(
		activity: Activity,
		avasPack: AVASPack,
		config: AVASPack.Config
	) {
		// The resource string gets the pack's name, author, version and description together with
		// their localized labels, then is parsed as HTML.
		var infoText = activity.resources.getString(
			R.string.avas_pack_info,
			config.name,
			activity.resources.getString(R.string.avas_pack_info_created_by),
			config.author,
			activity.resources.getString(R.string.avas_pack_info_version),
			config.releaseVersion,
			activity.resources.getString(R.string.avas_pack_info_description),
			config.description
		)

		val view = activity.layoutInflater.inflate(R.layout.avaspack_install, null)

		val info = view.findViewById<TextView>(R.id.info)!!

		info.text = HtmlCompat.fromHtml(infoText, HtmlCompat.FROM_HTML_MODE_LEGACY)

		var dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.avas_install_pack_dialog_title)
			.setView(view)
			.setNegativeButton(R.string.cancel) { dialog, i ->
				avasPack.deleteTempFiles()

				dialog.dismiss()
			}
			.setPositiveButton(R.string.install) { dialog, i ->
				avasPack.install(activity, config)

				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.avasRestart"))

				dialog.dismiss()
			}.create()

		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)
	}

	@JvmStatic
	fun showPremiumFeatureDialog(activity: Activity) {
		// Storing 2 in the support countdown delays the support dialog to the third qualifying
		// call after this one (2, 1, 0, then shown).
		Settings.putInt("support_euc_world_message", 2)

		val builder = AlertDialog.Builder(activity)
		val view = activity.layoutInflater.inflate(R.layout.premium_feature, null)

		builder.setView(view)

		val learnMoreButton = view.findViewById<Button>(R.id.learnMore)!!
		val okButton = view.findViewById<Button>(R.id.ok)!!

		val dialog = builder.show()

		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)

		learnMoreButton.setOnClickListener {
			dialog.dismiss()
		}

		// OK dismisses and opens the same support page the support dialog uses, with the same
		// userId and email query.
		okButton.setOnClickListener {
			dialog.dismiss()

			val email = EucWorldApi.user?.email ?: ""

			activity.startActivity(
				Intent(
					Intent.ACTION_VIEW,
					Uri.parse(ContextInfo.getServerUrl() + "/supporteucworld?userId=${EucWorldApi.user?.id}&email=${URLEncoder.encode(email, "UTF-8") }")
				)
			)
		}
	}

	@JvmStatic
	@SuppressLint("InflateParams")
	fun showSupportRequestDialog(activity: Activity) {
		val handler = Handler(Looper.getMainLooper())

		val view = activity.layoutInflater.inflate(R.layout.support_request, null)

		val comment = view.findViewById<TextInputEditText>(R.id.comment)!!

		val overlay = view.findViewById<ConstraintLayout>(R.id.overlay)!!
		val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!
		val progressText = view.findViewById<TextView>(R.id.progressText)!!

		var dialog = AlertDialog.Builder(activity)
			.setTitle(R.string.report_issue_title)
			.setView(view)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.send_report, null)
			.create()

		// The send button is wired after show, so pressing it does not close the dialog while the
		// report is sent.
		dialog.setOnShowListener { dlg ->
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
				// The overlay and progress bar cover the form until a result comes back.
				overlay.visibility = View.VISIBLE
				progressBar.visibility = View.VISIBLE
				progressText.setText(R.string.sending)

				val request = SupportRequest(activity)

				// The archive is built from the comment before sending, and deleted first in the
				// callback whatever the result code.
				request.createArchive(comment.text.toString())
				request.send { code, response ->
					val action: Runnable

					request.deleteArchive()

					progressBar.visibility = View.INVISIBLE

					// Result codes: -2 no connectivity, 9 account not activated, 0 sent
					when (code) {
						-2 -> {
							// For errors the message stays for 3 s, then the overlay hides and the
							// form can be sent again.
							progressText.setText(R.string.connectivity_error_message_short)

							action = Runnable { overlay.visibility = View.INVISIBLE }
						}

						9 -> {
							progressText.setText(R.string.account_not_activated_short)

							action = Runnable { overlay.visibility = View.INVISIBLE }
						}

						0 -> {
							progressText.setText(R.string.report_succesfully_sent)

							// On success the dialog closes 2 s later, and the return skips the
							// shared 3 s overlay step.
							handler.postDelayed({ dialog.dismiss() }, 2000)

							return@send
						}

						else -> {
							progressText.setText(R.string.unknown_error_message_short)

							action = Runnable { overlay.visibility = View.INVISIBLE }
						}
					}

					handler.postDelayed(action, 3000)
				}
			}
		}

		dialog.setCancelable(false)
		dialog.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dialog)

		dialog.show()

		applyFullscreenFlag(activity, dialog)

		clearDialogWindowFlag(dialog)
	}

	fun showFlicForgetDialog(
		activity: Activity,
		index: Int,
		setupPreference: Preference,
		forgetPreference: Preference
	): Boolean {
		// Index 0 uses the "flic2_address" key and any other index uses "flic2_address_2".
		var flic2 = flic.FlicManager.getInstance()

		var dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.flic2_button_forget_dlg_title)
			.setMessage(R.string.flic2_button_forget_dlg_text)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.forget) { dialog, i ->
				flic2.forgetButton(flic2.getButton(Settings.getString(if (index == 0) "flic2_address" else "flic2_address_2", "")))

				// The address setting is removed after the button is forgotten, and the broadcast
				// then makes the service rebind.
				Settings.remove(if (index == 0) "flic2_address" else "flic2_address_2")
				// Flic2Service rebinds its slots from the settings, as after a pairing.
				activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.flic2Connect"))

				// The preferences swap so setup is available again and forget is not.
				setupPreference.isEnabled = true
				forgetPreference.isEnabled = false
			}.create()
		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)

		return true
	}

	@JvmStatic
	@SuppressLint("InflateParams")
	fun showFlicSetupDialog(activity: Activity, index: Int, setupPreference: Preference, forgetPreference: Preference): Boolean {
		// The no-argument Handler uses the calling thread's looper, so this must be called on a
		// thread that has one, normally the UI thread.
		val handler = Handler()
		var flic2 = flic.FlicManager.getInstance()

		var dialogView = activity.layoutInflater.inflate(R.layout.flic2_setup, null)

		val animation = dialogView.findViewById<ImageView>(R.id.animation)!!
		val text = dialogView.findViewById<TextView>(R.id.text)!!

		// The drawable must be an animation-list for the AnimationDrawable cast to work; the same
		// holds for each image set below.
		animation.setImageResource(R.drawable.flic2_press_and_hold)
		(animation.drawable as AnimationDrawable).start()

		// The only button stops the scan and drops any pending auto-dismiss; after pairing it is
		// relabelled OK but does the same.
		var dlg = AlertDialog.Builder(activity)
			.setTitle(R.string.flic2_button_setup_dlg_title)
			.setView(dialogView)
			.setPositiveButton(R.string.cancel) { dialog, i ->
				flic2.stopScan()

				handler.removeCallbacksAndMessages(null)

				dialog.dismiss()
			}
			.create()
		dlg.setCancelable(false)
		dlg.setCanceledOnTouchOutside(false)

		// The scan starts before the dialog shows, and its callbacks update the dialog's text,
		// animation and button.
		flic2.startScan(object : flic.ScanCallbacks {
			override fun onDiscovered(bdAddr: String) {
				Timber.d("Discovered Flic 2 button; addr = %s", bdAddr)
			}

			override fun onConnected() {
				Timber.d("Flic 2 button connected")
			}

			// A button that is already paired ends the scan with a failure animation, and the
			// dialog closes after 10 s.
			override fun onDiscoveredAlreadyPairedButton(flic: flic.Button) {
				flic2.stopScan()

				Timber.d("Discovered already paired Flic 2 button; addr = " + flic.getAddress() + ", index = " + index)

				text.setText(HtmlCompat.fromHtml(activity.getString(R.string.flic2_button_setup_dlg_already_paired), HtmlCompat.FROM_HTML_MODE_LEGACY))
				animation.setImageResource(R.drawable.flic2_release_failed)
				(animation.drawable as AnimationDrawable).start()

				handler.postDelayed({
										dlg.dismiss()
									}, 10000)
			}

			override fun onComplete(result: Int, subCode: Int, button: flic.Button?) {
				// The Cancel button becomes OK since nothing is left to cancel.
				dlg.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.ok)

				if (result == 0) { // success - 0
					Timber.d("Succesfully paired new Flic 2 button; subCode = " + subCode + ", addr = " + button?.getAddress() + ", index = " + index)

					text.setText(HtmlCompat.fromHtml(activity.getString(R.string.flic2_button_setup_dlg_success), HtmlCompat.FROM_HTML_MODE_LEGACY))
					animation.setImageResource(R.drawable.flic2_release_success)
					(animation.drawable as AnimationDrawable).start()

					// The address goes under the key for this slot; with a null button the address
					// passed is null.
					Settings.putString(if (index == 0) "flic2_address" else "flic2_address_2", button?.getAddress())

					setupPreference.isEnabled = false
					forgetPreference.isEnabled = true

					// A running Flic2Service rebinds on the broadcast; one not running yet starts
					// and binds the stored button as it is created.
					activity.startService(Intent(activity, Flic2Service::class.java))
					// The broadcast reaches a service that is already running.
					activity.sendBroadcast(ActionIntent("net.pelbetor.eucworld.flic2Connect"))
				} else {
					Timber.d("Could not discover and pair Flic 2 button; result = " + result + ", subCode = " + subCode)

					text.setText(HtmlCompat.fromHtml(activity.getString(R.string.flic2_button_setup_dlg_failed), HtmlCompat.FROM_HTML_MODE_LEGACY))
					animation.setImageResource(R.drawable.flic2_release_failed)
					(animation.drawable as AnimationDrawable).start()
				}

				// After a success or a failure the dialog closes 5 s later unless the user presses
				// OK first.
				handler.postDelayed({
										dlg.dismiss()
									}, 5000)
			}
		})

		addDialogWindowFlag(dlg)

		dlg.show()

		applyFullscreenFlag(activity, dlg)

		clearDialogWindowFlag(dlg)

		return true
	}
}
