package net.pelbetor.eucworld.json

import com.google.gson.annotations.SerializedName as c_2
import net.pelbetor.eucworld.api.request.precision
import app.ride.DataPoint
import app.ride.Tour

/**
 * A null dataPoints list leaves path empty while all summary fields are still filled.
 */
class TourJson(tour: Tour, dataPoints: List<DataPoint>?) {
    @c_2("status")
    val status = tour.status

    @c_2("timeZoneId")
    val timeZoneId = tour.timeZoneId

    @c_2("title")
    val title = tour.title

    @c_2("path")
    val path = ArrayList<List<Double>>()

    @c_2("distance")
    val distance = tour.distance.precision(2)

    @c_2("duration")
    val duration = tour.duration

    @c_2("durationRiding")
    val durationRiding = tour.durationRiding

    /**
     * Divided by 1000 so the timestamp goes out in seconds rather than milliseconds.
     */
    @c_2("timestampStart")
    val timestampStart = tour.timestampStart / 1000

    @c_2("latitudeStart")
    val latitudeStart = tour.latitudeStart.precision(7)

    @c_2("longitudeStart")
    val longitudeStart = tour.longitudeStart.precision(7)

    @c_2("timestampFinish")
    val timestampFinish = tour.timestampFinish / 1000

    @c_2("latitudeFinish")
    val latitudeFinish = tour.latitudeFinish.precision(7)

    @c_2("longitudeFinish")
    val longitudeFinish = tour.longitudeFinish.precision(7)

    init {
        dataPoints?.let {
            for (p in dataPoints) {
                // Each path entry is [latitude, longitude, speed], with coordinates kept to 7
                // decimals and speed to 1.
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
