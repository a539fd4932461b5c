/*
 * Makes each track's returned values strictly increasing. The first value for a track passes
 * through unchanged. Each later value is raised to at least one above the value last returned for
 * that track.
 */
package counter;

import com.otaliastudios.transcoder.internal.utils.MutableTrackMap;
import com.otaliastudios.transcoder.internal.utils.TrackMapKt;

import kotlin.jvm.internal.Intrinsics;

import com.otaliastudios.transcoder.common.TrackType;

public final class SequenceCounter implements Counter {
    private final MutableTrackMap<Long> state = TrackMapKt.mutableTrackMapOf(Long.MIN_VALUE, Long.MIN_VALUE);

    private final long advance(long previousValue, long nextValue) {
        // Long.MIN_VALUE marks a track with no value yet. After returning 100, an input of 90
        // returns 101 and an input of 150 returns 150.
        return previousValue == Long.MIN_VALUE
                ? nextValue
                : kotlin.ranges.RangesKt.coerceAtLeast(nextValue, previousValue + 1);
    }

    @Override
    public long nextValue(TrackType type, long value) {
        Intrinsics.checkNotNullParameter(type, "type");
        long nextValued = advance(this.state.get(type), value);
        this.state.set(type, Long.valueOf(nextValued));
        return nextValued;
    }
}
