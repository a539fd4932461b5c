/*
 * Routes every logging call, whatever name it uses, to one of four Timber levels: debug, info,
 * warn or error. The static methods serve code that calls the class directly. INSTANCE and logger
 * offer the same calls through a LogSink object for code that keeps a logger reference.
 */
package logging;

import timber.log.Timber;

/** The app's log, called under several names across the code; it writes through Timber's planted trees. */
public final class AppLog {
    /**
     * warn and warning both exist here and both log at warn level.
     */
    public interface LogSink {
        void debug(String message, Object... args);
        void info(String message, Object... args);
        void warn(String message, Object... args);
        void warning(String message, Object... args);
        void error(String message, Object... args);
    }

    private static final class Sink implements LogSink {
        @Override public void debug(String message, Object... args) { Timber.d(message, args); }
        @Override public void info(String message, Object... args) { Timber.i(message, args); }
        @Override public void warn(String message, Object... args) { Timber.w(message, args); }
        @Override public void warning(String message, Object... args) { Timber.w(message, args); }
        @Override public void error(String message, Object... args) { Timber.e(message, args); }
    }

    public static final LogSink INSTANCE = new Sink();
    /**
     * The same object as INSTANCE, not a second sink.
     */
    public static final LogSink logger = INSTANCE;

    private AppLog() {}

    /**
     * The message and args go straight to Timber, which formats the message with them. d, debug
     * and debugf log at debug; i, info, log and notice log at info.
     */
    public static void d(String message, Object... args) { Timber.d(message, args); }
    public static void debug(String message, Object... args) { Timber.d(message, args); }
    public static void debugf(String message, Object... args) { Timber.d(message, args); }
    public static void i(String message, Object... args) { Timber.i(message, args); }
    public static void info(String message, Object... args) { Timber.i(message, args); }
    public static void log(String message, Object... args) { Timber.i(message, args); }
    public static void notice(String message, Object... args) { Timber.i(message, args); }
    public static void w(String message, Object... args) { Timber.w(message, args); }
    public static void warn(String message, Object... args) { Timber.w(message, args); }
    public static void e(String message, Object... args) { Timber.e(message, args); }
    public static void error(String message, Object... args) { Timber.e(message, args); }
    /**
     * Each Throwable overload logs at error level with no message, so Timber writes the throwable
     * and its stack trace.
     */
    public static void e(Throwable t) { Timber.e(t); }
    public static void error(Throwable t) { Timber.e(t); }
    public static void logError(Throwable t) { Timber.e(t); }
    public static void exception(Throwable t) { Timber.e(t); }
}
