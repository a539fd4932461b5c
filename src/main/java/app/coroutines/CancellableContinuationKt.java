package app.coroutines;

import kotlin.coroutines.Continuation;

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
            continuation.resumeWith(ResultKt.createFailure(th));
            throw th;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Starts the continuation through its interceptor in cancellable mode, resuming it with Unit.
     * A throw while starting is reported to completion and then rethrown.
     */
    public static final void startCoroutineCancellable(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static void startCoroutineCancellableOnCancel$default(Function2 block, Object receiver, Continuation continuation, Function1 onCancellation, int mask, Object marker) {
        // Bit 4 is the third parameter, so a set bit leaves the cancellation handler null.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellableOnCancel(block, receiver, continuation, onCancellation);
    }

    /**
     * Builds a coroutine from the block with receiver and completion continuation, then
     * dispatches it. onCancellation is passed on as the cancellation handler. Any failure here
     * goes to continuation and is rethrown.
     */
    public static final <R, T> void startCoroutineCancellableOnCancel(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> continuation, Function1<? super Throwable, Unit> onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, continuation));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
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
