// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): the
// display settings of the glasses at the time Glasses.settings was answered.
package com.activelook.activelooksdk.types;

public final class GlassesSettings {
    private final short xShift;
    private final short yShift;
    private final byte luma;
    private final boolean alsEnabled;
    private final boolean gestureEnabled;

    public GlassesSettings(short xShift, short yShift, byte luma, boolean alsEnabled, boolean gestureEnabled) {
        this.xShift = xShift;
        this.yShift = yShift;
        this.luma = luma;
        this.alsEnabled = alsEnabled;
        this.gestureEnabled = gestureEnabled;
    }

    public short getXShift() {
        return xShift;
    }

    public short getYShift() {
        return yShift;
    }

    public byte getLuma() {
        return luma;
    }

    public boolean isAlsEnabled() {
        return alsEnabled;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }
}
