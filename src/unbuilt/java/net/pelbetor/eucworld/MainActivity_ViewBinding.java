/*
 * Assigns MainActivity's view fields from views looked up under a source view, with one statement
 * per field, each keyed by a layout resource id. All of the work happens in the constructor, so
 * every field listed is set before the constructor returns. The fields fall into groups by prefix:
 * page parts such as overlay, header, footer, status bar, indicator and two buttons; a chart; live
 * readings; ride statistics; and health entries.
 */
package net.pelbetor.eucworld;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import com.github.mikephil.charting.charts.LineChart;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import net.pelbetor.common.view.DashboardGauge;
import net.pelbetor.common.view.StatusBar;
import net.pelbetor.common.view.ValueView;

/**
 * Keeps no fields of its own, so no reference to the activity or the source view outlives the
 * constructor.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Each statement passes source, a layout id, a quoted text naming the target field and, for
   * every field but overlay, a view class. No statement reads another field, so their order
   * carries no meaning.
   */
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    // overlay is the only lookup made through a.b, and the only one without a class argument.
    activity.overlay = a.b(source, R.id.overlay, "field 'overlay'");
    // The class literal in each statement is the view type the field is given here, so changing a
    // field's type means changing its class literal as well.
    activity.logo = a.c(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
    activity.gauge = a.c(source, R.id.gauge, "field 'gauge'", DashboardGauge.class);
    activity.header = a.c(source, R.id.header, "field 'header'", LinearLayout.class);
    activity.footer = a.c(source, R.id.footer, "field 'footer'", ConstraintLayout.class);
    activity.statusbar = a.c(source, R.id.statusbar, "field 'statusbar'", StatusBar.class);
    activity.statusbarLogo = a.c(source, R.id.statusbarLogo, "field 'statusbarLogo'", AppCompatImageView.class);
    activity.indicator = a.c(source, R.id.indicator, "field 'indicator'", SpringDotsIndicator.class);
    activity.voiceRecognitionButton = a.c(source, R.id.voiceRecognitionButton, "field 'voiceRecognitionButton'", ImageButton.class);
    activity.cameraButton = a.c(source, R.id.cameraButton, "field 'cameraButton'", ImageButton.class);
    activity.chart = a.c(source, R.id.chart, "field 'chart'", LineChart.class);
    // Each section pairs one TextView with its values: chartUnavailable for the chart,
    // livedataUnavailable for the live readings and statsUnavailable for the statistics.
    activity.chartUnavailable = a.c(source, R.id.chartUnavailable, "field 'chartUnavailable'", TextView.class);
    activity.livedataUnavailable = a.c(source, R.id.livedataUnavailable, "field 'livedataUnavailable'", TextView.class);
    // From here to livedataSerialNumber every field is a ValueView whose name equals its id name.
    // Renaming one means renaming the id, the field and the quoted text together.
    activity.livedataSafetyMargin = a.c(source, R.id.livedataSafetyMargin, "field 'livedataSafetyMargin'", ValueView.class);
    activity.livedataSpeed = a.c(source, R.id.livedataSpeed, "field 'livedataSpeed'", ValueView.class);
    activity.livedataSpeedLimit = a.c(source, R.id.livedataSpeedLimit, "field 'livedataSpeedLimit'", ValueView.class);
    activity.livedataBatteryLevel = a.c(source, R.id.livedataBatteryLevel, "field 'livedataBatteryLevel'", ValueView.class);
    activity.livedataEnergyConsumption = a.c(source, R.id.livedataEnergyConsumption, "field 'livedataEnergyConsumption'", ValueView.class);
    activity.livedataEnergyConsumed = a.c(source, R.id.livedataEnergyConsumed, "field 'livedataEnergyConsumed'", ValueView.class);
    activity.livedataEnergyConsumedTotal = a.c(source, R.id.livedataEnergyConsumedTotal, "field 'livedataEnergyConsumedTotal'", ValueView.class);
    activity.livedataDistance = a.c(source, R.id.livedataDistance, "field 'livedataDistance'", ValueView.class);
    activity.livedataDistanceVehicle = a.c(source, R.id.livedataDistanceVehicle, "field 'livedataDistanceVehicle'", ValueView.class);
    activity.livedataDistanceUser = a.c(source, R.id.livedataDistanceUser, "field 'livedataDistanceUser'", ValueView.class);
    activity.livedataDuration = a.c(source, R.id.livedataDuration, "field 'livedataDuration'", ValueView.class);
    activity.livedataDurationRiding = a.c(source, R.id.livedataDurationRiding, "field 'livedataDurationRiding'", ValueView.class);
    activity.livedataVoltage = a.c(source, R.id.livedataVoltage, "field 'livedataVoltage'", ValueView.class);
    activity.livedataCurrent = a.c(source, R.id.livedataCurrent, "field 'livedataCurrent'", ValueView.class);
    activity.livedataPower = a.c(source, R.id.livedataPower, "field 'livedataPower'", ValueView.class);
    activity.livedataTemperature = a.c(source, R.id.livedataTemperature, "field 'livedataTemperature'", ValueView.class);
    activity.livedataTemperatureMainboard = a.c(source, R.id.livedataTemperatureMainboard, "field 'livedataTemperatureMainboard'", ValueView.class);
    activity.livedataTemperatureMotor = a.c(source, R.id.livedataTemperatureMotor, "field 'livedataTemperatureMotor'", ValueView.class);
    activity.livedataTemperatureCpu = a.c(source, R.id.livedataTemperatureCpu, "field 'livedataTemperatureCpu'", ValueView.class);
    activity.livedataTemperatureImu = a.c(source, R.id.livedataTemperatureImu, "field 'livedataTemperatureImu'", ValueView.class);
    activity.livedataTilt = a.c(source, R.id.livedataTilt, "field 'livedataTilt'", ValueView.class);
    activity.livedataRoll = a.c(source, R.id.livedataRoll, "field 'livedataRoll'", ValueView.class);
    activity.livedataCoolingFanStatus = a.c(source, R.id.livedataCoolingFanStatus, "field 'livedataCoolingFanStatus'", ValueView.class);
    activity.livedataControlSensitivity = a.c(source, R.id.livedataControlSensitivity, "field 'livedataControlSensitivity'", ValueView.class);
    activity.livedataDistanceTotal = a.c(source, R.id.livedataDistanceTotal, "field 'livedataDistanceTotal'", ValueView.class);
    activity.livedataName = a.c(source, R.id.livedataName, "field 'livedataName'", ValueView.class);
    activity.livedataModel = a.c(source, R.id.livedataModel, "field 'livedataModel'", ValueView.class);
    activity.livedataFirmwareVersion = a.c(source, R.id.livedataFirmwareVersion, "field 'livedataFirmwareVersion'", ValueView.class);
    activity.livedataFirmwareVersionBluetooth = a.c(source, R.id.livedataFirmwareVersionBluetooth, "field 'livedataFirmwareVersionBluetooth'", ValueView.class);
    activity.livedataFirmwareVersionInverter = a.c(source, R.id.livedataFirmwareVersionInverter, "field 'livedataFirmwareVersionInverter'", ValueView.class);
    activity.livedataSerialNumber = a.c(source, R.id.livedataSerialNumber, "field 'livedataSerialNumber'", ValueView.class);
    // The statistics block follows the same pattern: statsUnavailable is a TextView, and the rest
    // are ValueView fields named exactly after their ids.
    activity.statsUnavailable = a.c(source, R.id.statsUnavailable, "field 'statsUnavailable'", TextView.class);
    activity.statsSafetyMarginMin = a.c(source, R.id.statsSafetyMarginMin, "field 'statsSafetyMarginMin'", ValueView.class);
    activity.statsSpeedAvg = a.c(source, R.id.statsSpeedAvg, "field 'statsSpeedAvg'", ValueView.class);
    activity.statsSpeedAvgRiding = a.c(source, R.id.statsSpeedAvgRiding, "field 'statsSpeedAvgRiding'", ValueView.class);
    activity.statsSpeedMax = a.c(source, R.id.statsSpeedMax, "field 'statsSpeedMax'", ValueView.class);
    activity.statsLoadMaxRegen = a.c(source, R.id.statsLoadMaxRegen, "field 'statsLoadMaxRegen'", ValueView.class);
    activity.statsLoadMax = a.c(source, R.id.statsLoadMax, "field 'statsLoadMax'", ValueView.class);
    activity.statsTemperatureMin = a.c(source, R.id.statsTemperatureMin, "field 'statsTemperatureMin'", ValueView.class);
    activity.statsTemperatureMax = a.c(source, R.id.statsTemperatureMax, "field 'statsTemperatureMax'", ValueView.class);
    activity.statsTemperatureMainboardMin = a.c(source, R.id.statsTemperatureMainboardMin, "field 'statsTemperatureMainboardMin'", ValueView.class);
    activity.statsTemperatureMainboardMax = a.c(source, R.id.statsTemperatureMainboardMax, "field 'statsTemperatureMainboardMax'", ValueView.class);
    activity.statsTemperatureMotorMin = a.c(source, R.id.statsTemperatureMotorMin, "field 'statsTemperatureMotorMin'", ValueView.class);
    activity.statsTemperatureMotorMax = a.c(source, R.id.statsTemperatureMotorMax, "field 'statsTemperatureMotorMax'", ValueView.class);
    activity.statsTemperatureCpuMin = a.c(source, R.id.statsTemperatureCpuMin, "field 'statsTemperatureCpuMin'", ValueView.class);
    activity.statsTemperatureCpuMax = a.c(source, R.id.statsTemperatureCpuMax, "field 'statsTemperatureCpuMax'", ValueView.class);
    activity.statsTemperatureImuMin = a.c(source, R.id.statsTemperatureImuMin, "field 'statsTemperatureImuMin'", ValueView.class);
    activity.statsTemperatureImuMax = a.c(source, R.id.statsTemperatureImuMax, "field 'statsTemperatureImuMax'", ValueView.class);
    activity.statsBatteryLevelMin = a.c(source, R.id.statsBatteryLevelMin, "field 'statsBatteryLevelMin'", ValueView.class);
    activity.statsBatteryLevelMax = a.c(source, R.id.statsBatteryLevelMax, "field 'statsBatteryLevelMax'", ValueView.class);
    activity.statsEnergyConsumptionAvg = a.c(source, R.id.statsEnergyConsumptionAvg, "field 'statsEnergyConsumptionAvg'", ValueView.class);
    activity.statsEnergyConsumptionTotalAvg = a.c(source, R.id.statsEnergyConsumptionTotalAvg, "field 'statsEnergyConsumptionTotalAvg'", ValueView.class);
    activity.statsVoltageMin = a.c(source, R.id.statsVoltageMin, "field 'statsVoltageMin'", ValueView.class);
    activity.statsVoltageMax = a.c(source, R.id.statsVoltageMax, "field 'statsVoltageMax'", ValueView.class);
    activity.statsCurrentMin = a.c(source, R.id.statsCurrentMin, "field 'statsCurrentMin'", ValueView.class);
    activity.statsCurrentAvg = a.c(source, R.id.statsCurrentAvg, "field 'statsCurrentAvg'", ValueView.class);
    activity.statsCurrentMax = a.c(source, R.id.statsCurrentMax, "field 'statsCurrentMax'", ValueView.class);
    activity.statsPowerMin = a.c(source, R.id.statsPowerMin, "field 'statsPowerMin'", ValueView.class);
    activity.statsPowerAvg = a.c(source, R.id.statsPowerAvg, "field 'statsPowerAvg'", ValueView.class);
    activity.statsPowerMax = a.c(source, R.id.statsPowerMax, "field 'statsPowerMax'", ValueView.class);
    // healthHeader and healthCpuLoad match their ids, but from the next line on, field and id
    // names part. For example, R.id.healthFaultMotor goes to healthMotor, so search by id rather
    // than by field name when tracing one of these views.
    activity.healthHeader = a.c(source, R.id.healthHeader, "field 'healthHeader'", TextView.class);
    activity.healthCpuLoad = a.c(source, R.id.healthCpuLoad, "field 'healthCpuLoad'", ValueView.class);
    // The quoted text repeats the field name as declared, here 'healtFaultHallSensor', rather than
    // the id name.
    activity.healtFaultHallSensor = a.c(source, R.id.healthFaultHallSensor, "field 'healtFaultHallSensor'", ValueView.class);
    activity.healthIMU = a.c(source, R.id.healthFaultIMU, "field 'healthIMU'", ValueView.class);
    activity.healthMotor = a.c(source, R.id.healthFaultMotor, "field 'healthMotor'", ValueView.class);
    activity.healthOverload = a.c(source, R.id.healthFaultOverload, "field 'healthOverload'", ValueView.class);
    activity.healthOvertemperature = a.c(source, R.id.healthFaultOvertemperature, "field 'healthOvertemperature'", ValueView.class);
    // healthSerialNumber is read from R.id.healthFaultSerialNumber, a separate id from the one
    // used for livedataSerialNumber above.
    activity.healthSerialNumber = a.c(source, R.id.healthFaultSerialNumber, "field 'healthSerialNumber'", ValueView.class);
  }

  @Override
  public void unbind() {
  }
}
