/*
 * Produces an output value from an input value for a track type.
 */
package counter;

import com.otaliastudios.transcoder.common.TrackType;

public interface Counter {
    long nextValue(TrackType type, long value);
}
