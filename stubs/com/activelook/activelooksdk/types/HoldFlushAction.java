// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): HOLD
// keeps drawing commands off the display until FLUSH shows them all at once.
package com.activelook.activelooksdk.types;

public enum HoldFlushAction {
    HOLD,
    FLUSH
}
