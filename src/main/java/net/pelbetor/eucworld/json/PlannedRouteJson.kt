/*
 * Snapshots the current state of the PlannedRoute singleton into a Gson-serialisable object,
 * reading every field once when the instance is built, so each update needs a new instance. Start
 * and finish coordinates come from the first and last track points. The bearing is filled only
 * while the route is at START or OFF_TRACK. The init block splits the track points into a
 * travelled path and a remaining path according to the route status.
 */
package net.pelbetor.eucworld.json

import com.google.gson.annotations.SerializedName
import net.pelbetor.eucworld.json.precision
import app.ride2.PlannedRoute

class PlannedRouteJson {
    /**
     * The enum's ordinal is sent, so reordering PlannedRoute.Status changes the numbers clients
     * receive.
     */
    @SerializedName("status")
    val status = PlannedRoute.status.ordinal

    @SerializedName("name")
    val title = PlannedRoute.name

    @SerializedName("timestamp")
    val timestamp = PlannedRoute.timestamp

    @SerializedName("lat")
    val lat = PlannedRoute.lat

    @SerializedName("lon")
    val lon = PlannedRoute.lon

    /**
     * All four start/finish fields are null when the route has no track points; otherwise start
     * uses the first point and finish the last.
     */
    @SerializedName("startLat")
    val startLat = if (PlannedRoute.trackPoints.isNotEmpty()) PlannedRoute.trackPoints.first().location.latitude else null

    @SerializedName("startLon")
    val startLon = if (PlannedRoute.trackPoints.isNotEmpty()) PlannedRoute.trackPoints.first().location.longitude else null

    @SerializedName("finishLat")
    val finishLat = if (PlannedRoute.trackPoints.isNotEmpty()) PlannedRoute.trackPoints.last().location.latitude else null

    @SerializedName("finishLon")
    val finishLon = if (PlannedRoute.trackPoints.isNotEmpty()) PlannedRoute.trackPoints.last().location.longitude else null

    @SerializedName("trackLat")
    val trackLat = PlannedRoute.trackLat

    @SerializedName("trackLon")
    val trackLon = PlannedRoute.trackLon

    @SerializedName("trackDistance")
    val trackDistance = PlannedRoute.trackDistance

    @SerializedName("trackBearing")
    val trackBearing = PlannedRoute.lat?.toDouble()?.let { latitude ->
        PlannedRoute.lon?.toDouble()?.let { longitude ->
            if (listOf(PlannedRoute.Status.START, PlannedRoute.Status.OFF_TRACK).contains(PlannedRoute.status)) PlannedRoute.bearing(
                latitude,
                longitude
            ) else null
        }
    }
    @SerializedName("distanceTotal")
    val distanceTotal = PlannedRoute.distanceTotal

    @SerializedName("distanceRemaining")
    val distanceRemaining = PlannedRoute.distanceRemaining

    @SerializedName("distanceFromStart")
    val distanceFromStart = PlannedRoute.distanceFromStart

    /**
     * Both path lists hold [latitude, longitude] pairs rounded to 7 decimals and are filled only
     * in init.
     */
    @SerializedName("pathRemaining")
    val pathRemaining = ArrayList<List<Double>>()

    @SerializedName("pathFromStart")
    val pathFromStart = ArrayList<List<Double>>()

    init {
        // Relies on enum declaration order: any status declared before ON_TRACK means nothing has
        // been travelled yet, so the whole track goes to pathRemaining and pathFromStart stays
        // empty.
        if (PlannedRoute.status < PlannedRoute.Status.ON_TRACK) {
            for (p in PlannedRoute.trackPoints) {
                pathRemaining.add(
                    listOf(
                        p.location.latitude.precision(7),
                        p.location.longitude.precision(7)
                    )
                )
            }
        } else if (PlannedRoute.status == PlannedRoute.Status.FINISH) {
            for (p in PlannedRoute.trackPoints) {
                pathFromStart.add(
                    listOf(
                        p.location.latitude.precision(7),
                        p.location.longitude.precision(7)
                    )
                )
            }
        } else {
            // The current track point closes the travelled path and also opens the remaining one
            for (i in 0..PlannedRoute.trackIndex) {
                pathFromStart.add(
                    listOf(
                        PlannedRoute.trackPoints[i].location.latitude.precision(7),
                        PlannedRoute.trackPoints[i].location.longitude.precision(7)
                    )
                )
            }
            // Example: with 5 points and trackIndex 2, pathFromStart gets indices 0–2 and
            // pathRemaining gets 2–4, so index 2 appears in both.
            for (i in PlannedRoute.trackIndex until PlannedRoute.trackPoints.size) {
                pathRemaining.add(
                    listOf(
                        PlannedRoute.trackPoints[i].location.latitude.precision(7),
                        PlannedRoute.trackPoints[i].location.longitude.precision(7)
                    )
                )
            }
        }
    }
}
