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

import binding.ViewFinder;

/**
 * This class wires the views of one layout into MainActivity's fields and clears them again. Each
 * field set in the constructor has a matching null assignment in unbind, in the same order. A
 * field added to one list but not the other either stays unbound or keeps its view reachable from
 * the activity after unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * This is non-null only while the bindings are live. unbind clears it, and that is how a
     * repeated unbind is detected.
     */
    private MainActivity target;

    /**
     * Every ID below is looked up under source, so source has to be the view that contains all of
     * them. The third argument names the field in the form "field 'name'" and should be kept in
     * step when a field is renamed.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // The target is stored first so that unbind can later reach the same activity whose fields
        // are filled below.
        this.target = target;

        // This is the only lookup that passes no class, so overlay is bound with no type check,
        // unlike every other field here.
        target.overlay = ViewFinder.findRequiredView(source, R.ResourceIds.overlay, "field 'overlay'");
        target.logo = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.logo, "field 'logo'", AppCompatImageView.class);
        target.gauge = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.gauge, "field 'gauge'", DashboardGauge.class);
        target.header = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.header, "field 'header'", LinearLayout.class);
        target.footer = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.footer, "field 'footer'", ConstraintLayout.class);
        target.statusbar = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statusbar, "field 'statusbar'", StatusBar.class);
        target.statusbarLogo = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statusbarLogo, "field 'statusbarLogo'", AppCompatImageView.class);
        target.indicator = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.indicator, "field 'indicator'", SpringDotsIndicator.class);
        target.voiceRecognitionButton = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.voiceRecognitionButton, "field 'voiceRecognitionButton'", ImageButton.class);
        target.cameraButton = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.cameraButton, "field 'cameraButton'", ImageButton.class);
        target.chart = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.chart, "field 'chart'", LineChart.class);
        target.chartUnavailable = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.chartUnavailable, "field 'chartUnavailable'", TextView.class);
        target.livedataUnavailable = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataUnavailable, "field 'livedataUnavailable'", TextView.class);
        target.livedataSafetyMargin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataSafetyMargin, "field 'livedataSafetyMargin'", ValueView.class);
        target.livedataSpeed = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataSpeed, "field 'livedataSpeed'", ValueView.class);
        target.livedataSpeedLimit = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataSpeedLimit, "field 'livedataSpeedLimit'", ValueView.class);
        target.livedataAcceleration = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataAcceleration, "field 'livedataAcceleration'", ValueView.class);
        target.livedataBatteryLevel = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataBatteryLevel, "field 'livedataBatteryLevel'", ValueView.class);
        target.livedataBatteryAverageCellVoltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataBatteryAverageCellVoltage, "field 'livedataBatteryAverageCellVoltage'", ValueView.class);
        target.livedataBatteryCircuitResistance = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataBatteryCircuitResistance, "field 'livedataBatteryCircuitResistance'", ValueView.class);
        target.livedataEnergyConsumption = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataEnergyConsumption, "field 'livedataEnergyConsumption'", ValueView.class);
        target.livedataEnergyConsumed = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataEnergyConsumed, "field 'livedataEnergyConsumed'", ValueView.class);
        target.livedataEnergyConsumedTotal = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataEnergyConsumedTotal, "field 'livedataEnergyConsumedTotal'", ValueView.class);
        target.livedataDistance = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataDistance, "field 'livedataDistance'", ValueView.class);
        target.livedataDistanceVehicle = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataDistanceVehicle, "field 'livedataDistanceVehicle'", ValueView.class);
        target.livedataDistanceUser = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataDistanceUser, "field 'livedataDistanceUser'", ValueView.class);
        target.livedataDuration = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataDuration, "field 'livedataDuration'", ValueView.class);
        target.livedataDurationRiding = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataDurationRiding, "field 'livedataDurationRiding'", ValueView.class);
        target.livedataDurationCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataDurationCharging, "field 'livedataDurationCharging'", ValueView.class);
        target.livedataVoltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataVoltage, "field 'livedataVoltage'", ValueView.class);
        target.livedataCurrent = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataCurrent, "field 'livedataCurrent'", ValueView.class);
        target.livedataCurrentPhase = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataCurrentPhase, "field 'livedataCurrentPhase'", ValueView.class);
        target.livedataCurrentLimit = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataCurrentLimit, "field 'livedataCurrentLimit'", ValueView.class);
        target.livedataPower = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataPower, "field 'livedataPower'", ValueView.class);
        target.livedataTemperature = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataTemperature, "field 'livedataTemperature'", ValueView.class);
        target.livedataTemperatureBattery = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataTemperatureBattery, "field 'livedataTemperatureBattery'", ValueView.class);
        target.livedataTemperatureMainboard = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataTemperatureMainboard, "field 'livedataTemperatureMainboard'", ValueView.class);
        target.livedataTemperatureMotor = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataTemperatureMotor, "field 'livedataTemperatureMotor'", ValueView.class);
        target.livedataTemperatureCpu = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataTemperatureCpu, "field 'livedataTemperatureCpu'", ValueView.class);
        target.livedataTemperatureImu = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataTemperatureImu, "field 'livedataTemperatureImu'", ValueView.class);
        target.livedataVoltageCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataVoltageCharging, "field 'livedataVoltageCharging'", ValueView.class);
        target.livedataTilt = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataTilt, "field 'livedataTilt'", ValueView.class);
        target.livedataRoll = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataRoll, "field 'livedataRoll'", ValueView.class);
        target.livedataRSSI = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataRSSI, "field 'livedataRSSI'", ValueView.class);
        target.livedataCoolingFanStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataCoolingFanStatus, "field 'livedataCoolingFanStatus'", ValueView.class);
        target.livedataDistanceTotal = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataDistanceTotal, "field 'livedataDistanceTotal'", ValueView.class);
        target.livedataName = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataName, "field 'livedataName'", ValueView.class);
        target.livedataModel = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataModel, "field 'livedataModel'", ValueView.class);
        target.livedataFirmwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataFirmwareVersion, "field 'livedataFirmwareVersion'", ValueView.class);
        target.livedataFirmwareVersionBle = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataFirmwareVersionBle, "field 'livedataFirmwareVersionBle'", ValueView.class);
        target.livedataFirmwareVersionInverter = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataFirmwareVersionInverter, "field 'livedataFirmwareVersionInverter'", ValueView.class);
        target.livedataSerialNumber = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.livedataSerialNumber, "field 'livedataSerialNumber'", ValueView.class);
        target.statsUnavailable = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsUnavailable, "field 'statsUnavailable'", TextView.class);
        target.statsSafetyMarginMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsSafetyMarginMin, "field 'statsSafetyMarginMin'", ValueView.class);
        target.statsSpeedAvg = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsSpeedAvg, "field 'statsSpeedAvg'", ValueView.class);
        target.statsSpeedAvgRiding = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsSpeedAvgRiding, "field 'statsSpeedAvgRiding'", ValueView.class);
        target.statsSpeedMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsSpeedMax, "field 'statsSpeedMax'", ValueView.class);
        target.statsAccelerationMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsAccelerationMin, "field 'statsAccelerationMin'", ValueView.class);
        target.statsAccelerationMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsAccelerationMax, "field 'statsAccelerationMax'", ValueView.class);
        target.statsLoadMaxRegen = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsLoadMaxRegen, "field 'statsLoadMaxRegen'", ValueView.class);
        target.statsLoadMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsLoadMax, "field 'statsLoadMax'", ValueView.class);
        target.statsTemperatureMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureMin, "field 'statsTemperatureMin'", ValueView.class);
        target.statsTemperatureMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureMax, "field 'statsTemperatureMax'", ValueView.class);
        target.statsTemperatureBatteryMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureBatteryMin, "field 'statsTemperatureBatteryMin'", ValueView.class);
        target.statsTemperatureBatteryMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureBatteryMax, "field 'statsTemperatureBatteryMax'", ValueView.class);
        target.statsTemperatureMainboardMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureMainboardMin, "field 'statsTemperatureMainboardMin'", ValueView.class);
        target.statsTemperatureMainboardMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureMainboardMax, "field 'statsTemperatureMainboardMax'", ValueView.class);
        target.statsTemperatureMotorMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureMotorMin, "field 'statsTemperatureMotorMin'", ValueView.class);
        target.statsTemperatureMotorMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureMotorMax, "field 'statsTemperatureMotorMax'", ValueView.class);
        target.statsTemperatureCpuMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureCpuMin, "field 'statsTemperatureCpuMin'", ValueView.class);
        target.statsTemperatureCpuMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureCpuMax, "field 'statsTemperatureCpuMax'", ValueView.class);
        target.statsTemperatureImuMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureImuMin, "field 'statsTemperatureImuMin'", ValueView.class);
        target.statsTemperatureImuMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsTemperatureImuMax, "field 'statsTemperatureImuMax'", ValueView.class);
        target.statsBatteryLevelMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsBatteryLevelMin, "field 'statsBatteryLevelMin'", ValueView.class);
        target.statsBatteryLevelMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsBatteryLevelMax, "field 'statsBatteryLevelMax'", ValueView.class);
        target.statsEnergyConsumptionAvg = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsEnergyConsumptionAvg, "field 'statsEnergyConsumptionAvg'", ValueView.class);
        target.statsEnergyConsumptionTotalAvg = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsEnergyConsumptionTotalAvg, "field 'statsEnergyConsumptionTotalAvg'", ValueView.class);
        target.statsVoltageMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsVoltageMin, "field 'statsVoltageMin'", ValueView.class);
        target.statsVoltageMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsVoltageMax, "field 'statsVoltageMax'", ValueView.class);
        target.statsCurrentMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsCurrentMin, "field 'statsCurrentMin'", ValueView.class);
        target.statsCurrentAvg = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsCurrentAvg, "field 'statsCurrentAvg'", ValueView.class);
        target.statsCurrentMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsCurrentMax, "field 'statsCurrentMax'", ValueView.class);
        target.statsCurrentPhaseMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsCurrentPhaseMin, "field 'statsCurrentPhaseMin'", ValueView.class);
        target.statsCurrentPhaseAvg = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsCurrentPhaseAvg, "field 'statsCurrentPhaseAvg'", ValueView.class);
        target.statsCurrentPhaseMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsCurrentPhaseMax, "field 'statsCurrentPhaseMax'", ValueView.class);
        target.statsPowerMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsPowerMin, "field 'statsPowerMin'", ValueView.class);
        target.statsPowerAvg = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsPowerAvg, "field 'statsPowerAvg'", ValueView.class);
        target.statsPowerMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsPowerMax, "field 'statsPowerMax'", ValueView.class);
        target.statsRSSIMin = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsRSSIMin, "field 'statsRSSIMin'", ValueView.class);
        target.statsRSSIMax = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.statsRSSIMax, "field 'statsRSSIMax'", ValueView.class);
        // Each battery block opens with a TextView header. All the remaining battery fields are
        // ValueView.
        target.battery1Header = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Header, "field 'battery1Header'", TextView.class);
        target.battery1Level = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Level, "field 'battery1Level'", ValueView.class);
        target.battery1Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Voltage, "field 'battery1Voltage'", ValueView.class);
        target.battery1Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Current, "field 'battery1Current'", ValueView.class);
        target.battery1CurrentCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1CurrentCharging, "field 'battery1CurrentCharging'", ValueView.class);
        target.battery1CurrentDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1CurrentDischarging, "field 'battery1CurrentDischarging'", ValueView.class);
        target.battery1Temperature = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Temperature, "field 'battery1Temperature'", ValueView.class);
        target.battery1TemperatureAmbient = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1TemperatureAmbient, "field 'battery1TemperatureAmbient'", ValueView.class);
        target.battery1TemperatureMosfet = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1TemperatureMosfet, "field 'battery1TemperatureMosfet'", ValueView.class);
        target.battery1TemperatureMosfetCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1TemperatureMosfetCharging, "field 'battery1TemperatureMosfetCharging'", ValueView.class);
        target.battery1TemperatureMosfetDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1TemperatureMosfetDischarging, "field 'battery1TemperatureMosfetDischarging'", ValueView.class);
        target.battery1Imbalance = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Imbalance, "field 'battery1Imbalance'", ValueView.class);
        target.battery1CapacityNominal = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1CapacityNominal, "field 'battery1CapacityNominal'", ValueView.class);
        target.battery1CapacityActual = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1CapacityActual, "field 'battery1CapacityActual'", ValueView.class);
        target.battery1CapacityRemaining = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1CapacityRemaining, "field 'battery1CapacityRemaining'", ValueView.class);
        target.battery1Health = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Health, "field 'battery1Health'", ValueView.class);
        target.battery1ChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1ChargeCount, "field 'battery1ChargeCount'", ValueView.class);
        target.battery1FullChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1FullChargeCount, "field 'battery1FullChargeCount'", ValueView.class);
        target.battery1Serial = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Serial, "field 'battery1Serial'", ValueView.class);
        target.battery1FirmwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1FirmwareVersion, "field 'battery1FirmwareVersion'", ValueView.class);
        target.battery1HardwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1HardwareVersion, "field 'battery1HardwareVersion'", ValueView.class);
        target.battery1MfgDate = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1MfgDate, "field 'battery1MfgDate'", ValueView.class);
        target.battery1Module1BalancingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1BalancingStatus, "field 'battery1Module1BalancingStatus'", ValueView.class);
        target.battery1Module1ChargingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1ChargingStatus, "field 'battery1Module1ChargingStatus'", ValueView.class);
        target.battery1Module1Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1Current, "field 'battery1Module1Current'", ValueView.class);
        target.battery1Module1EqualizationStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1EqualizationStatus, "field 'battery1Module1EqualizationStatus'", ValueView.class);
        target.battery1Module1MOSFETStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1MOSFETStatus, "field 'battery1Module1MOSFETStatus'", ValueView.class);
        target.battery1Module1Status = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1Status, "field 'battery1Module1Status'", ValueView.class);
        target.battery1Module1Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1Voltage, "field 'battery1Module1Voltage'", ValueView.class);
        target.battery1Module1VoltageStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1VoltageStatus, "field 'battery1Module1VoltageStatus'", ValueView.class);
        target.battery1Module1TemperatureStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module1TemperatureStatus, "field 'battery1Module1TemperatureStatus'", ValueView.class);
        target.battery1Module2BalancingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2BalancingStatus, "field 'battery1Module2BalancingStatus'", ValueView.class);
        target.battery1Module2ChargingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2ChargingStatus, "field 'battery1Module2ChargingStatus'", ValueView.class);
        target.battery1Module2Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2Current, "field 'battery1Module2Current'", ValueView.class);
        target.battery1Module2EqualizationStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2EqualizationStatus, "field 'battery1Module2EqualizationStatus'", ValueView.class);
        target.battery1Module2MOSFETStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2MOSFETStatus, "field 'battery1Module2MOSFETStatus'", ValueView.class);
        target.battery1Module2Status = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2Status, "field 'battery1Module2Status'", ValueView.class);
        target.battery1Module2Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2Voltage, "field 'battery1Module2Voltage'", ValueView.class);
        target.battery1Module2VoltageStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2VoltageStatus, "field 'battery1Module2VoltageStatus'", ValueView.class);
        target.battery1Module2TemperatureStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery1Module2TemperatureStatus, "field 'battery1Module2TemperatureStatus'", ValueView.class);
        target.battery2Header = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Header, "field 'battery2Header'", TextView.class);
        target.battery2Level = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Level, "field 'battery2Level'", ValueView.class);
        target.battery2Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Voltage, "field 'battery2Voltage'", ValueView.class);
        target.battery2Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Current, "field 'battery2Current'", ValueView.class);
        target.battery2CurrentCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2CurrentCharging, "field 'battery2CurrentCharging'", ValueView.class);
        target.battery2CurrentDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2CurrentDischarging, "field 'battery2CurrentDischarging'", ValueView.class);
        target.battery2Temperature = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Temperature, "field 'battery2Temperature'", ValueView.class);
        target.battery2TemperatureAmbient = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2TemperatureAmbient, "field 'battery2TemperatureAmbient'", ValueView.class);
        target.battery2TemperatureMosfet = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2TemperatureMosfet, "field 'battery2TemperatureMosfet'", ValueView.class);
        target.battery2TemperatureMosfetCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2TemperatureMosfetCharging, "field 'battery2TemperatureMosfetCharging'", ValueView.class);
        target.battery2TemperatureMosfetDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2TemperatureMosfetDischarging, "field 'battery2TemperatureMosfetDischarging'", ValueView.class);
        target.battery2Imbalance = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Imbalance, "field 'battery2Imbalance'", ValueView.class);
        target.battery2CapacityNominal = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2CapacityNominal, "field 'battery2CapacityNominal'", ValueView.class);
        target.battery2CapacityActual = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2CapacityActual, "field 'battery2CapacityActual'", ValueView.class);
        target.battery2CapacityRemaining = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2CapacityRemaining, "field 'battery2CapacityRemaining'", ValueView.class);
        target.battery2Health = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Health, "field 'battery2Health'", ValueView.class);
        target.battery2ChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2ChargeCount, "field 'battery2ChargeCount'", ValueView.class);
        target.battery2FullChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2FullChargeCount, "field 'battery2FullChargeCount'", ValueView.class);
        target.battery2Serial = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Serial, "field 'battery2Serial'", ValueView.class);
        target.battery2FirmwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2FirmwareVersion, "field 'battery2FirmwareVersion'", ValueView.class);
        target.battery2HardwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2HardwareVersion, "field 'battery2HardwareVersion'", ValueView.class);
        target.battery2MfgDate = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2MfgDate, "field 'battery2MfgDate'", ValueView.class);
        target.battery2Module1BalancingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1BalancingStatus, "field 'battery2Module1BalancingStatus'", ValueView.class);
        target.battery2Module1ChargingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1ChargingStatus, "field 'battery2Module1ChargingStatus'", ValueView.class);
        target.battery2Module1Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1Current, "field 'battery2Module1Current'", ValueView.class);
        target.battery2Module1EqualizationStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1EqualizationStatus, "field 'battery2Module1EqualizationStatus'", ValueView.class);
        target.battery2Module1MOSFETStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1MOSFETStatus, "field 'battery2Module1MOSFETStatus'", ValueView.class);
        target.battery2Module1Status = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1Status, "field 'battery2Module1Status'", ValueView.class);
        target.battery2Module1Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1Voltage, "field 'battery2Module1Voltage'", ValueView.class);
        target.battery2Module1VoltageStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1VoltageStatus, "field 'battery2Module1VoltageStatus'", ValueView.class);
        target.battery2Module1TemperatureStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module1TemperatureStatus, "field 'battery2Module1TemperatureStatus'", ValueView.class);
        target.battery2Module2BalancingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2BalancingStatus, "field 'battery2Module2BalancingStatus'", ValueView.class);
        target.battery2Module2ChargingStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2ChargingStatus, "field 'battery2Module2ChargingStatus'", ValueView.class);
        target.battery2Module2Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2Current, "field 'battery2Module2Current'", ValueView.class);
        target.battery2Module2EqualizationStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2EqualizationStatus, "field 'battery2Module2EqualizationStatus'", ValueView.class);
        target.battery2Module2MOSFETStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2MOSFETStatus, "field 'battery2Module2MOSFETStatus'", ValueView.class);
        target.battery2Module2Status = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2Status, "field 'battery2Module2Status'", ValueView.class);
        target.battery2Module2Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2Voltage, "field 'battery2Module2Voltage'", ValueView.class);
        target.battery2Module2VoltageStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2VoltageStatus, "field 'battery2Module2VoltageStatus'", ValueView.class);
        target.battery2Module2TemperatureStatus = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery2Module2TemperatureStatus, "field 'battery2Module2TemperatureStatus'", ValueView.class);
        target.battery3Header = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Header, "field 'battery3Header'", TextView.class);
        target.battery3Level = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Level, "field 'battery3Level'", ValueView.class);
        target.battery3Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Voltage, "field 'battery3Voltage'", ValueView.class);
        target.battery3Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Current, "field 'battery3Current'", ValueView.class);
        target.battery3CurrentCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3CurrentCharging, "field 'battery3CurrentCharging'", ValueView.class);
        target.battery3CurrentDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3CurrentDischarging, "field 'battery3CurrentDischarging'", ValueView.class);
        target.battery3Temperature = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Temperature, "field 'battery3Temperature'", ValueView.class);
        target.battery3TemperatureAmbient = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3TemperatureAmbient, "field 'battery3TemperatureAmbient'", ValueView.class);
        target.battery3TemperatureMosfet = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3TemperatureMosfet, "field 'battery3TemperatureMosfet'", ValueView.class);
        target.battery3TemperatureMosfetCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3TemperatureMosfetCharging, "field 'battery3TemperatureMosfetCharging'", ValueView.class);
        target.battery3TemperatureMosfetDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3TemperatureMosfetDischarging, "field 'battery3TemperatureMosfetDischarging'", ValueView.class);
        target.battery3Imbalance = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Imbalance, "field 'battery3Imbalance'", ValueView.class);
        target.battery3CapacityNominal = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3CapacityNominal, "field 'battery3CapacityNominal'", ValueView.class);
        target.battery3CapacityActual = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3CapacityActual, "field 'battery3CapacityActual'", ValueView.class);
        target.battery3CapacityRemaining = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3CapacityRemaining, "field 'battery3CapacityRemaining'", ValueView.class);
        target.battery3Health = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Health, "field 'battery3Health'", ValueView.class);
        target.battery3ChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3ChargeCount, "field 'battery3ChargeCount'", ValueView.class);
        target.battery3FullChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3FullChargeCount, "field 'battery3FullChargeCount'", ValueView.class);
        target.battery3Serial = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3Serial, "field 'battery3Serial'", ValueView.class);
        target.battery3FirmwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3FirmwareVersion, "field 'battery3FirmwareVersion'", ValueView.class);
        target.battery3HardwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3HardwareVersion, "field 'battery3HardwareVersion'", ValueView.class);
        target.battery3MfgDate = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery3MfgDate, "field 'battery3MfgDate'", ValueView.class);
        // Batteries 3 and 4 bind only the pack-level fields. The Module1 and Module2 status,
        // current and voltage fields exist only for batteries 1 and 2, and unbind mirrors that
        // split.
        target.battery4Header = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Header, "field 'battery4Header'", TextView.class);
        target.battery4Level = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Level, "field 'battery4Level'", ValueView.class);
        target.battery4Voltage = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Voltage, "field 'battery4Voltage'", ValueView.class);
        target.battery4Current = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Current, "field 'battery4Current'", ValueView.class);
        target.battery4CurrentCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4CurrentCharging, "field 'battery4CurrentCharging'", ValueView.class);
        target.battery4CurrentDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4CurrentDischarging, "field 'battery4CurrentDischarging'", ValueView.class);
        target.battery4Temperature = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Temperature, "field 'battery4Temperature'", ValueView.class);
        target.battery4TemperatureAmbient = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4TemperatureAmbient, "field 'battery4TemperatureAmbient'", ValueView.class);
        target.battery4TemperatureMosfet = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4TemperatureMosfet, "field 'battery4TemperatureMosfet'", ValueView.class);
        target.battery4TemperatureMosfetCharging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4TemperatureMosfetCharging, "field 'battery4TemperatureMosfetCharging'", ValueView.class);
        target.battery4TemperatureMosfetDischarging = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4TemperatureMosfetDischarging, "field 'battery4TemperatureMosfetDischarging'", ValueView.class);
        target.battery4Imbalance = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Imbalance, "field 'battery4Imbalance'", ValueView.class);
        target.battery4CapacityNominal = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4CapacityNominal, "field 'battery4CapacityNominal'", ValueView.class);
        target.battery4CapacityActual = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4CapacityActual, "field 'battery4CapacityActual'", ValueView.class);
        target.battery4CapacityRemaining = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4CapacityRemaining, "field 'battery4CapacityRemaining'", ValueView.class);
        target.battery4Health = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Health, "field 'battery4Health'", ValueView.class);
        target.battery4ChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4ChargeCount, "field 'battery4ChargeCount'", ValueView.class);
        target.battery4FullChargeCount = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4FullChargeCount, "field 'battery4FullChargeCount'", ValueView.class);
        target.battery4Serial = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4Serial, "field 'battery4Serial'", ValueView.class);
        target.battery4FirmwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4FirmwareVersion, "field 'battery4FirmwareVersion'", ValueView.class);
        target.battery4HardwareVersion = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4HardwareVersion, "field 'battery4HardwareVersion'", ValueView.class);
        target.battery4MfgDate = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.battery4MfgDate, "field 'battery4MfgDate'", ValueView.class);
        // bms12 and bms34 are bound as LinearLayout, separate from the four BmsView fields that
        // follow. Both the containers and the views have their own entries in unbind.
        target.bms12 = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.bms12, "field 'bms12'", LinearLayout.class);
        target.bms34 = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.bms34, "field 'bms34'", LinearLayout.class);
        target.bms1 = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.bms1, "field 'bms1'", BmsView.class);
        target.bms2 = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.bms2, "field 'bms2'", BmsView.class);
        target.bms3 = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.bms3, "field 'bms3'", BmsView.class);
        target.bms4 = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.bms4, "field 'bms4'", BmsView.class);
        target.healthHeader = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthHeader, "field 'healthHeader'", TextView.class);
        target.healthCpuLoad = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthCpuLoad, "field 'healthCpuLoad'", ValueView.class);
        // The field names from here on differ from their resource IDs: healtFaultHallSensor reads
        // healthFaultHallSensor, and healthIMU, healthMotor, healthOverload, healthOvertemperature
        // and healthSerialNumber read the matching healthFault IDs. Renaming a field or an ID does
        // not rename the other, and each message string follows the field name, not the ID.
        target.healtFaultHallSensor = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthFaultHallSensor, "field 'healtFaultHallSensor'", ValueView.class);
        target.healthIMU = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthFaultIMU, "field 'healthIMU'", ValueView.class);
        target.healthMotor = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthFaultMotor, "field 'healthMotor'", ValueView.class);
        target.healthOverload = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthFaultOverload, "field 'healthOverload'", ValueView.class);
        target.healthOvertemperature = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthFaultOvertemperature, "field 'healthOvertemperature'", ValueView.class);
        target.healthSerialNumber = ViewFinder.findRequiredViewAsType(source, R.ResourceIds.healthFaultSerialNumber, "field 'healthSerialNumber'", ValueView.class);
    }

    public void unbind() {
        // This keeps a local reference because the next lines null the stored one before the field
        // clearing starts.
        MainActivity target = this.target;
        // A second call finds target already null and stops here before touching any field.
        // Callers must unbind at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is cleared before the fields so that even a call that stops partway leaves
        // it marked as unbound. The local copy above is what the rest of the method uses, since
        // this.target is already null by then.
        this.target = null;

        // The clearing order mirrors the constructor so that a missing entry is easy to spot by
        // comparing the two lists.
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
        target.chart = null;
        target.chartUnavailable = null;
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
        // The containers and the BmsView fields are cleared separately. Nulling a container does
        // not clear the fields that point at the views inside it.
        target.bms12 = null;
        target.bms34 = null;
        target.bms1 = null;
        target.bms2 = null;
        target.bms3 = null;
        target.bms4 = null;
        target.healthHeader = null;
        target.healthCpuLoad = null;
        target.healtFaultHallSensor = null;
        target.healthIMU = null;
        target.healthMotor = null;
        target.healthOverload = null;
        target.healthOvertemperature = null;
        target.healthSerialNumber = null;
    }
}
