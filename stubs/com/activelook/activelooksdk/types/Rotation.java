// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): the
// orientation a text is drawn in. Only the orientation the app uses exists.
package com.activelook.activelooksdk.types;

public enum Rotation {
    TOP_LR
}
