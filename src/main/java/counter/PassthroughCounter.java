/*
 * A Counter that returns every input value unchanged, whatever the track type.
 */
package counter;

import com.otaliastudios.transcoder.common.TrackType;

public class PassthroughCounter implements Counter {
    @Override
    public long nextValue(TrackType type, long value) {
        return value;
    }
}
