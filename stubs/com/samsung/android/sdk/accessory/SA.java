// Stand-in for the Samsung Accessory SDK (not served by Maven Central): the SDK's start-up check.
// The accessory framework exists only on the maker's own phones, so initialize refuses any other
// manufacturer.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException("Accessory framework not available on " + Build.MANUFACTURER);
        }
    }
}
