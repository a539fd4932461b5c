/*
 * Adapts a SendChannel into a FlowCollector: each emitted value is sent to the channel. emit
 * returns the suspension marker when send suspends, and Unit once the value has been handed over.
 */
package app.flow;

import kotlinx.coroutines.channels.SendChannel;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

public final class DelegatingCollector<T> implements FlowCollector<T> {
    private final SendChannel<? super T> delegate;

    public DelegatingCollector(SendChannel<? super T> emitter) {
        this.delegate = emitter;
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> continuation) {
        Object send = this.delegate.send(value, continuation);
        return send == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? send : Unit.INSTANCE;
    }
}
