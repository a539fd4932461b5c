/*
 * Builds a Gson-serialisable copy of a Tour. Scalar fields are copied or passed through precision
 * at construction, and the init block turns the optional data points into a path of [latitude,
 * longitude, speed] triples.
 */
package net.pelbetor.eucworld.json

import com.google.gson.annotations.SerializedName
import net.pelbetor.eucworld.api.request.precision
import app.ride.DataPoint
import app.ride.Tour

class TourJson(tour: Tour, dataPoints: List<DataPoint>?) {
    @SerializedName("status")
    val status = tour.status

    @SerializedName("timeZoneId")
    val timeZoneId = tour.timeZoneId

    @SerializedName("title")
    val title = tour.title

    @SerializedName("path")
    val path = ArrayList<List<Double>>()

    @SerializedName("distance")
    val distance = tour.distance.precision(2)

    @SerializedName("duration")
    val duration = tour.duration

    @SerializedName("durationRiding")
    val durationRiding = tour.durationRiding

    /**
     * Both timestamps are divided by 1000, so the JSON carries values a thousand times smaller
     * than those stored on the Tour.
     */
    @SerializedName("timestampStart")
    val timestampStart = tour.timestampStart / 1000

    @SerializedName("latitudeStart")
    val latitudeStart = tour.latitudeStart.precision(7)

    @SerializedName("longitudeStart")
    val longitudeStart = tour.longitudeStart.precision(7)

    @SerializedName("timestampFinish")
    val timestampFinish = tour.timestampFinish / 1000

    @SerializedName("latitudeFinish")
    val latitudeFinish = tour.latitudeFinish.precision(7)

    @SerializedName("longitudeFinish")
    val longitudeFinish = tour.longitudeFinish.precision(7)

    init {
        // A null list leaves path empty; otherwise there is one entry per data point in list
        // order, with coordinates at precision 7 and speed at precision 1.
        dataPoints?.let {
            for (p in dataPoints) {
                path.add(
                    listOf(
                        p.gpsLatitude.precision(7),
                        p.gpsLongitude.precision(7),
                        p.gpsSpeed.toDouble().precision(1)
                    )
                )
            }
        }
    }
}
