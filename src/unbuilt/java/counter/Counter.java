package counter;

import vb.d_2;

public interface Counter {
    long nextValue(d_2 type, long value);
}
