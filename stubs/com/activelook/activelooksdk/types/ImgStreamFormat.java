// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): the
// encoding of a bitmap streamed to the glasses. Only the format the app uses exists.
package com.activelook.activelooksdk.types;

public enum ImgStreamFormat {
    MONO_4BPP_HEATSHRINK
}
