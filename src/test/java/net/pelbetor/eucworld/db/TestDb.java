package net.pelbetor.eucworld.db;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

/** Opens the app database in a test; Room refuses the main thread, where Robolectric runs tests. */
public final class TestDb {
    /** Runs each test, with its @Before and @After, on another thread. */
    public static final TestRule OFF_MAIN_THREAD = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            Throwable[] error = new Throwable[1];
            Thread thread = new Thread(() -> {
                try {
                    base.evaluate();
                } catch (Throwable e) {
                    error[0] = e;
                }
            });
            thread.start();
            thread.join();
            if (error[0] != null) throw error[0];
        }
    };

    /** A fresh instance: one another test left open would be that test's file. */
    public static Db open() {
        Db.setInstance(null);
        return Db.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void close(Db db) {
        db.close();
        Db.setInstance(null);
    }

    private static final Map<Class<?>, Object> DEFAULTS = Map.of(boolean.class, false, String.class, "", int.class, 0,
            long.class, 0L, float.class, 0f, double.class, 0d);

    /** Builds an entity through its full constructor: zero, false, "" or null, except the given (index, value) pairs. */
    public static <T> T make(Class<T> type, Object... pairs) throws Exception {
        Constructor<?> full = null;
        for (Constructor<?> c : type.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p[p.length - 1] != kotlin.jvm.internal.DefaultConstructorMarker.class && (full == null || p.length > full.getParameterCount())) full = c;
        }
        Class<?>[] types = full.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = DEFAULTS.get(types[i]);
        }
        for (int i = 0; i < pairs.length; i += 2) args[(Integer) pairs[i]] = pairs[i + 1];
        return type.cast(full.newInstance(args));
    }
}
