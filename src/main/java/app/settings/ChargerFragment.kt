/*
 * Shows the live state of a charger driven through ChargerController and lets the user start it.
 * Each onStart styles the controller's three chart axes and attaches them, with the markers, to
 * the chart view once per view. It also binds the controller's meters to value views and registers
 * controller callbacks, which onDestroyView removes before releasing the binding. Controller
 * callbacks and pull-to-refresh lead into updateChargeButton, which reads the controller's
 * connection and charging state to pick the button's enabled flag, background and icon. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package app.settings

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import charger.ChargerController
import charger.ChargerController.ChargerState
import app.ui.binding.FragmentChargerBinding
import app.device.DeviceBase.ConnectionState
import app.dialog.Dialogs
import java.util.concurrent.TimeUnit
import net.pelbetor.common.view.SimpleChart
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import app.net.EucWorldApi

class ChargerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws NullPointerException because of the !! in its getter.
     */
    private var _binding: FragmentChargerBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChargerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeResources(R.color.primary)
        // The axis objects belong to the controller, so these settings are applied to them again
        // on every start. %.0f rounds to whole watts, so 1234.6 shows as 1235, and fixedMin pins
        // the lower bound at zero.
        val chargerPowerAxis = ChargerController.chargerPowerChart.apply {
            title = resources.getString(R.string.power)
            strokeWidth = 3f
            format = "%.0f\u2009W"
            color = ResourcesCompat.getColor(resources, R.color.chartPower, null)
            alpha = 0.9f
            fixedMin = 0f
            labelAlign = SimpleChart.Axis.LabelAlign.CENTER
        }
        // Voltage clears the fixed upper bound and the fixed range and lets the axis range adjust
        // in the DOWN auto-range mode; %.1f keeps one decimal, so 84.27 shows as 84.3.
        val batteryVoltageAxis = ChargerController.batteryVoltageChart.apply {
            title = resources.getString(R.string.battery_voltage)
            strokeWidth = 3f
            format = "%.1f\u2009V"
            color = ResourcesCompat.getColor(resources, R.color.chartVoltage, null)
            alpha = 0.9f
            fixedMax = null
            fixedRange = null
            autoRange = SimpleChart.Axis.AutoRange.DOWN
            labelAlign = SimpleChart.Axis.LabelAlign.LEFT
        }
        // Current also starts at zero. The three axes place their labels at the centre, left and
        // right respectively.
        val batteryCurrentAxis = ChargerController.batteryCurrentChart.apply {
            title = resources.getString(R.string.battery_current)
            strokeWidth = 3f
            format = "%.1f\u2009A"
            color = ResourcesCompat.getColor(resources, R.color.chartCurrent, null)
            fixedMin = 0f
            alpha = 0.9f
            labelAlign = SimpleChart.Axis.LabelAlign.RIGHT
        }
        val chart = binding.chart
        // A chart view takes the axes and markers once, not again on every onStart; the tag
        // marks a view that has them.
        if (chart.tag == null) {
            // Any non-null value works as the marker. A view freshly inflated in onCreateView has
            // no tag, so each new view gets the three axes and the markers exactly once.
            chart.tag = ChargerController
            chart.addAxis(chargerPowerAxis)
            chart.addAxis(batteryVoltageAxis)
            chart.addAxis(batteryCurrentAxis)
            chart.setEvents(ChargerController.markers)
        }
        // Hands the controller's meter objects to the value views on every start, for both the
        // battery readings and the mains readings.
        binding.eucValues.run {
            eucVoltage.setValue(ChargerController.batteryVoltageMeter)
            eucCurrent.setValue(ChargerController.batteryCurrentMeter)
            chargerVoltage.setValue(ChargerController.mainsVoltageMeter)
            chargerCurrent.setValue(ChargerController.mainsCurrentMeter)
        }
        binding.chargerValues.run {
            chargerPower.setValue(ChargerController.mainsPowerMeter)
            chargerPowerFactor.setValue(ChargerController.mainsPowerFactorMeter)
            chargerEnergy.setValue(ChargerController.mainsEnergyMeter)
            chargerDuration.setValue(ChargerController.durationMeter)
        }
        // Every listener clears the refresh spinner and also redraws the button.
        ChargerController.setStateListener(this::onChargingStateChanged)
        ChargerController.setConnectedListener(this::onConnectedRefresh)
        // Finished and disconnected share one handler, so both end the same way: the spinner goes
        // off and the button is redrawn.
        ChargerController.setFinishedListener(this::onDisconnectedRefresh)
        ChargerController.setDisconnectedListener(this::onDisconnectedRefresh)
        binding.chargerButton.setOnClickListener(this::onChargerButtonClick)
        // Draws the button from the controller's current state, so it is correct as soon as the
        // view starts and does not wait for a callback.
        updateChargeButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller outlives the view, so its listeners are taken off with the binding.
        ChargerController.setStateListener(null)
        ChargerController.setConnectedListener(null)
        ChargerController.setFinishedListener(null)
        ChargerController.setDisconnectedListener(null)
        _binding = null
    }

    private fun onChargerButtonClick(view: View) {
        // Only ranked or premium accounts can start charging from the button. Other accounts get
        // the premium-feature dialog, and the controller is left untouched.
        if (EucWorldApi.isRankedOrPremium()) {
            ChargerController.enabled = true
            // charging_delay is stored in minutes and defaults to 0; for example, 5 becomes 300000
            // ms. The controller is enabled before this call.
            ChargerController.stopOrWait(
                TimeUnit.MINUTES.toMillis(Settings.getInt("charging_delay", 0).toLong()))
        } else {
            Dialogs.showPremiumFeatureDialog(requireActivity())
        }
    }

    /**
     * Runs on every charging state change. When charging_log_data is on, any state from OFF to
     * ABORTED_NO_LOAD inclusive, in the enum's declaration order, triggers a CSV save. Unlike the
     * connection callbacks, it does not touch the refresh spinner.
     */
    private fun onChargingStateChanged(state: ChargerState) {
        if (Settings.getBoolean("charging_log_data", false) && state <= ChargerState.ABORTED_NO_LOAD && state >= ChargerState.OFF) {
            ChargerController.saveToCsv()
        }
        updateChargeButton()
    }

    private fun onConnectedRefresh() {
        binding.swipeRefresh.isRefreshing = false
        updateChargeButton()
    }

    private fun onDisconnectedRefresh() {
        binding.swipeRefresh.isRefreshing = false
        updateChargeButton()
    }

    private fun onRefreshStopped() {
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * A pull connects only when a smart plug address is stored and the device is DISCONNECTED. The
     * spinner then stays on if connectDevice returns true, until the connected or disconnected
     * callback clears it. In every other case the spinner stops at once.
     */
    override fun onRefresh() {
        if (Settings.contains("charging_smartplug_address")) {
            if (ChargerController.deviceState == ConnectionState.DISCONNECTED) {
                binding.swipeRefresh.isRefreshing = ChargerController.connectDevice(Settings.getString("charging_smartplug_address", null))
                return
            }
        }
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * ConnectionState is compared by declaration order, so the button is usable only for states
     * from CONNECTED through CONNECTION_LOST inclusive. Any state before or after that range shows
     * a disabled button with the plain charger icon.
     */
    private fun updateChargeButton() {
        val deviceState = ChargerController.deviceState
        if (deviceState < ConnectionState.CONNECTED || deviceState > ConnectionState.CONNECTION_LOST) {
            binding.chargerButton.isEnabled = false
            binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_disabled)
            binding.chargerButton.setImageResource(R.drawable.ic_charger_black)
        } else {
            binding.chargerButton.isEnabled = true
            // Running states load a fresh animation drawable and start it, which requires those
            // resources to be animation lists. BALANCING reuses the charging animation on a green
            // background, while the others use red. End states get a white button with their own
            // icon. An unlisted state keeps the previous look but is now enabled.
            when (ChargerController.state) {
                ChargerState.OFF -> {
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_white)
                    binding.chargerButton.setImageResource(R.drawable.ic_charger_black)
                }
                ChargerState.PRECHECK -> {
                    (AppCompatResources.getDrawable(requireContext(), R.drawable.anim_checking_icon) as AnimationDrawable).apply {
                        binding.chargerButton.setImageDrawable(this)
                        start()
                    }
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_down_red)
                }
                ChargerState.WAITING -> {
                    (AppCompatResources.getDrawable(requireContext(), R.drawable.anim_waiting_icon) as AnimationDrawable).apply {
                        binding.chargerButton.setImageDrawable(this)
                        start()
                    }
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_down_red)
                }
                ChargerState.CHARGING -> {
                    (AppCompatResources.getDrawable(requireContext(), R.drawable.anim_charging_icon) as AnimationDrawable).apply {
                        binding.chargerButton.setImageDrawable(this)
                        start()
                    }
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_down_red)
                }
                ChargerState.BALANCING -> {
                    (AppCompatResources.getDrawable(requireContext(), R.drawable.anim_charging_icon) as AnimationDrawable).apply {
                        binding.chargerButton.setImageDrawable(this)
                        start()
                    }
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_down_green)
                }
                ChargerState.FINISHED -> {
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_white)
                    binding.chargerButton.setImageResource(R.drawable.ic_battery_green_24px)
                }
                ChargerState.ABORTED_NO_LOAD -> {
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_white)
                    binding.chargerButton.setImageResource(R.drawable.ic_charger_red)
                }
                ChargerState.ABORTED_TIMER -> {
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_white)
                    binding.chargerButton.setImageResource(R.drawable.ic_battery_alert_timer_24px)
                }
                ChargerState.ABORTED_CIRCUIT_BREAK -> {
                    binding.chargerButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.round_button_white)
                    binding.chargerButton.setImageResource(R.drawable.ic_battery_alert_24px)
                }
                else -> {}
            }
        }
    }
}
