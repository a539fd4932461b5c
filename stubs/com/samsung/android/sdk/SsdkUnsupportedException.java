// Stand-in for the Samsung Accessory SDK (not served by Maven Central): thrown when the SDK cannot
// run on this phone.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
