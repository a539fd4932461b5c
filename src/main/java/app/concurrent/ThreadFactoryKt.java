package app.concurrent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadFactoryKt {
    // Fills in the default arguments whose bits are set in the mask.
    public static Thread createThread$default(boolean z, boolean z10, ClassLoader classLoader, String str, int i10, Function0 function0, int i11, Object obj) {
        // Mask bits map to parameters: 1 start defaults to true, 2 daemon to false, 4 class loader
        // to null, 8 name to null, 16 priority to -1.
        boolean z11 = (i11 & 1) != 0 ? true : z;
        boolean z12 = (i11 & 2) != 0 ? false : z10;
        ClassLoader classLoader2 = (i11 & 4) != 0 ? null : classLoader;
        String str2 = (i11 & 8) != 0 ? null : str;
        if ((i11 & 16) != 0) {
            i10 = -1;
        }
        return createThread(z11, z12, classLoader2, str2, i10, function0);
    }

    public static final Thread createThread(boolean z, boolean z10, ClassLoader classLoader, String str, int i10, Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "block");
        Thread thread = new Thread() {
            @Override
            public void run() {
                function0.invoke();
            }
        };
        if (z10) {
            thread.setDaemon(true);
        }
        // Only positive priorities are applied, so the -1 default keeps the priority inherited
        // from the creating thread.
        if (i10 > 0) {
            thread.setPriority(i10);
        }
        if (str != null) {
            thread.setName(str);
        }
        if (classLoader != null) {
            thread.setContextClassLoader(classLoader);
        }
        // Every setting is applied before start, since setDaemon throws
        // IllegalThreadStateException once the thread is running.
        if (z) {
            thread.start();
        }
        return thread;
    }
}
