package counter;

import vb.d_2;

public class PassthroughCounter implements Counter {
    @Override
    public long nextValue(d_2 type, long value) {
        return value;
    }
}
