/*
 * Creates a Thread that runs a block, setting its daemon flag, priority, name and context class
 * loader before it may be started. The $default variant first puts defaults in place of the
 * arguments flagged in a bit mask, then delegates.
 */
package app.concurrent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadFactoryKt {
    // Fills in the default arguments whose bits are set in the mask.
    public static Thread createThread$default(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, Function0 block, int mask, Object marker) {
        // Each bit picks one parameter: bit 1 sets start to true, bit 2 sets isDaemon to false,
        // bit 4 sets the loader to null, bit 8 sets the name to null, and bit 16 sets the priority
        // to -1. For example, mask 24 resets only name and priority.
        boolean startOrDefault = (mask & 1) != 0 ? true : start;
        boolean isDaemonOrDefault = (mask & 2) != 0 ? false : isDaemon;
        ClassLoader contextClassLoaderOrDefault = (mask & 4) != 0 ? null : contextClassLoader;
        String nameOrDefault = (mask & 8) != 0 ? null : name;
        if ((mask & 16) != 0) {
            priority = -1;
        }
        return createThread(startOrDefault, isDaemonOrDefault, contextClassLoaderOrDefault, nameOrDefault, priority, block);
    }

    public static final Thread createThread(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        Thread thread = new Thread() {
            @Override
            public void run() {
                block.invoke();
            }
        };
        if (isDaemon) {
            thread.setDaemon(true);
        }
        // A priority of zero or below, including the default -1, keeps the priority the new thread
        // inherited.
        if (priority > 0) {
            thread.setPriority(priority);
        }
        if (name != null) {
            thread.setName(name);
        }
        if (contextClassLoader != null) {
            thread.setContextClassLoader(contextClassLoader);
        }
        // Every property is set before start, since a daemon flag cannot be changed once the
        // thread is alive. With start false, the caller must start the thread.
        if (start) {
            thread.start();
        }
        return thread;
    }
}
