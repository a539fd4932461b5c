package app.coroutines;

import kotlin.coroutines.Continuation;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CancellableContinuationKt {
    // Resumes the completion with the failure, then rethrows it.
    private static final void resumeWithException(Continuation<?> continuation, Throwable th) {
        try {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(ResultKt.createFailure(th));
            throw th;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Starts the continuation through its interceptor in cancellable mode, resuming it with Unit.
     * A throw while starting is reported to continuation2 and then rethrown.
     */
    public static final void startCoroutineCancellable(Continuation<? super Unit> continuation, Continuation<?> continuation2) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(continuation2, th);
        }
    }

    public static void startCoroutineCancellableOnCancel$default(Function2 function2, Object obj, Continuation continuation, Function1 function1, int i10, Object obj2) {
        // Bit 4 is the third parameter, so a set bit leaves the cancellation handler null.
        if ((i10 & 4) != 0) {
            function1 = null;
        }
        startCoroutineCancellableOnCancel(function2, obj, continuation, function1);
    }

    /**
     * Builds a coroutine from the block with receiver r and completion continuation, then
     * dispatches it. function1 is passed on as the cancellation handler. Any failure here goes to
     * continuation and is rethrown.
     */
    public static final <R, T> void startCoroutineCancellableOnCancel(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, Continuation<? super T> continuation, Function1<? super Throwable, Unit> function1) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function2, r, continuation));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, function1);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast is erased, so the original throwable propagates unchanged. The return type only
        // lets callers write "throw sneakyThrow(...)".
        throw (E) throwable;
    }
}
