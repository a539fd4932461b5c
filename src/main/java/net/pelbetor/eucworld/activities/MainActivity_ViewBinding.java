/*
 * Connects the views of one MainActivity layout to that activity's fields and later disconnects
 * them. The constructor looks up each view by its resource ID inside the given root view, checks
 * its type with the ButterKnife Utils helpers and writes it into the matching field of the target
 * activity. unbind then sets each of those same fields back to null and drops the stored reference
 * to the activity. The calls must come in that order, and unbind works only once, because a second
 * call finds the stored target already null and throws IllegalStateException.
 */
package net.pelbetor.eucworld.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import net.pelbetor.common.view.BmsView;
import net.pelbetor.common.view.DashboardGauge;
import net.pelbetor.common.view.StatusBar;
import net.pelbetor.common.view.ValueView;
import net.pelbetor.eucworld.R;

import butterknife.internal.Utils;

/**
 * Implementing Unbinder lets the owner keep this object under that interface type and call
 * unbind() without knowing the concrete binding class. Between construction and unbind, an
 * instance holds a strong reference to the activity, so the activity stays reachable through it
 * for that whole span.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * This is the only state the class keeps. It is set once in the constructor and cleared in
     * unbind, so it also serves as the flag that tells unbind whether the bindings have already
     * been cleared.
     */
    private MainActivity target;

    /**
     * The hierarchy under source must contain every resource ID used below. The lookups run one
     * after another, so the first missing or wrongly typed view throws IllegalStateException. The
     * fields assigned before that point keep their new views, the fields after it keep their old
     * values, and no binding object is returned to the caller.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // The activity is stored before any lookup so that unbind can later reach the same
        // instance and clear the fields written here.
        this.target = target;

        // This is the only lookup made with findRequiredView and no type check, so the result is a
        // plain View. By Java assignment rules, the overlay field must be declared as View or a
        // supertype. The quoted description appears only in the exception message when the ID is
        // absent.
        target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
        // findRequiredViewAsType first finds the view and then casts it to the given class. Either
        // a missing ID or a failed cast ends in IllegalStateException that quotes the description.
        // For example, a plain ImageView under R.id.logo would fail here, because ImageView is not
        // an AppCompatImageView.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
        // DashboardGauge comes from the shared net.pelbetor.common.view package. The layout
        // element under R.id.gauge must be that class or a subclass of it, otherwise the cast in
        // the helper fails when the activity binds. A compile-time check would not catch the
        // mismatch.
        target.gauge = Utils.findRequiredViewAsType(source, R.id.gauge, "field 'gauge'", DashboardGauge.class);
        // The container types are checked at bind time. Changing the header element in the layout
        // from LinearLayout to another ViewGroup would still compile, but it would throw here as
        // soon as the activity binds.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
        // The footer must stay a ConstraintLayout in the layout, for the same reason as the
        // header. If the field type and the layout element disagree, binding fails with
        // IllegalStateException instead of producing a field of the wrong type.
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ConstraintLayout.class);
        // StatusBar is another custom view from the common view package. Like the gauge, it is
        // matched by exact class or subclass through the cast in the helper.
        target.statusbar = Utils.findRequiredViewAsType(source, R.id.statusbar, "field 'statusbar'", StatusBar.class);
        // statusbarLogo has the same required type as logo but a separate ID. The two fields
        // therefore hold different view instances even though they share a type.
        target.statusbarLogo = Utils.findRequiredViewAsType(source, R.id.statusbarLogo, "field 'statusbarLogo'", AppCompatImageView.class);
        // SpringDotsIndicator is the page-dots widget from the viewpagerdotsindicator library.
        // Only the reference is stored here, and any pager it follows has to be attached
        // elsewhere.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", SpringDotsIndicator.class);
        // The two buttons are only assigned to fields. No click listener is set anywhere in this
        // class, so their behavior has to be wired by the activity after binding.
        target.voiceRecognitionButton = Utils.findRequiredViewAsType(source, R.id.voiceRecognitionButton, "field 'voiceRecognitionButton'", ImageButton.class);
        // cameraButton is bound the same way as voiceRecognitionButton. Both require ImageButton,
        // so swapping either one for a plain ImageView in the layout would fail the cast at bind
        // time.
        target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cameraButton, "field 'cameraButton'", ImageButton.class);
        // LineChart is the MPAndroidChart line chart class. This class does no chart setup such as
        // data or axes; it only makes the instance reachable as target.chart.
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
        // chartUnavailable is a plain TextView bound next to the chart. It is typed as TextView
        // rather than ValueView, so it only needs the basic TextView API.
        target.chartUnavailable = Utils.findRequiredViewAsType(source, R.id.chartUnavailable, "field 'chartUnavailable'", TextView.class);
        // livedataUnavailable is a TextView, while the live-data entries that follow are
        // ValueView. The fields therefore cannot share one declared type unless that type is a
        // common supertype of both.
        target.livedataUnavailable = Utils.findRequiredViewAsType(source, R.id.livedataUnavailable, "field 'livedataUnavailable'", TextView.class);
        // From here on, most entries require ValueView. Each matching field in MainActivity must
        // be declared as ValueView or a supertype, and each layout element must be a ValueView or
        // a subclass, or the cast fails.
        target.livedataSafetyMargin = Utils.findRequiredViewAsType(source, R.id.livedataSafetyMargin, "field 'livedataSafetyMargin'", ValueView.class);
        // Speed and speed limit use separate IDs and separate fields. Removing one of them from
        // the layout breaks binding for the whole screen, because every lookup here is a required
        // one.
        target.livedataSpeed = Utils.findRequiredViewAsType(source, R.id.livedataSpeed, "field 'livedataSpeed'", ValueView.class);
        target.livedataSpeedLimit = Utils.findRequiredViewAsType(source, R.id.livedataSpeedLimit, "field 'livedataSpeedLimit'", ValueView.class);
        target.livedataAcceleration = Utils.findRequiredViewAsType(source, R.id.livedataAcceleration, "field 'livedataAcceleration'", ValueView.class);
        // The battery-level entries in the live-data group are separate from the per-battery
        // entries further down. They bind different IDs, even though some of the names look alike.
        target.livedataBatteryLevel = Utils.findRequiredViewAsType(source, R.id.livedataBatteryLevel, "field 'livedataBatteryLevel'", ValueView.class);
        target.livedataBatteryAverageCellVoltage = Utils.findRequiredViewAsType(source, R.id.livedataBatteryAverageCellVoltage, "field 'livedataBatteryAverageCellVoltage'", ValueView.class);
        target.livedataBatteryCircuitResistance = Utils.findRequiredViewAsType(source, R.id.livedataBatteryCircuitResistance, "field 'livedataBatteryCircuitResistance'", ValueView.class);
        // The energy entries bind three distinct IDs: consumption, consumed, and consumed total.
        // Each gets its own field, so renaming one ID in the layout requires changing both its
        // R.id reference and the matching null assignment in unbind.
        target.livedataEnergyConsumption = Utils.findRequiredViewAsType(source, R.id.livedataEnergyConsumption, "field 'livedataEnergyConsumption'", ValueView.class);
        target.livedataEnergyConsumed = Utils.findRequiredViewAsType(source, R.id.livedataEnergyConsumed, "field 'livedataEnergyConsumed'", ValueView.class);
        target.livedataEnergyConsumedTotal = Utils.findRequiredViewAsType(source, R.id.livedataEnergyConsumedTotal, "field 'livedataEnergyConsumedTotal'", ValueView.class);
        // The distance entries bind four IDs: this one, vehicle, user, and the total further down.
        // The total is looked up later in the sequence, but the order only matters for which
        // fields are already assigned when a lookup fails.
        target.livedataDistance = Utils.findRequiredViewAsType(source, R.id.livedataDistance, "field 'livedataDistance'", ValueView.class);
        target.livedataDistanceVehicle = Utils.findRequiredViewAsType(source, R.id.livedataDistanceVehicle, "field 'livedataDistanceVehicle'", ValueView.class);
        target.livedataDistanceUser = Utils.findRequiredViewAsType(source, R.id.livedataDistanceUser, "field 'livedataDistanceUser'", ValueView.class);
        // The duration entries come as a base value plus riding and charging variants. Each is an
        // independent required view.
        target.livedataDuration = Utils.findRequiredViewAsType(source, R.id.livedataDuration, "field 'livedataDuration'", ValueView.class);
        target.livedataDurationRiding = Utils.findRequiredViewAsType(source, R.id.livedataDurationRiding, "field 'livedataDurationRiding'", ValueView.class);
        target.livedataDurationCharging = Utils.findRequiredViewAsType(source, R.id.livedataDurationCharging, "field 'livedataDurationCharging'", ValueView.class);
        // The electrical readings, voltage, current, phase current, current limit and power,
        // follow in a block. Each is a required ValueView with its own ID.
        target.livedataVoltage = Utils.findRequiredViewAsType(source, R.id.livedataVoltage, "field 'livedataVoltage'", ValueView.class);
        target.livedataCurrent = Utils.findRequiredViewAsType(source, R.id.livedataCurrent, "field 'livedataCurrent'", ValueView.class);
        target.livedataCurrentPhase = Utils.findRequiredViewAsType(source, R.id.livedataCurrentPhase, "field 'livedataCurrentPhase'", ValueView.class);
        target.livedataCurrentLimit = Utils.findRequiredViewAsType(source, R.id.livedataCurrentLimit, "field 'livedataCurrentLimit'", ValueView.class);
        target.livedataPower = Utils.findRequiredViewAsType(source, R.id.livedataPower, "field 'livedataPower'", ValueView.class);
        // The temperature entries form one base reading plus one per named source, each bound
        // separately. A layout that omits any of these IDs fails here with that field's
        // description in the message.
        target.livedataTemperature = Utils.findRequiredViewAsType(source, R.id.livedataTemperature, "field 'livedataTemperature'", ValueView.class);
        target.livedataTemperatureBattery = Utils.findRequiredViewAsType(source, R.id.livedataTemperatureBattery, "field 'livedataTemperatureBattery'", ValueView.class);
        target.livedataTemperatureMainboard = Utils.findRequiredViewAsType(source, R.id.livedataTemperatureMainboard, "field 'livedataTemperatureMainboard'", ValueView.class);
        target.livedataTemperatureMotor = Utils.findRequiredViewAsType(source, R.id.livedataTemperatureMotor, "field 'livedataTemperatureMotor'", ValueView.class);
        target.livedataTemperatureCpu = Utils.findRequiredViewAsType(source, R.id.livedataTemperatureCpu, "field 'livedataTemperatureCpu'", ValueView.class);
        target.livedataTemperatureImu = Utils.findRequiredViewAsType(source, R.id.livedataTemperatureImu, "field 'livedataTemperatureImu'", ValueView.class);
        // The charging voltage is bound in the live-data group, separately from livedataVoltage
        // above. Both fields coexist and refer to different views.
        target.livedataVoltageCharging = Utils.findRequiredViewAsType(source, R.id.livedataVoltageCharging, "field 'livedataVoltageCharging'", ValueView.class);
        target.livedataTilt = Utils.findRequiredViewAsType(source, R.id.livedataTilt, "field 'livedataTilt'", ValueView.class);
        target.livedataRoll = Utils.findRequiredViewAsType(source, R.id.livedataRoll, "field 'livedataRoll'", ValueView.class);
        // The field name uses the uppercase RSSI spelling, exactly as the resource ID does. Both
        // the R.id constant and the description string must match it character for character.
        target.livedataRSSI = Utils.findRequiredViewAsType(source, R.id.livedataRSSI, "field 'livedataRSSI'", ValueView.class);
        target.livedataCoolingFanStatus = Utils.findRequiredViewAsType(source, R.id.livedataCoolingFanStatus, "field 'livedataCoolingFanStatus'", ValueView.class);
        target.livedataDistanceTotal = Utils.findRequiredViewAsType(source, R.id.livedataDistanceTotal, "field 'livedataDistanceTotal'", ValueView.class);
        // The name, model, firmware and serial entries are still ValueView like the numeric
        // entries. Textual values must therefore be set through whatever API ValueView offers.
        target.livedataName = Utils.findRequiredViewAsType(source, R.id.livedataName, "field 'livedataName'", ValueView.class);
        target.livedataModel = Utils.findRequiredViewAsType(source, R.id.livedataModel, "field 'livedataModel'", ValueView.class);
        target.livedataFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.livedataFirmwareVersion, "field 'livedataFirmwareVersion'", ValueView.class);
        // The BLE and inverter firmware versions are bound as separate views next to the main
        // firmware version. Each must exist in the layout even if a given vehicle supplies only
        // some of them.
        target.livedataFirmwareVersionBle = Utils.findRequiredViewAsType(source, R.id.livedataFirmwareVersionBle, "field 'livedataFirmwareVersionBle'", ValueView.class);
        target.livedataFirmwareVersionInverter = Utils.findRequiredViewAsType(source, R.id.livedataFirmwareVersionInverter, "field 'livedataFirmwareVersionInverter'", ValueView.class);
        target.livedataSerialNumber = Utils.findRequiredViewAsType(source, R.id.livedataSerialNumber, "field 'livedataSerialNumber'", ValueView.class);
        // statsUnavailable plays the same role for statistics that livedataUnavailable plays for
        // live data. It is a TextView, while the statistics entries below are ValueView.
        target.statsUnavailable = Utils.findRequiredViewAsType(source, R.id.statsUnavailable, "field 'statsUnavailable'", TextView.class);
        // The statistics fields follow a Min, Avg and Max naming pattern, and each variant is its
        // own ID and field. Adding a new variant means adding one lookup here and one null
        // assignment in unbind.
        target.statsSafetyMarginMin = Utils.findRequiredViewAsType(source, R.id.statsSafetyMarginMin, "field 'statsSafetyMarginMin'", ValueView.class);
        target.statsSpeedAvg = Utils.findRequiredViewAsType(source, R.id.statsSpeedAvg, "field 'statsSpeedAvg'", ValueView.class);
        target.statsSpeedAvgRiding = Utils.findRequiredViewAsType(source, R.id.statsSpeedAvgRiding, "field 'statsSpeedAvgRiding'", ValueView.class);
        target.statsSpeedMax = Utils.findRequiredViewAsType(source, R.id.statsSpeedMax, "field 'statsSpeedMax'", ValueView.class);
        target.statsAccelerationMin = Utils.findRequiredViewAsType(source, R.id.statsAccelerationMin, "field 'statsAccelerationMin'", ValueView.class);
        target.statsAccelerationMax = Utils.findRequiredViewAsType(source, R.id.statsAccelerationMax, "field 'statsAccelerationMax'", ValueView.class);
        // The load entries bind a regen maximum and a plain maximum as two separate IDs.
        target.statsLoadMaxRegen = Utils.findRequiredViewAsType(source, R.id.statsLoadMaxRegen, "field 'statsLoadMaxRegen'", ValueView.class);
        target.statsLoadMax = Utils.findRequiredViewAsType(source, R.id.statsLoadMax, "field 'statsLoadMax'", ValueView.class);
        // The temperature statistics mirror the live temperature sources, with a Min and Max pair
        // for each. Every pair is two independent required lookups.
        target.statsTemperatureMin = Utils.findRequiredViewAsType(source, R.id.statsTemperatureMin, "field 'statsTemperatureMin'", ValueView.class);
        target.statsTemperatureMax = Utils.findRequiredViewAsType(source, R.id.statsTemperatureMax, "field 'statsTemperatureMax'", ValueView.class);
        target.statsTemperatureBatteryMin = Utils.findRequiredViewAsType(source, R.id.statsTemperatureBatteryMin, "field 'statsTemperatureBatteryMin'", ValueView.class);
        target.statsTemperatureBatteryMax = Utils.findRequiredViewAsType(source, R.id.statsTemperatureBatteryMax, "field 'statsTemperatureBatteryMax'", ValueView.class);
        target.statsTemperatureMainboardMin = Utils.findRequiredViewAsType(source, R.id.statsTemperatureMainboardMin, "field 'statsTemperatureMainboardMin'", ValueView.class);
        target.statsTemperatureMainboardMax = Utils.findRequiredViewAsType(source, R.id.statsTemperatureMainboardMax, "field 'statsTemperatureMainboardMax'", ValueView.class);
        target.statsTemperatureMotorMin = Utils.findRequiredViewAsType(source, R.id.statsTemperatureMotorMin, "field 'statsTemperatureMotorMin'", ValueView.class);
        target.statsTemperatureMotorMax = Utils.findRequiredViewAsType(source, R.id.statsTemperatureMotorMax, "field 'statsTemperatureMotorMax'", ValueView.class);
        target.statsTemperatureCpuMin = Utils.findRequiredViewAsType(source, R.id.statsTemperatureCpuMin, "field 'statsTemperatureCpuMin'", ValueView.class);
        target.statsTemperatureCpuMax = Utils.findRequiredViewAsType(source, R.id.statsTemperatureCpuMax, "field 'statsTemperatureCpuMax'", ValueView.class);
        target.statsTemperatureImuMin = Utils.findRequiredViewAsType(source, R.id.statsTemperatureImuMin, "field 'statsTemperatureImuMin'", ValueView.class);
        target.statsTemperatureImuMax = Utils.findRequiredViewAsType(source, R.id.statsTemperatureImuMax, "field 'statsTemperatureImuMax'", ValueView.class);
        // The battery level and energy consumption statistics each bind their own required IDs, in
        // the same way as the pairs above.
        target.statsBatteryLevelMin = Utils.findRequiredViewAsType(source, R.id.statsBatteryLevelMin, "field 'statsBatteryLevelMin'", ValueView.class);
        target.statsBatteryLevelMax = Utils.findRequiredViewAsType(source, R.id.statsBatteryLevelMax, "field 'statsBatteryLevelMax'", ValueView.class);
        target.statsEnergyConsumptionAvg = Utils.findRequiredViewAsType(source, R.id.statsEnergyConsumptionAvg, "field 'statsEnergyConsumptionAvg'", ValueView.class);
        target.statsEnergyConsumptionTotalAvg = Utils.findRequiredViewAsType(source, R.id.statsEnergyConsumptionTotalAvg, "field 'statsEnergyConsumptionTotalAvg'", ValueView.class);
        // The voltage, current, phase current and power statistics come in Min, Avg and Max form
        // where the names show it; voltage has only Min and Max.
        target.statsVoltageMin = Utils.findRequiredViewAsType(source, R.id.statsVoltageMin, "field 'statsVoltageMin'", ValueView.class);
        target.statsVoltageMax = Utils.findRequiredViewAsType(source, R.id.statsVoltageMax, "field 'statsVoltageMax'", ValueView.class);
        target.statsCurrentMin = Utils.findRequiredViewAsType(source, R.id.statsCurrentMin, "field 'statsCurrentMin'", ValueView.class);
        target.statsCurrentAvg = Utils.findRequiredViewAsType(source, R.id.statsCurrentAvg, "field 'statsCurrentAvg'", ValueView.class);
        target.statsCurrentMax = Utils.findRequiredViewAsType(source, R.id.statsCurrentMax, "field 'statsCurrentMax'", ValueView.class);
        target.statsCurrentPhaseMin = Utils.findRequiredViewAsType(source, R.id.statsCurrentPhaseMin, "field 'statsCurrentPhaseMin'", ValueView.class);
        target.statsCurrentPhaseAvg = Utils.findRequiredViewAsType(source, R.id.statsCurrentPhaseAvg, "field 'statsCurrentPhaseAvg'", ValueView.class);
        target.statsCurrentPhaseMax = Utils.findRequiredViewAsType(source, R.id.statsCurrentPhaseMax, "field 'statsCurrentPhaseMax'", ValueView.class);
        target.statsPowerMin = Utils.findRequiredViewAsType(source, R.id.statsPowerMin, "field 'statsPowerMin'", ValueView.class);
        target.statsPowerAvg = Utils.findRequiredViewAsType(source, R.id.statsPowerAvg, "field 'statsPowerAvg'", ValueView.class);
        target.statsPowerMax = Utils.findRequiredViewAsType(source, R.id.statsPowerMax, "field 'statsPowerMax'", ValueView.class);
        // The RSSI statistics use the same uppercase spelling as livedataRSSI. These two lookups
        // close the statistics group.
        target.statsRSSIMin = Utils.findRequiredViewAsType(source, R.id.statsRSSIMin, "field 'statsRSSIMin'", ValueView.class);
        target.statsRSSIMax = Utils.findRequiredViewAsType(source, R.id.statsRSSIMax, "field 'statsRSSIMax'", ValueView.class);
        // Each battery block starts with a TextView header followed by ValueView entries. The four
        // blocks use the same suffixes with the number changed, so each block has its own full set
        // of IDs.
        target.battery1Header = Utils.findRequiredViewAsType(source, R.id.battery1Header, "field 'battery1Header'", TextView.class);
        // The battery 1 level, voltage and current entries are bound first, followed by charging
        // and discharging current as separate views.
        target.battery1Level = Utils.findRequiredViewAsType(source, R.id.battery1Level, "field 'battery1Level'", ValueView.class);
        target.battery1Voltage = Utils.findRequiredViewAsType(source, R.id.battery1Voltage, "field 'battery1Voltage'", ValueView.class);
        target.battery1Current = Utils.findRequiredViewAsType(source, R.id.battery1Current, "field 'battery1Current'", ValueView.class);
        target.battery1CurrentCharging = Utils.findRequiredViewAsType(source, R.id.battery1CurrentCharging, "field 'battery1CurrentCharging'", ValueView.class);
        target.battery1CurrentDischarging = Utils.findRequiredViewAsType(source, R.id.battery1CurrentDischarging, "field 'battery1CurrentDischarging'", ValueView.class);
        // Battery 1 binds five temperature entries: general, ambient, MOSFET, and MOSFET split
        // into charging and discharging.
        target.battery1Temperature = Utils.findRequiredViewAsType(source, R.id.battery1Temperature, "field 'battery1Temperature'", ValueView.class);
        target.battery1TemperatureAmbient = Utils.findRequiredViewAsType(source, R.id.battery1TemperatureAmbient, "field 'battery1TemperatureAmbient'", ValueView.class);
        target.battery1TemperatureMosfet = Utils.findRequiredViewAsType(source, R.id.battery1TemperatureMosfet, "field 'battery1TemperatureMosfet'", ValueView.class);
        target.battery1TemperatureMosfetCharging = Utils.findRequiredViewAsType(source, R.id.battery1TemperatureMosfetCharging, "field 'battery1TemperatureMosfetCharging'", ValueView.class);
        target.battery1TemperatureMosfetDischarging = Utils.findRequiredViewAsType(source, R.id.battery1TemperatureMosfetDischarging, "field 'battery1TemperatureMosfetDischarging'", ValueView.class);
        // Battery 1 imbalance and the three capacity entries, nominal, actual and remaining, each
        // bind a separate required ID.
        target.battery1Imbalance = Utils.findRequiredViewAsType(source, R.id.battery1Imbalance, "field 'battery1Imbalance'", ValueView.class);
        target.battery1CapacityNominal = Utils.findRequiredViewAsType(source, R.id.battery1CapacityNominal, "field 'battery1CapacityNominal'", ValueView.class);
        target.battery1CapacityActual = Utils.findRequiredViewAsType(source, R.id.battery1CapacityActual, "field 'battery1CapacityActual'", ValueView.class);
        target.battery1CapacityRemaining = Utils.findRequiredViewAsType(source, R.id.battery1CapacityRemaining, "field 'battery1CapacityRemaining'", ValueView.class);
        // The health and charge-count entries of battery 1 are bound here. Like the rest, they are
        // stored only and not filled with values in this class.
        target.battery1Health = Utils.findRequiredViewAsType(source, R.id.battery1Health, "field 'battery1Health'", ValueView.class);
        target.battery1ChargeCount = Utils.findRequiredViewAsType(source, R.id.battery1ChargeCount, "field 'battery1ChargeCount'", ValueView.class);
        target.battery1FullChargeCount = Utils.findRequiredViewAsType(source, R.id.battery1FullChargeCount, "field 'battery1FullChargeCount'", ValueView.class);
        // The identity entries of battery 1, serial, firmware, hardware and manufacturing date,
        // are ValueView as well.
        target.battery1Serial = Utils.findRequiredViewAsType(source, R.id.battery1Serial, "field 'battery1Serial'", ValueView.class);
        target.battery1FirmwareVersion = Utils.findRequiredViewAsType(source, R.id.battery1FirmwareVersion, "field 'battery1FirmwareVersion'", ValueView.class);
        target.battery1HardwareVersion = Utils.findRequiredViewAsType(source, R.id.battery1HardwareVersion, "field 'battery1HardwareVersion'", ValueView.class);
        target.battery1MfgDate = Utils.findRequiredViewAsType(source, R.id.battery1MfgDate, "field 'battery1MfgDate'", ValueView.class);
        // Battery 1 carries two module sub-blocks, and each binds the same nine status and
        // measurement suffixes. Module entries in this class exist only for batteries 1 and 2.
        target.battery1Module1BalancingStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module1BalancingStatus, "field 'battery1Module1BalancingStatus'", ValueView.class);
        target.battery1Module1ChargingStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module1ChargingStatus, "field 'battery1Module1ChargingStatus'", ValueView.class);
        target.battery1Module1Current = Utils.findRequiredViewAsType(source, R.id.battery1Module1Current, "field 'battery1Module1Current'", ValueView.class);
        target.battery1Module1EqualizationStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module1EqualizationStatus, "field 'battery1Module1EqualizationStatus'", ValueView.class);
        target.battery1Module1MOSFETStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module1MOSFETStatus, "field 'battery1Module1MOSFETStatus'", ValueView.class);
        target.battery1Module1Status = Utils.findRequiredViewAsType(source, R.id.battery1Module1Status, "field 'battery1Module1Status'", ValueView.class);
        target.battery1Module1Voltage = Utils.findRequiredViewAsType(source, R.id.battery1Module1Voltage, "field 'battery1Module1Voltage'", ValueView.class);
        target.battery1Module1VoltageStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module1VoltageStatus, "field 'battery1Module1VoltageStatus'", ValueView.class);
        target.battery1Module1TemperatureStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module1TemperatureStatus, "field 'battery1Module1TemperatureStatus'", ValueView.class);
        // Module 2 of battery 1 repeats the module 1 suffixes with its own IDs. A mix-up between
        // Module1 and Module2 IDs would still bind without error, but it would put each view in
        // the other field.
        target.battery1Module2BalancingStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module2BalancingStatus, "field 'battery1Module2BalancingStatus'", ValueView.class);
        target.battery1Module2ChargingStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module2ChargingStatus, "field 'battery1Module2ChargingStatus'", ValueView.class);
        target.battery1Module2Current = Utils.findRequiredViewAsType(source, R.id.battery1Module2Current, "field 'battery1Module2Current'", ValueView.class);
        target.battery1Module2EqualizationStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module2EqualizationStatus, "field 'battery1Module2EqualizationStatus'", ValueView.class);
        target.battery1Module2MOSFETStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module2MOSFETStatus, "field 'battery1Module2MOSFETStatus'", ValueView.class);
        target.battery1Module2Status = Utils.findRequiredViewAsType(source, R.id.battery1Module2Status, "field 'battery1Module2Status'", ValueView.class);
        target.battery1Module2Voltage = Utils.findRequiredViewAsType(source, R.id.battery1Module2Voltage, "field 'battery1Module2Voltage'", ValueView.class);
        target.battery1Module2VoltageStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module2VoltageStatus, "field 'battery1Module2VoltageStatus'", ValueView.class);
        target.battery1Module2TemperatureStatus = Utils.findRequiredViewAsType(source, R.id.battery1Module2TemperatureStatus, "field 'battery1Module2TemperatureStatus'", ValueView.class);
        // Battery 2 repeats the whole battery 1 sequence, including both module sub-blocks, under
        // battery2 IDs.
        target.battery2Header = Utils.findRequiredViewAsType(source, R.id.battery2Header, "field 'battery2Header'", TextView.class);
        target.battery2Level = Utils.findRequiredViewAsType(source, R.id.battery2Level, "field 'battery2Level'", ValueView.class);
        target.battery2Voltage = Utils.findRequiredViewAsType(source, R.id.battery2Voltage, "field 'battery2Voltage'", ValueView.class);
        target.battery2Current = Utils.findRequiredViewAsType(source, R.id.battery2Current, "field 'battery2Current'", ValueView.class);
        target.battery2CurrentCharging = Utils.findRequiredViewAsType(source, R.id.battery2CurrentCharging, "field 'battery2CurrentCharging'", ValueView.class);
        target.battery2CurrentDischarging = Utils.findRequiredViewAsType(source, R.id.battery2CurrentDischarging, "field 'battery2CurrentDischarging'", ValueView.class);
        target.battery2Temperature = Utils.findRequiredViewAsType(source, R.id.battery2Temperature, "field 'battery2Temperature'", ValueView.class);
        target.battery2TemperatureAmbient = Utils.findRequiredViewAsType(source, R.id.battery2TemperatureAmbient, "field 'battery2TemperatureAmbient'", ValueView.class);
        target.battery2TemperatureMosfet = Utils.findRequiredViewAsType(source, R.id.battery2TemperatureMosfet, "field 'battery2TemperatureMosfet'", ValueView.class);
        target.battery2TemperatureMosfetCharging = Utils.findRequiredViewAsType(source, R.id.battery2TemperatureMosfetCharging, "field 'battery2TemperatureMosfetCharging'", ValueView.class);
        target.battery2TemperatureMosfetDischarging = Utils.findRequiredViewAsType(source, R.id.battery2TemperatureMosfetDischarging, "field 'battery2TemperatureMosfetDischarging'", ValueView.class);
        target.battery2Imbalance = Utils.findRequiredViewAsType(source, R.id.battery2Imbalance, "field 'battery2Imbalance'", ValueView.class);
        target.battery2CapacityNominal = Utils.findRequiredViewAsType(source, R.id.battery2CapacityNominal, "field 'battery2CapacityNominal'", ValueView.class);
        target.battery2CapacityActual = Utils.findRequiredViewAsType(source, R.id.battery2CapacityActual, "field 'battery2CapacityActual'", ValueView.class);
        target.battery2CapacityRemaining = Utils.findRequiredViewAsType(source, R.id.battery2CapacityRemaining, "field 'battery2CapacityRemaining'", ValueView.class);
        target.battery2Health = Utils.findRequiredViewAsType(source, R.id.battery2Health, "field 'battery2Health'", ValueView.class);
        target.battery2ChargeCount = Utils.findRequiredViewAsType(source, R.id.battery2ChargeCount, "field 'battery2ChargeCount'", ValueView.class);
        target.battery2FullChargeCount = Utils.findRequiredViewAsType(source, R.id.battery2FullChargeCount, "field 'battery2FullChargeCount'", ValueView.class);
        target.battery2Serial = Utils.findRequiredViewAsType(source, R.id.battery2Serial, "field 'battery2Serial'", ValueView.class);
        target.battery2FirmwareVersion = Utils.findRequiredViewAsType(source, R.id.battery2FirmwareVersion, "field 'battery2FirmwareVersion'", ValueView.class);
        target.battery2HardwareVersion = Utils.findRequiredViewAsType(source, R.id.battery2HardwareVersion, "field 'battery2HardwareVersion'", ValueView.class);
        target.battery2MfgDate = Utils.findRequiredViewAsType(source, R.id.battery2MfgDate, "field 'battery2MfgDate'", ValueView.class);
        // The battery 2 module 1 entries mirror those of battery 1 module 1. Each ID must exist in
        // the layout even when no second battery is present, because the lookup is required.
        target.battery2Module1BalancingStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module1BalancingStatus, "field 'battery2Module1BalancingStatus'", ValueView.class);
        target.battery2Module1ChargingStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module1ChargingStatus, "field 'battery2Module1ChargingStatus'", ValueView.class);
        target.battery2Module1Current = Utils.findRequiredViewAsType(source, R.id.battery2Module1Current, "field 'battery2Module1Current'", ValueView.class);
        target.battery2Module1EqualizationStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module1EqualizationStatus, "field 'battery2Module1EqualizationStatus'", ValueView.class);
        target.battery2Module1MOSFETStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module1MOSFETStatus, "field 'battery2Module1MOSFETStatus'", ValueView.class);
        target.battery2Module1Status = Utils.findRequiredViewAsType(source, R.id.battery2Module1Status, "field 'battery2Module1Status'", ValueView.class);
        target.battery2Module1Voltage = Utils.findRequiredViewAsType(source, R.id.battery2Module1Voltage, "field 'battery2Module1Voltage'", ValueView.class);
        target.battery2Module1VoltageStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module1VoltageStatus, "field 'battery2Module1VoltageStatus'", ValueView.class);
        target.battery2Module1TemperatureStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module1TemperatureStatus, "field 'battery2Module1TemperatureStatus'", ValueView.class);
        // The battery 2 module 2 entries close the second battery block.
        target.battery2Module2BalancingStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module2BalancingStatus, "field 'battery2Module2BalancingStatus'", ValueView.class);
        target.battery2Module2ChargingStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module2ChargingStatus, "field 'battery2Module2ChargingStatus'", ValueView.class);
        target.battery2Module2Current = Utils.findRequiredViewAsType(source, R.id.battery2Module2Current, "field 'battery2Module2Current'", ValueView.class);
        target.battery2Module2EqualizationStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module2EqualizationStatus, "field 'battery2Module2EqualizationStatus'", ValueView.class);
        target.battery2Module2MOSFETStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module2MOSFETStatus, "field 'battery2Module2MOSFETStatus'", ValueView.class);
        target.battery2Module2Status = Utils.findRequiredViewAsType(source, R.id.battery2Module2Status, "field 'battery2Module2Status'", ValueView.class);
        target.battery2Module2Voltage = Utils.findRequiredViewAsType(source, R.id.battery2Module2Voltage, "field 'battery2Module2Voltage'", ValueView.class);
        target.battery2Module2VoltageStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module2VoltageStatus, "field 'battery2Module2VoltageStatus'", ValueView.class);
        target.battery2Module2TemperatureStatus = Utils.findRequiredViewAsType(source, R.id.battery2Module2TemperatureStatus, "field 'battery2Module2TemperatureStatus'", ValueView.class);
        // The battery 3 block binds the same per-battery entries as blocks 1 and 2 but has no
        // Module lines. Module views for batteries 3 and 4 are therefore not reachable through
        // fields set here.
        target.battery3Header = Utils.findRequiredViewAsType(source, R.id.battery3Header, "field 'battery3Header'", TextView.class);
        target.battery3Level = Utils.findRequiredViewAsType(source, R.id.battery3Level, "field 'battery3Level'", ValueView.class);
        target.battery3Voltage = Utils.findRequiredViewAsType(source, R.id.battery3Voltage, "field 'battery3Voltage'", ValueView.class);
        target.battery3Current = Utils.findRequiredViewAsType(source, R.id.battery3Current, "field 'battery3Current'", ValueView.class);
        target.battery3CurrentCharging = Utils.findRequiredViewAsType(source, R.id.battery3CurrentCharging, "field 'battery3CurrentCharging'", ValueView.class);
        target.battery3CurrentDischarging = Utils.findRequiredViewAsType(source, R.id.battery3CurrentDischarging, "field 'battery3CurrentDischarging'", ValueView.class);
        target.battery3Temperature = Utils.findRequiredViewAsType(source, R.id.battery3Temperature, "field 'battery3Temperature'", ValueView.class);
        target.battery3TemperatureAmbient = Utils.findRequiredViewAsType(source, R.id.battery3TemperatureAmbient, "field 'battery3TemperatureAmbient'", ValueView.class);
        target.battery3TemperatureMosfet = Utils.findRequiredViewAsType(source, R.id.battery3TemperatureMosfet, "field 'battery3TemperatureMosfet'", ValueView.class);
        target.battery3TemperatureMosfetCharging = Utils.findRequiredViewAsType(source, R.id.battery3TemperatureMosfetCharging, "field 'battery3TemperatureMosfetCharging'", ValueView.class);
        target.battery3TemperatureMosfetDischarging = Utils.findRequiredViewAsType(source, R.id.battery3TemperatureMosfetDischarging, "field 'battery3TemperatureMosfetDischarging'", ValueView.class);
        // Battery 3 imbalance, capacity, health and charge counts follow the same suffix order as
        // in the other blocks.
        target.battery3Imbalance = Utils.findRequiredViewAsType(source, R.id.battery3Imbalance, "field 'battery3Imbalance'", ValueView.class);
        target.battery3CapacityNominal = Utils.findRequiredViewAsType(source, R.id.battery3CapacityNominal, "field 'battery3CapacityNominal'", ValueView.class);
        target.battery3CapacityActual = Utils.findRequiredViewAsType(source, R.id.battery3CapacityActual, "field 'battery3CapacityActual'", ValueView.class);
        target.battery3CapacityRemaining = Utils.findRequiredViewAsType(source, R.id.battery3CapacityRemaining, "field 'battery3CapacityRemaining'", ValueView.class);
        target.battery3Health = Utils.findRequiredViewAsType(source, R.id.battery3Health, "field 'battery3Health'", ValueView.class);
        target.battery3ChargeCount = Utils.findRequiredViewAsType(source, R.id.battery3ChargeCount, "field 'battery3ChargeCount'", ValueView.class);
        target.battery3FullChargeCount = Utils.findRequiredViewAsType(source, R.id.battery3FullChargeCount, "field 'battery3FullChargeCount'", ValueView.class);
        // The identity entries of battery 3 end its block, since it has no module sub-blocks after
        // them.
        target.battery3Serial = Utils.findRequiredViewAsType(source, R.id.battery3Serial, "field 'battery3Serial'", ValueView.class);
        target.battery3FirmwareVersion = Utils.findRequiredViewAsType(source, R.id.battery3FirmwareVersion, "field 'battery3FirmwareVersion'", ValueView.class);
        target.battery3HardwareVersion = Utils.findRequiredViewAsType(source, R.id.battery3HardwareVersion, "field 'battery3HardwareVersion'", ValueView.class);
        target.battery3MfgDate = Utils.findRequiredViewAsType(source, R.id.battery3MfgDate, "field 'battery3MfgDate'", ValueView.class);
        // The battery 4 block is laid out like battery 3, with a header and per-battery entries
        // but no module sub-blocks.
        target.battery4Header = Utils.findRequiredViewAsType(source, R.id.battery4Header, "field 'battery4Header'", TextView.class);
        target.battery4Level = Utils.findRequiredViewAsType(source, R.id.battery4Level, "field 'battery4Level'", ValueView.class);
        target.battery4Voltage = Utils.findRequiredViewAsType(source, R.id.battery4Voltage, "field 'battery4Voltage'", ValueView.class);
        target.battery4Current = Utils.findRequiredViewAsType(source, R.id.battery4Current, "field 'battery4Current'", ValueView.class);
        target.battery4CurrentCharging = Utils.findRequiredViewAsType(source, R.id.battery4CurrentCharging, "field 'battery4CurrentCharging'", ValueView.class);
        target.battery4CurrentDischarging = Utils.findRequiredViewAsType(source, R.id.battery4CurrentDischarging, "field 'battery4CurrentDischarging'", ValueView.class);
        target.battery4Temperature = Utils.findRequiredViewAsType(source, R.id.battery4Temperature, "field 'battery4Temperature'", ValueView.class);
        target.battery4TemperatureAmbient = Utils.findRequiredViewAsType(source, R.id.battery4TemperatureAmbient, "field 'battery4TemperatureAmbient'", ValueView.class);
        target.battery4TemperatureMosfet = Utils.findRequiredViewAsType(source, R.id.battery4TemperatureMosfet, "field 'battery4TemperatureMosfet'", ValueView.class);
        target.battery4TemperatureMosfetCharging = Utils.findRequiredViewAsType(source, R.id.battery4TemperatureMosfetCharging, "field 'battery4TemperatureMosfetCharging'", ValueView.class);
        target.battery4TemperatureMosfetDischarging = Utils.findRequiredViewAsType(source, R.id.battery4TemperatureMosfetDischarging, "field 'battery4TemperatureMosfetDischarging'", ValueView.class);
        // Battery 4 imbalance, capacity, health and charge counts use battery4 IDs.
        target.battery4Imbalance = Utils.findRequiredViewAsType(source, R.id.battery4Imbalance, "field 'battery4Imbalance'", ValueView.class);
        target.battery4CapacityNominal = Utils.findRequiredViewAsType(source, R.id.battery4CapacityNominal, "field 'battery4CapacityNominal'", ValueView.class);
        target.battery4CapacityActual = Utils.findRequiredViewAsType(source, R.id.battery4CapacityActual, "field 'battery4CapacityActual'", ValueView.class);
        target.battery4CapacityRemaining = Utils.findRequiredViewAsType(source, R.id.battery4CapacityRemaining, "field 'battery4CapacityRemaining'", ValueView.class);
        target.battery4Health = Utils.findRequiredViewAsType(source, R.id.battery4Health, "field 'battery4Health'", ValueView.class);
        target.battery4ChargeCount = Utils.findRequiredViewAsType(source, R.id.battery4ChargeCount, "field 'battery4ChargeCount'", ValueView.class);
        target.battery4FullChargeCount = Utils.findRequiredViewAsType(source, R.id.battery4FullChargeCount, "field 'battery4FullChargeCount'", ValueView.class);
        // The identity entries of battery 4 are the last of the per-battery ValueView lookups.
        target.battery4Serial = Utils.findRequiredViewAsType(source, R.id.battery4Serial, "field 'battery4Serial'", ValueView.class);
        target.battery4FirmwareVersion = Utils.findRequiredViewAsType(source, R.id.battery4FirmwareVersion, "field 'battery4FirmwareVersion'", ValueView.class);
        target.battery4HardwareVersion = Utils.findRequiredViewAsType(source, R.id.battery4HardwareVersion, "field 'battery4HardwareVersion'", ValueView.class);
        target.battery4MfgDate = Utils.findRequiredViewAsType(source, R.id.battery4MfgDate, "field 'battery4MfgDate'", ValueView.class);
        // bms12 and bms34 are LinearLayout containers, while bms1 to bms4 are BmsView. The
        // container fields and the BmsView fields are checked against different classes.
        target.bms12 = Utils.findRequiredViewAsType(source, R.id.bms12, "field 'bms12'", LinearLayout.class);
        target.bms34 = Utils.findRequiredViewAsType(source, R.id.bms34, "field 'bms34'", LinearLayout.class);
        // Each BmsView is bound by its own numbered ID. Swapping two of these IDs in the layout
        // would compile and bind, but it would mismatch the numbered fields.
        target.bms1 = Utils.findRequiredViewAsType(source, R.id.bms1, "field 'bms1'", BmsView.class);
        target.bms2 = Utils.findRequiredViewAsType(source, R.id.bms2, "field 'bms2'", BmsView.class);
        target.bms3 = Utils.findRequiredViewAsType(source, R.id.bms3, "field 'bms3'", BmsView.class);
        target.bms4 = Utils.findRequiredViewAsType(source, R.id.bms4, "field 'bms4'", BmsView.class);
        // The health group starts with a TextView header followed by ValueView entries.
        target.healthHeader = Utils.findRequiredViewAsType(source, R.id.healthHeader, "field 'healthHeader'", TextView.class);
        // healthCpuLoad is the only health field whose name matches its resource ID exactly. The
        // entries after it bind IDs with a Fault infix.
        target.healthCpuLoad = Utils.findRequiredViewAsType(source, R.id.healthCpuLoad, "field 'healthCpuLoad'", ValueView.class);
        // The field name and the resource ID differ here: field healtFaultHallSensor takes the
        // view with ID healthFaultHallSensor. The description string follows the field, so a
        // failure message names healtFaultHallSensor, not the ID.
        target.healtFaultHallSensor = Utils.findRequiredViewAsType(source, R.id.healthFaultHallSensor, "field 'healtFaultHallSensor'", ValueView.class);
        // Here too the field and the ID differ: field healthIMU is filled from
        // R.id.healthFaultIMU. Renaming either one must keep this pairing, and unbind must null
        // the field name rather than the ID.
        target.healthIMU = Utils.findRequiredViewAsType(source, R.id.healthFaultIMU, "field 'healthIMU'", ValueView.class);
        // Motor and overload follow the same pattern, with the field name lacking the Fault part
        // that the ID has.
        target.healthMotor = Utils.findRequiredViewAsType(source, R.id.healthFaultMotor, "field 'healthMotor'", ValueView.class);
        target.healthOverload = Utils.findRequiredViewAsType(source, R.id.healthFaultOverload, "field 'healthOverload'", ValueView.class);
        // The overtemperature entry is bound from R.id.healthFaultOvertemperature into
        // healthOvertemperature.
        target.healthOvertemperature = Utils.findRequiredViewAsType(source, R.id.healthFaultOvertemperature, "field 'healthOvertemperature'", ValueView.class);
        // The serial-number fault entry is bound into healthSerialNumber and is the last lookup.
        // When this line completes, every field listed in unbind has been assigned.
        target.healthSerialNumber = Utils.findRequiredViewAsType(source, R.id.healthFaultSerialNumber, "field 'healthSerialNumber'", ValueView.class);
    }

    /**
     * unbind clears every field the constructor assigned, in the same order. It can succeed at
     * most once per instance. Any field added to the constructor needs a matching null assignment
     * here, or it keeps pointing at its old view after unbinding.
     */
    public void unbind() {
        // The activity is copied to a local first because the next steps clear the stored field.
        // The remaining assignments still need to reach the same activity.
        MainActivity target = this.target;
        // A second call sees the null left by the first call and throws with this message instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored reference before touching the fields ends this object's hold on the
        // activity. It also arms the guard on the previous line for any later call.
        this.target = null;

        // From here on, each view field of the activity is set to null. Activity code that reads
        // any of these fields after unbind gets null and must check for it before use.
        target.overlay = null;
        target.logo = null;
        target.gauge = null;
        target.header = null;
        target.footer = null;
        target.statusbar = null;
        target.statusbarLogo = null;
        target.indicator = null;
        target.voiceRecognitionButton = null;
        target.cameraButton = null;
        // The chart and its unavailable label are cleared together, mirroring the constructor
        // order.
        target.chart = null;
        target.chartUnavailable = null;
        // The live-data fields are cleared here, starting with the unavailable label and ending
        // with the serial number.
        target.livedataUnavailable = null;
        target.livedataSafetyMargin = null;
        target.livedataSpeed = null;
        target.livedataSpeedLimit = null;
        target.livedataAcceleration = null;
        target.livedataBatteryLevel = null;
        target.livedataBatteryAverageCellVoltage = null;
        target.livedataBatteryCircuitResistance = null;
        target.livedataEnergyConsumption = null;
        target.livedataEnergyConsumed = null;
        target.livedataEnergyConsumedTotal = null;
        target.livedataDistance = null;
        target.livedataDistanceVehicle = null;
        target.livedataDistanceUser = null;
        target.livedataDuration = null;
        target.livedataDurationRiding = null;
        target.livedataDurationCharging = null;
        target.livedataVoltage = null;
        target.livedataCurrent = null;
        target.livedataCurrentPhase = null;
        target.livedataCurrentLimit = null;
        target.livedataPower = null;
        target.livedataTemperature = null;
        target.livedataTemperatureBattery = null;
        target.livedataTemperatureMainboard = null;
        target.livedataTemperatureMotor = null;
        target.livedataTemperatureCpu = null;
        target.livedataTemperatureImu = null;
        target.livedataVoltageCharging = null;
        target.livedataTilt = null;
        target.livedataRoll = null;
        target.livedataRSSI = null;
        target.livedataCoolingFanStatus = null;
        target.livedataDistanceTotal = null;
        target.livedataName = null;
        target.livedataModel = null;
        target.livedataFirmwareVersion = null;
        target.livedataFirmwareVersionBle = null;
        target.livedataFirmwareVersionInverter = null;
        target.livedataSerialNumber = null;
        // The statistics fields are cleared here, from statsUnavailable to the RSSI pair, in
        // constructor order.
        target.statsUnavailable = null;
        target.statsSafetyMarginMin = null;
        target.statsSpeedAvg = null;
        target.statsSpeedAvgRiding = null;
        target.statsSpeedMax = null;
        target.statsAccelerationMin = null;
        target.statsAccelerationMax = null;
        target.statsLoadMaxRegen = null;
        target.statsLoadMax = null;
        target.statsTemperatureMin = null;
        target.statsTemperatureMax = null;
        target.statsTemperatureBatteryMin = null;
        target.statsTemperatureBatteryMax = null;
        target.statsTemperatureMainboardMin = null;
        target.statsTemperatureMainboardMax = null;
        target.statsTemperatureMotorMin = null;
        target.statsTemperatureMotorMax = null;
        target.statsTemperatureCpuMin = null;
        target.statsTemperatureCpuMax = null;
        target.statsTemperatureImuMin = null;
        target.statsTemperatureImuMax = null;
        target.statsBatteryLevelMin = null;
        target.statsBatteryLevelMax = null;
        target.statsEnergyConsumptionAvg = null;
        target.statsEnergyConsumptionTotalAvg = null;
        target.statsVoltageMin = null;
        target.statsVoltageMax = null;
        target.statsCurrentMin = null;
        target.statsCurrentAvg = null;
        target.statsCurrentMax = null;
        target.statsCurrentPhaseMin = null;
        target.statsCurrentPhaseAvg = null;
        target.statsCurrentPhaseMax = null;
        target.statsPowerMin = null;
        target.statsPowerAvg = null;
        target.statsPowerMax = null;
        target.statsRSSIMin = null;
        target.statsRSSIMax = null;
        // The battery 1 fields, including both module sub-blocks, are cleared in this run of
        // assignments.
        target.battery1Header = null;
        target.battery1Level = null;
        target.battery1Voltage = null;
        target.battery1Current = null;
        target.battery1CurrentCharging = null;
        target.battery1CurrentDischarging = null;
        target.battery1Temperature = null;
        target.battery1TemperatureAmbient = null;
        target.battery1TemperatureMosfet = null;
        target.battery1TemperatureMosfetCharging = null;
        target.battery1TemperatureMosfetDischarging = null;
        target.battery1Imbalance = null;
        target.battery1CapacityNominal = null;
        target.battery1CapacityActual = null;
        target.battery1CapacityRemaining = null;
        target.battery1Health = null;
        target.battery1ChargeCount = null;
        target.battery1FullChargeCount = null;
        target.battery1Serial = null;
        target.battery1FirmwareVersion = null;
        target.battery1HardwareVersion = null;
        target.battery1MfgDate = null;
        // The battery 1 module fields must stay listed here while the constructor binds them, so
        // that no module view outlives the unbinding.
        target.battery1Module1BalancingStatus = null;
        target.battery1Module1ChargingStatus = null;
        target.battery1Module1Current = null;
        target.battery1Module1EqualizationStatus = null;
        target.battery1Module1MOSFETStatus = null;
        target.battery1Module1Status = null;
        target.battery1Module1Voltage = null;
        target.battery1Module1VoltageStatus = null;
        target.battery1Module1TemperatureStatus = null;
        target.battery1Module2BalancingStatus = null;
        target.battery1Module2ChargingStatus = null;
        target.battery1Module2Current = null;
        target.battery1Module2EqualizationStatus = null;
        target.battery1Module2MOSFETStatus = null;
        target.battery1Module2Status = null;
        target.battery1Module2Voltage = null;
        target.battery1Module2VoltageStatus = null;
        target.battery1Module2TemperatureStatus = null;
        // The battery 2 fields, including its module sub-blocks, are cleared next.
        target.battery2Header = null;
        target.battery2Level = null;
        target.battery2Voltage = null;
        target.battery2Current = null;
        target.battery2CurrentCharging = null;
        target.battery2CurrentDischarging = null;
        target.battery2Temperature = null;
        target.battery2TemperatureAmbient = null;
        target.battery2TemperatureMosfet = null;
        target.battery2TemperatureMosfetCharging = null;
        target.battery2TemperatureMosfetDischarging = null;
        target.battery2Imbalance = null;
        target.battery2CapacityNominal = null;
        target.battery2CapacityActual = null;
        target.battery2CapacityRemaining = null;
        target.battery2Health = null;
        target.battery2ChargeCount = null;
        target.battery2FullChargeCount = null;
        target.battery2Serial = null;
        target.battery2FirmwareVersion = null;
        target.battery2HardwareVersion = null;
        target.battery2MfgDate = null;
        target.battery2Module1BalancingStatus = null;
        target.battery2Module1ChargingStatus = null;
        target.battery2Module1Current = null;
        target.battery2Module1EqualizationStatus = null;
        target.battery2Module1MOSFETStatus = null;
        target.battery2Module1Status = null;
        target.battery2Module1Voltage = null;
        target.battery2Module1VoltageStatus = null;
        target.battery2Module1TemperatureStatus = null;
        target.battery2Module2BalancingStatus = null;
        target.battery2Module2ChargingStatus = null;
        target.battery2Module2Current = null;
        target.battery2Module2EqualizationStatus = null;
        target.battery2Module2MOSFETStatus = null;
        target.battery2Module2Status = null;
        target.battery2Module2Voltage = null;
        target.battery2Module2VoltageStatus = null;
        target.battery2Module2TemperatureStatus = null;
        // The battery 3 fields have no module entries here, matching the constructor, which binds
        // none for this battery.
        target.battery3Header = null;
        target.battery3Level = null;
        target.battery3Voltage = null;
        target.battery3Current = null;
        target.battery3CurrentCharging = null;
        target.battery3CurrentDischarging = null;
        target.battery3Temperature = null;
        target.battery3TemperatureAmbient = null;
        target.battery3TemperatureMosfet = null;
        target.battery3TemperatureMosfetCharging = null;
        target.battery3TemperatureMosfetDischarging = null;
        target.battery3Imbalance = null;
        target.battery3CapacityNominal = null;
        target.battery3CapacityActual = null;
        target.battery3CapacityRemaining = null;
        target.battery3Health = null;
        target.battery3ChargeCount = null;
        target.battery3FullChargeCount = null;
        target.battery3Serial = null;
        target.battery3FirmwareVersion = null;
        target.battery3HardwareVersion = null;
        target.battery3MfgDate = null;
        // The battery 4 fields are cleared without module entries, again matching the constructor.
        target.battery4Header = null;
        target.battery4Level = null;
        target.battery4Voltage = null;
        target.battery4Current = null;
        target.battery4CurrentCharging = null;
        target.battery4CurrentDischarging = null;
        target.battery4Temperature = null;
        target.battery4TemperatureAmbient = null;
        target.battery4TemperatureMosfet = null;
        target.battery4TemperatureMosfetCharging = null;
        target.battery4TemperatureMosfetDischarging = null;
        target.battery4Imbalance = null;
        target.battery4CapacityNominal = null;
        target.battery4CapacityActual = null;
        target.battery4CapacityRemaining = null;
        target.battery4Health = null;
        target.battery4ChargeCount = null;
        target.battery4FullChargeCount = null;
        target.battery4Serial = null;
        target.battery4FirmwareVersion = null;
        target.battery4HardwareVersion = null;
        target.battery4MfgDate = null;
        // The BMS containers and the four BmsView fields are released here.
        target.bms12 = null;
        target.bms34 = null;
        target.bms1 = null;
        target.bms2 = null;
        target.bms3 = null;
        target.bms4 = null;
        // The health fields are cleared by field name, which differs from the resource ID for most
        // of them.
        target.healthHeader = null;
        target.healthCpuLoad = null;
        // The field name healtFaultHallSensor is used exactly as declared. It must stay in step
        // with the constructor line that assigns this field.
        target.healtFaultHallSensor = null;
        target.healthIMU = null;
        target.healthMotor = null;
        target.healthOverload = null;
        target.healthOvertemperature = null;
        // This is the last field cleared. After this line no field assigned by the constructor
        // still refers to a view, and this object no longer refers to the activity.
        target.healthSerialNumber = null;
    }
}
