/*
 * Holds one video record as an immutable value. The primary constructor rejects a null uri or
 * filename. The masked constructor fills in defaults for id, status and syncTransaction. equals
 * and hashCode cover every field.
 */
package app.ride;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Video {
   private final int userId;
   private final Integer id;
   private final long tour;
   private final String uri;
   private final String filename;
   private final long syncTransaction;
   private final double latitude;
   private final double longitude;
   private final long timestamp;
   private final int status;

   /**
    * Parameter order puts status third, unlike the field declarations, so positional callers must
    * follow this order. uri and filename are checked first, so a null in either throws before any
    * field is set.
    */
   public Video(int userId, Integer id, int status, long tour, String uri, String filename, long syncTransaction, double latitude, double longitude, long timestamp) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      Intrinsics.checkNotNullParameter(filename, "filename");
      this.userId = userId;
      this.id = id;
      this.status = status;
      this.tour = tour;
      this.uri = uri;
      this.filename = filename;
      this.syncTransaction = syncTransaction;
      this.latitude = latitude;
      this.longitude = longitude;
      this.timestamp = timestamp;
   }

   // Kotlin default-argument constructor: mask bits 2, 4 and 64 stand for id, status and syncTransaction.
   public Video(int userId, Integer id, int status, long tour, String uri, String filename, long syncTransaction, double latitude, double longitude, long timestamp, int defaultsMask, DefaultConstructorMarker marker) {
      // Example: mask 70 (2 + 4 + 64) gives id null, status 0 and syncTransaction 0 whatever was
      // passed, while mask 0 keeps every argument. The marker parameter is never read.
      this(userId, (defaultsMask & 2) != 0 ? null : id, (defaultsMask & 4) != 0 ? 0 : status, tour, uri, filename, (defaultsMask & 64) != 0 ? 0L : syncTransaction, latitude, longitude, timestamp);
   }

   public final int getUserId() {
      return this.userId;
   }

   public final Integer getId() {
      return this.id;
   }

   public final int getStatus() {
      return this.status;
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

   public final long getSyncTransaction() {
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

   public String toString() {
      return "Video(userId=" + this.getUserId() + ", id=" + this.getId() + ", status=" + this.getStatus() + ", tour=" + this.getTour() + ", uri=" + this.uri + ", filename=" + this.filename + ", syncTransaction=" + this.getSyncTransaction() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", timestamp=" + this.getTimestamp() + ")";
   }

   /**
    * Combines the fields in equals order with multiplier 31. A null id adds 0. uri and filename
    * cannot be null after the constructor check, so they are hashed directly.
    */
   public int hashCode() {
      Integer id = this.getId();
      int result = this.getUserId() * 31 + (id == null ? 0 : id.hashCode());
      result = result * 31 + this.getStatus();
      result = result * 31 + Long.hashCode(this.getTour());
      result = result * 31 + this.uri.hashCode();
      result = result * 31 + this.filename.hashCode();
      result = result * 31 + Long.hashCode(this.getSyncTransaction());
      result = result * 31 + Double.hashCode(this.getLatitude());
      result = result * 31 + Double.hashCode(this.getLongitude());
      return result * 31 + Long.hashCode(this.getTimestamp());
   }

   /**
    * Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which keeps
    * equals in line with Double.hashCode above. Any non-Video, including null, gives false.
    */
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Video) {
            Video video = (Video) other;
            if (this.getUserId() == video.getUserId() && Intrinsics.areEqual(this.getId(), video.getId()) && this.getStatus() == video.getStatus() && this.getTour() == video.getTour() && Intrinsics.areEqual(this.uri, video.uri) && Intrinsics.areEqual(this.filename, video.filename) && this.getSyncTransaction() == video.getSyncTransaction() && Double.compare(this.getLatitude(), video.getLatitude()) == 0 && Double.compare(this.getLongitude(), video.getLongitude()) == 0 && this.getTimestamp() == video.getTimestamp()) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }
}
