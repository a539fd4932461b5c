/*
 * Holds one picture record as an immutable value: the owning user, an optional id, a tour key, uri
 * and filename, an optional sync transaction, a location, a timestamp and an optional status. The
 * primary constructor stores its arguments unchanged, and the default-argument one fills an
 * omitted id, syncTransaction or status from a bit mask. equals, hashCode and toString cover all
 * ten fields in the same order.
 */
package app.ride;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Picture {
    private final int userId;
    private final Integer id;
    private final long tour;
    /**
     * uri and filename must be non-null. equals accepts null through Intrinsics.areEqual, but
     * hashCode calls their hashCode directly and would throw NullPointerException.
     */
    private final String uri;
    private final String filename;
    private final Long syncTransaction;
    private final double latitude;
    private final double longitude;
    private final long timestamp;
    private final Integer status;

    public Picture(int userId, Integer id, long tour, String uri, String filename, Long syncTransaction, double latitude, double longitude, long timestamp, Integer status) {
        this.userId = userId;
        this.id = id;
        this.tour = tour;
        this.uri = uri;
        this.filename = filename;
        this.syncTransaction = syncTransaction;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.status = status;
    }

    // Default-argument constructor: id and status default to null, syncTransaction to 0.
    public Picture(int userId, Integer id, long tour, String uri, String filename, Long syncTransaction, double latitude, double longitude, long timestamp, Integer status, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit n of defaultsMask marks parameter n, counted from zero, as omitted: 0x2 is id, 0x20
        // is syncTransaction and 0x200 is status, and other bits are ignored. Example: a mask of
        // 0x22 builds a picture with id null and syncTransaction 0 and keeps the passed status.
        this(userId, (defaultsMask & 2) != 0 ? null : id, tour, uri, filename,
                (defaultsMask & 0x20) != 0 ? Long.valueOf(0L) : syncTransaction, latitude, longitude, timestamp,
                (defaultsMask & 0x200) != 0 ? null : status);
    }

    public final int getUserId() {
        return this.userId;
    }

    public final Integer getId() {
        return this.id;
    }

    public final long getTour() {
        return this.tour;
    }

    public final String getUri() {
        return this.uri;
    }

    public final String getFilename() {
        return this.filename;
    }

    public final Long getSyncTransaction() {
        return this.syncTransaction;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final Integer getStatus() {
        return this.status;
    }

    /**
     * Compares all ten fields. Longs use ==, the coordinates use Double.compare so NaN equals NaN
     * and 0.0 differs from -0.0, and the boxed and string fields use Intrinsics.areEqual, which
     * treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Picture)) return false;
        Picture that = (Picture) other;
        if (this.userId != that.userId) return false;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (this.tour != that.tour) return false;
        if (!Intrinsics.areEqual(this.uri, that.uri)) return false;
        if (!Intrinsics.areEqual(this.filename, that.filename)) return false;
        if (!Intrinsics.areEqual(this.syncTransaction, that.syncTransaction)) return false;
        if (java.lang.Double.compare(this.latitude, that.latitude) != 0) return false;
        if (java.lang.Double.compare(this.longitude, that.longitude) != 0) return false;
        if (this.timestamp != that.timestamp) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;
        return true;
    }

    /**
     * Uses the same 31-multiplier fold as DataPoint, with a null id, syncTransaction or status
     * adding 0. A syncTransaction of 0 and one of null both add 0 here, yet equals still tells
     * them apart.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + java.lang.Integer.hashCode(this.userId);
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + java.lang.Long.hashCode(this.tour);
        result = 31 * result + this.uri.hashCode();
        result = 31 * result + this.filename.hashCode();
        result = 31 * result + (this.syncTransaction == null ? 0 : this.syncTransaction.hashCode());
        result = 31 * result + java.lang.Double.hashCode(this.latitude);
        result = 31 * result + java.lang.Double.hashCode(this.longitude);
        result = 31 * result + java.lang.Long.hashCode(this.timestamp);
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Picture("
                + "userId=" + this.userId
                + ", id=" + this.id
                + ", tour=" + this.tour
                + ", uri=" + this.uri
                + ", filename=" + this.filename
                + ", syncTransaction=" + this.syncTransaction
                + ", latitude=" + this.latitude
                + ", longitude=" + this.longitude
                + ", timestamp=" + this.timestamp
                + ", status=" + this.status
                + ")";
    }
}
