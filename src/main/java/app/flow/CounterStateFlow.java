/*
 * An integer counter exposed as a StateFlow, built on a shared flow that replays one value and
 * drops the oldest on overflow. getValue reads the last replayed value, and add emits that value
 * plus a delta.
 */
package app.flow;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.StateFlow;

import kotlinx.coroutines.flow.SharedFlowImpl;

final class CounterStateFlow extends SharedFlowImpl<Integer> implements StateFlow<Integer> {
    public CounterStateFlow(int initialValue) {
        super(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
        tryEmit(Integer.valueOf(initialValue));
    }

    @Override
    public Integer getValue() {
        int intValue;
        synchronized (this) {
            intValue = ((Number) getLastReplayedLocked()).intValue();
        }
        return Integer.valueOf(intValue);
    }

    @Override
    public Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        return super.collect(collector, continuation);
    }

    public final boolean add(int delta) {
        boolean tryEmit;
        synchronized (this) {
            // The read and the emit share one lock, so concurrent adds cannot both use the same
            // base. Starting from 5, add(2) and then add(3) leave 10.
            tryEmit = tryEmit(Integer.valueOf(((Number) getLastReplayedLocked()).intValue() + delta));
        }
        return tryEmit;
    }
}
