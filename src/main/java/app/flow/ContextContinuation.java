/*
 * Wraps a continuation so that it resumes under a different coroutine context: getContext returns
 * the supplied context, while resumeWith passes each result straight to the wrapped continuation.
 * For stack walking, it reports the wrapped continuation as its caller frame when that one is a
 * CoroutineStackFrame, and gives no stack trace element of its own.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

final class ContextContinuation<T> implements Continuation<T>, CoroutineStackFrame {
    private final Continuation<T> continuation;
    private final CoroutineContext context;

    public ContextContinuation(Continuation<? super T> continuation, CoroutineContext coroutineContext) {
        this.continuation = (Continuation<T>) continuation;
        this.context = coroutineContext;
    }

    @Override
    public CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        Continuation<T> continuation = this.continuation;
        return continuation instanceof CoroutineStackFrame ? (CoroutineStackFrame) continuation : null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }
}
