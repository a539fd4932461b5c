package counter;

import ec.j_2;
import ec.m_2;

import nd.r_2;

import vb.d_2;

public final class SequenceCounter implements Counter {
    private final j_2<Long> state = m_2.b(Long.MIN_VALUE, Long.MIN_VALUE);

    private final long advance(long previousValue, long nextValue) {
        return previousValue == Long.MIN_VALUE
                ? nextValue
                : td.j_2.f(nextValue, previousValue + 1);
    }

    @Override
    public long nextValue(d_2 type, long value) {
        r_2.e(type, "type");
        long nextValued = advance(this.state.s(type), value);
        this.state.S(type, Long.valueOf(nextValued));
        return nextValued;
    }
}
