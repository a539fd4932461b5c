package common.wear.data;

/**
 * Values the watch app keeps between messages: the phone's battery level and the heart rate the
 * watch's own sensor measured.
 */
public final class WatchValues {
    public static final Value battery = new Value();
    public static final Value heartRate = new Value();

    private WatchValues() {
    }

    public static final class Value {
        private volatile int value;
        private volatile boolean available;

        public void set(int value) {
            this.value = value;
            available = true;
        }

        public int get() {
            return value;
        }

        public boolean isAvailable() {
            return available;
        }
    }
}
