/*
 * Runs a suspending block with a receiver directly on the calling thread, with no interceptor
 * step. startCoroutineUndispatched installs the continuation's thread context around the call and
 * resumes the completion with the result or failure, unless the block suspended. The two
 * runUndispatched methods use a ScopeCoroutine as the completion and fold the outcome into it
 * through makeCompletingOnce. They return either the unboxed final state or COROUTINE_SUSPENDED,
 * and differ only in how a timeout raised by that same coroutine is handled.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.TimeoutCancellationException;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class UndispatchedKt {
    public static final <R, T> void startCoroutineUndispatched(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> continuation) {
        Object result;
        // The continuation returned by the probe is the one the block receives and the one resumed
        // below.
        Continuation resultCompletion = DebugProbesKt.probeCoroutineCreated(continuation);
        try {
            CoroutineContext context = continuation.getContext();
            Object updateThreadContext = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, resultCompletion);
            } finally {
                // Restoring in finally means a throw from the block cannot leave the caller's
                // thread holding the coroutine's context.
                ThreadContextKt.restoreThreadContext(context, updateThreadContext);
            }
        } catch (Throwable th) {
            // A throw, including one from restoring the context, becomes a failure Result that is
            // delivered to the completion instead of propagating to the caller.
            result = ResultKt.createFailure(th);
        }
        // A suspended block resumes the completion itself later, so nothing is resumed here.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return;
        }
        resultCompletion.resumeWith(result);
    }

    /**
     * Runs the block with scopeCoroutine as its completion. Returns the unboxed final state, or
     * COROUTINE_SUSPENDED if the block suspended or completing waits for its children.
     */
    public static final <T, R> Object runUndispatchedResult(ScopeCoroutine<? super T> scopeCoroutine, R receiver, Function2<? super R, ? super Continuation<? super T>, ? extends Object> block) {
        Object result;
        Object oboxState;
        try {
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, scopeCoroutine);
            } catch (Throwable th) {
                // A throw from the block is wrapped so that makeCompletingOnce handles it like any
                // exceptional result.
                result = new CompletedExceptionally(th, false);
            }
            // COROUTINE_SUSPENDED is returned both when the block suspended and when completing
            // must wait for children. In either case the scope coroutine finishes later.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED() && (oboxState = scopeCoroutine.makeCompletingOnce$kotlinx_coroutines_core(result)) != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                if (oboxState instanceof CompletedExceptionally) {
                    // A failed final state is rethrown to the caller instead of being returned.
                    throw ((CompletedExceptionally) oboxState).cause;
                }
                return JobSupportKt.unboxState(oboxState);
            }
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same as runUndispatchedResult, except when the final state failed with a
     * TimeoutCancellationException whose coroutine is scopeCoroutine itself.
     */
    public static final <T, R> Object runUndispatchedResultWithCancellation(ScopeCoroutine<? super T> scopeCoroutine, R receiver, Function2<? super R, ? super Continuation<? super T>, ? extends Object> block) {
        Object result;
        Object oboxState;
        try {
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, scopeCoroutine);
            } catch (Throwable th) {
                result = new CompletedExceptionally(th, false);
            }
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED() && (oboxState = scopeCoroutine.makeCompletingOnce$kotlinx_coroutines_core(result)) != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                if (oboxState instanceof CompletedExceptionally) {
                    Throwable cause = ((CompletedExceptionally) oboxState).cause;
                    // A timeout raised by this very coroutine is not rethrown.
                    if (!(cause instanceof TimeoutCancellationException) || ((TimeoutCancellationException) cause).coroutine != scopeCoroutine) {
                        throw cause;
                    }
                    // For its own timeout, the block's result decides: a failure from the block is
                    // rethrown, and otherwise the raw result is returned without unboxing.
                    if (result instanceof CompletedExceptionally) {
                        throw ((CompletedExceptionally) result).cause;
                    }
                    return result;
                }
                return JobSupportKt.unboxState(oboxState);
            }
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
