package app.ride2

import android.content.Context
import android.location.Location

/**
 * The route the rider follows: its track points, the point the rider heads for (trackIndex) and
 * the rider's last position on it (lat, lon). Distances are in metres along the track.
 */
object PlannedRoute {

    /** Declaration order matters: PlannedRouteJson treats every status before ON_TRACK alike. */
    enum class Status { NONE, START, OFF_TRACK, ON_TRACK, FINISH }

    class TrackPoint(val location: Location)

    var status = Status.NONE
    var name: String? = null
    var timestamp: Long? = null
    var lat: Float? = null
    var lon: Float? = null
    var trackPoints: List<TrackPoint> = emptyList()
    var trackIndex = 0

    private val target get() = trackPoints.getOrNull(trackIndex)?.location

    val trackLat get() = target?.latitude
    val trackLon get() = target?.longitude

    /** From the rider's position to the point heading for. */
    val trackDistance get() = target?.let { t -> lat?.let { la -> lon?.let { lo -> distance(la.toDouble(), lo.toDouble(), t.latitude, t.longitude) } } }

    val distanceTotal get() = along(trackPoints.size - 1)
    val distanceFromStart get() = along(trackIndex)
    val distanceRemaining get() = distanceTotal - distanceFromStart

    fun init(context: Context) {
        status = Status.NONE
        name = null
        timestamp = null
        lat = null
        lon = null
        trackPoints = emptyList()
        trackIndex = 0
    }

    /** Bearing in degrees from the given position to the point heading for. */
    fun bearing(latitude: Double, longitude: Double): Float? = target?.let { t ->
        Location("").apply { this.latitude = latitude; this.longitude = longitude }.bearingTo(t)
    }

    private fun along(index: Int): Float {
        var sum = 0f
        for (i in 1..index) {
            val a = trackPoints[i - 1].location
            val b = trackPoints[i].location
            sum += distance(a.latitude, a.longitude, b.latitude, b.longitude)
        }
        return sum
    }

    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        return result[0]
    }
}
