// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): a
// firmware or configuration update of the glasses, handed to the update callbacks of Sdk.init.
// The stand-in glasses never need an update, so it carries nothing.
package com.activelook.activelooksdk.types;

public final class GlassesUpdate {
}
