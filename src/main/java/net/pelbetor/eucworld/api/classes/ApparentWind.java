/*
 * Derives apparent-wind figures from a heading and speed plus the true wind's direction and speed.
 * All work happens once in the constructor, and the getters return the stored values. It rounds
 * the signed relative angle to whole degrees, splits the true wind along and across the heading,
 * adds the own speed to the along part, and takes the magnitude.
 */
package net.pelbetor.eucworld.api.classes;

public final class ApparentWind {
   private final float dir;
   private final float speed;
   private final float trueWindDir;
   private final float trueWindSpeed;
   private final float windDir;
   private final float headwindSpeed;
   private final float crosswindSpeed;
   private final float windSpeed;

   public ApparentWind(float dir, float speed, float trueWindDir, float trueWindSpeed) {
      this.dir = dir;
      this.speed = speed;
      this.trueWindDir = trueWindDir;
      this.trueWindSpeed = trueWindSpeed;
      // The difference is folded to [0, 180] below. For example, dir 350 and trueWindDir 10 give a
      // difference of -340, so num is 340 and angle is 20. Since -340 lies in [-360, -180] the
      // sign is positive, so windDir is 20.
      float num = Math.abs(trueWindDir - dir) % 360f;
      // Sign of the relative wind angle after normalising the difference to [-180, 180]
      boolean positive = 0.0 <= trueWindDir - dir && trueWindDir - dir <= 180.0 || trueWindDir - dir <= -180.0F && trueWindDir - dir >= -360.0F;
      float angle = num;
      if (num > 180f) {
         angle = 360f - num;
      }

      this.windDir = (float)Math.rint(angle) * (positive ? 1 : -1);
      // With windDir 180 the cosine is -1, so speed 5 and trueWindSpeed 3 give a headwind of 2;
      // with windDir 0 they give 8.
      this.headwindSpeed = speed + (float)Math.cos(toRadians(this.windDir)) * trueWindSpeed;
      this.crosswindSpeed = (float)Math.sin(toRadians(this.windDir)) * trueWindSpeed;
      this.windSpeed = (float)Math.sqrt((float)Math.pow(this.headwindSpeed, 2) + (float)Math.pow(this.crosswindSpeed, 2));
   }

   private static final float toRadians(float degrees) {
      return degrees / 180f * (float)Math.PI;
   }

   public final float getCrosswindSpeed() {
      return this.crosswindSpeed;
   }

   public final float getDir() {
      return this.dir;
   }

   public final float getHeadwindSpeed() {
      return this.headwindSpeed;
   }

   public final float getSpeed() {
      return this.speed;
   }

   public final float getTrueWindDir() {
      return this.trueWindDir;
   }

   public final float getTrueWindSpeed() {
      return this.trueWindSpeed;
   }

   public final float getWindDir() {
      return this.windDir;
   }

   public final float getWindSpeed() {
      return this.windSpeed;
   }
}
