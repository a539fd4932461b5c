/*
 * Holds an immutable snapshot of an update for one device: its state, progress, battery level, and
 * the source and target versions of both firmware and configuration. Every field is final, so each
 * with method returns a new instance with one value replaced and the rest copied. The receiver
 * stays unchanged for anyone still holding it.
 */
package bluetooth.le;

import app.printer.DeviceInfo;
import firmware.DeviceConfig;

final class UpdateProgress implements DeviceConfig {

    private final DeviceInfo device;

    private final DeviceConfig.State state;

    /**
     * Stored and printed as given; nothing here checks or clamps its range.
     */
    private final double progress;

    private final int batteryLevel;

    private final String sourceFirmwareVersion;

    private final String targetFirmwareVersion;

    private final String sourceConfigurationVersion;

    private final String targetConfigurationVersion;

    UpdateProgress(DeviceInfo device, DeviceConfig.State state, double progress, int batteryLevel,
                   String sourceFirmwareVersion, String targetFirmwareVersion,
                   String sourceConfigurationVersion, String targetConfigurationVersion) {
        this.device = device;
        this.state = state;
        this.progress = progress;
        this.batteryLevel = batteryLevel;
        this.sourceFirmwareVersion = sourceFirmwareVersion;
        this.targetFirmwareVersion = targetFirmwareVersion;
        this.sourceConfigurationVersion = sourceConfigurationVersion;
        this.targetConfigurationVersion = targetConfigurationVersion;
    }

    public final String getSourceFirmwareVersion() {
        return sourceFirmwareVersion;
    }


    /**
     * Copies every other field, including the device reference, into the new instance; the
     * original keeps its old battery level.
     */
    UpdateProgress withBatteryLevel(int batteryLevel) {
        return new UpdateProgress(device, state, progress, batteryLevel,
                sourceFirmwareVersion, targetFirmwareVersion,
                sourceConfigurationVersion, targetConfigurationVersion);
    }

    UpdateProgress withProgress(double progress) {
        return new UpdateProgress(device, state, progress, batteryLevel,
                sourceFirmwareVersion, targetFirmwareVersion,
                sourceConfigurationVersion, targetConfigurationVersion);
    }

    /**
     * Configuration and firmware versions change independently; setting the source configuration
     * leaves both firmware versions and the target configuration as they were.
     */
    UpdateProgress withSourceConfigurationVersion(String sourceConfigurationVersion) {
        return new UpdateProgress(device, state, progress, batteryLevel,
                sourceFirmwareVersion, targetFirmwareVersion,
                sourceConfigurationVersion, targetConfigurationVersion);
    }

    /**
     * Replaces only the state; progress, battery level and the version strings carry over, so a
     * state change alone does not reset progress.
     */
    UpdateProgress withState(DeviceConfig.State state) {
        return new UpdateProgress(device, state, progress, batteryLevel,
                sourceFirmwareVersion, targetFirmwareVersion,
                sourceConfigurationVersion, targetConfigurationVersion);
    }

    UpdateProgress withTargetConfigurationVersion(String targetConfigurationVersion) {
        return new UpdateProgress(device, state, progress, batteryLevel,
                sourceFirmwareVersion, targetFirmwareVersion,
                sourceConfigurationVersion, targetConfigurationVersion);
    }

    UpdateProgress withTargetFirmwareVersion(String targetFirmwareVersion) {
        return new UpdateProgress(device, state, progress, batteryLevel,
                sourceFirmwareVersion, targetFirmwareVersion,
                sourceConfigurationVersion, targetConfigurationVersion);
    }

    /**
     * Lists every field except device, so snapshots for two different devices can print alike; the
     * version strings are single-quoted, and a null version prints as 'null'.
     */
    @Override
    public String toString() {
        return "UpdateProgress{" +
                "state=" + state +
                ", progress=" + progress +
                ", batteryLevel=" + batteryLevel +
                ", sourceFirmwareVersion='" + sourceFirmwareVersion + '\'' +
                ", targetFirmwareVersion='" + targetFirmwareVersion + '\'' +
                ", sourceConfigurationVersion='" + sourceConfigurationVersion + '\'' +
                ", targetConfigurationVersion='" + targetConfigurationVersion + '\'' +
                '}';
    }
}
