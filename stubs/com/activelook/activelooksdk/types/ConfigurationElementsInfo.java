// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): one
// configuration (images, fonts, animations) stored on the glasses, by name and version.
package com.activelook.activelooksdk.types;

public final class ConfigurationElementsInfo {
    private final String name;
    private final long version;

    public ConfigurationElementsInfo(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }
}
