package common;

/** The wheel families the app talks to; BleService routes traffic by this type. */
public final class Wheels {
    private Wheels() {
    }

    public enum WheelModel {
        UNKNOWN,
        GOTWAY,
        INMOTION,
        INMOTION_NEW,
        KINGSONG,
        NINEBOT,
        NINEBOT_NEW,
        VETERAN,
        VIRTUAL
    }
}
