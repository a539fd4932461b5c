package net.pelbetor.eucworld.api.classes

import com.google.gson.annotations.SerializedName

import app.ride2.AppUtils

data class Thunderstorms(
        @SerializedName("centerLat") val centerLat: Double,
        @SerializedName("centerLon") val centerLon: Double,
        @SerializedName("count") val count: Int,
        @SerializedName("inside") val inside: Boolean,
        @SerializedName("lat") val lat: Double,
        @SerializedName("lon") val lon: Double,
        @SerializedName("strikes") val strikes: Array<Strike>,
        @SerializedName("updated") val updated: Int
) {
    /**
     * @param myLat My current latitude.
     * @param myLon My current longitude.
     * @param myHeading My current compass heading.
     *
     * @return A pair of distance to the nearest strike (or to the central point when there are no strikes)
     * and bearing to a central point of a thunderstorm.
     */
    fun distanceAndBearing(myLat: Double, myLon: Double, myHeading: Double = 0.0): Pair<Double, Double> {
        // Holds (distance, lat, lon) of the closest strike so far; it stays null when strikes is
        // empty.
        var nearest: Triple<Double, Double, Double>? = null
        for (strike in strikes)
            AppUtils.haversineDistance(myLat, myLon, strike.lat, strike.lon).also { d ->
                if (nearest == null || nearest!!.first > d)
                    nearest = Triple(d, strike.lat, strike.lon)
            }
        if (nearest != null) {
            val to = nearest!!
            // Distance comes from the nearest strike, but the bearing still points at the storm
            // center. The bearing is made relative to heading and wrapped to -180..180: bearing
            // 10, heading 350 gives (10-350+540)%360-180 = 20, meaning 20° to the right.
            return Pair(to.first, (AppUtils.bearing(myLat, myLon, centerLat, centerLon) - myHeading + 540) % 360 - 180)
        }
        // With no strikes, both distance and bearing refer to the center.
        return Pair(AppUtils.haversineDistance(myLat, myLon, centerLat, centerLon), (AppUtils.bearing(myLat, myLon, centerLat, centerLon) - myHeading + 540) % 360 - 180)
    }

    /**
     * @param myLat My current latitude.
     * @param myLon My current longitude.
     * @param myHeading My current compass heading.
     *
     * @return A pair of distance and bearing to a central point of a thunderstorm.
     */
    fun distanceAndBearingToCenter(myLat: Double, myLon: Double, myHeading: Double = 0.0): Pair<Double, Double> {
        return Pair(AppUtils.haversineDistance(myLat, myLon, centerLat, centerLon), (AppUtils.bearing(myLat, myLon, centerLat, centerLon) - myHeading + 540) % 360 - 180)
    }

    /**
     * @param myLat My current latitude.
     * @param myLon My current longitude.
     * @param myHeading My current compass heading.
     *
     * @return A pair of distance and bearing to the nearest strike of a thunderstorm.
     */
    fun distanceAndBearingToNearestStrike(myLat: Double, myLon: Double, myHeading: Double = 0.0): Pair<Double, Double>? {
        // Same nearest-strike search as distanceAndBearing.
        var nearest: Triple<Double, Double, Double>? = null
        for (strike in strikes)
            AppUtils.haversineDistance(myLat, myLon, strike.lat, strike.lon).also { d ->
                if (nearest == null || nearest!!.first > d)
                    nearest = Triple(d, strike.lat, strike.lon)
            }
        return if (nearest != null) {
            val to = nearest!!
            // Unlike distanceAndBearing, the bearing here points at the strike itself.
            Pair(to.first, (AppUtils.bearing(myLat, myLon, to.second, to.third) - myHeading + 540) % 360 - 180)
        } else
            null
    }
}
