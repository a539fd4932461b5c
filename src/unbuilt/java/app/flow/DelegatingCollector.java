package app.flow;

import channels.Emitter;

import coroutines.Continuation;

import intrinsics.CoroutineSuspended;

import kotlinx.coroutines.flow.FlowCollector;

import core.Unit;

public final class DelegatingCollector<T> implements FlowCollector<T> {
    private final Emitter<? super T> delegate;

    public DelegatingCollector(Emitter<? super T> emitter) {
        this.delegate = emitter;
    }

    @Override
    public Object emit(T obj, Continuation<? super Unit> continuation) {
        Object send = this.delegate.send(obj, continuation);
        // A suspension marker from send is passed back so the caller suspends; any other result
        // means the send finished, reported as Unit.
        return send == CoroutineSuspended.getCOROUTINE_SUSPENDED() ? send : Unit.INSTANCE;
    }
}
