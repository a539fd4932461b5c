// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): what
// the glasses report about themselves, read when Glasses.getDeviceInformation is called.
package com.activelook.activelooksdk.types;

public final class DeviceInformation {
    private final int batteryLevel;
    private final String deviceName;
    private final String firmwareVersion;
    private final String hardwareVersion;
    private final String softwareVersion;
    private final String deviceId;
    private final String address;

    public DeviceInformation(int batteryLevel, String deviceName, String firmwareVersion,
                             String hardwareVersion, String softwareVersion, String deviceId, String address) {
        this.batteryLevel = batteryLevel;
        this.deviceName = deviceName;
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.deviceId = deviceId;
        this.address = address;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAddress() {
        return address;
    }
}
