/*
 * Restores a saved tour from the database into GpsService's shared state so tracking can resume
 * from the current GPS fix. run loads the user's latest or last tour, copies its vehicle and ride
 * statistics through the GpsService setters, and lets intent extras override a few options. It
 * then derives elapsed time and pause from the fix's timestamp. The tour state set along the way
 * picks one of two persistence paths, each ending in a tourTrackingStatus broadcast, so that state
 * must be written before the branch reads it back.
 */
package net.pelbetor.eucworld.services

import android.content.Intent
import android.location.Location
import app.ride2.ActionIntent

/**
 * latest picks getLatestTour and forces tour state 1. Otherwise getLastTour is used and the stored
 * status is kept. fixLocation only supplies the current time for the elapsed-time and pause
 * calculations.
 */
internal class ContinueTourTrackingCoroutine internal constructor(
    private val latest: Boolean,
    private val service: GpsService,
    private val userId: Int,
    private val intent: Intent?,
    private val fixLocation: Location
) {
    /**
     * When the database, dao5 or the tour is null, the let block is skipped and nothing is
     * restored, written or broadcast.
     */
    fun run() {
        (
                if (latest) GpsService.getDatabase(service)?.dao5?.getLatestTour(userId)
                else GpsService.getDatabase(service)?.dao5?.getLastTour(userId)
                )?.let { tour ->
                    GpsService.setVehicleBatteryLevelMin(service, tour.vehicleBatteryLevelMin)
                    // Each average is copied together with its sample count, so the two stay
                    // paired in the service state.
                    GpsService.setVehicleBatteryLevelMax(service, tour.vehicleBatteryLevelMax)
                    GpsService.setVehicleCurrentMin(service, tour.vehicleCurrentMin)
                    GpsService.setVehicleCurrentAvg(service, tour.vehicleCurrentAvg)
                    GpsService.setVehicleCurrentAvgCount(service, tour.vehicleCurrentAvgCount)
                    GpsService.setVehicleCurrentMax(service, tour.vehicleCurrentMax)
                    GpsService.setVehicleCurrentLimitMin(service, tour.vehicleCurrentLimitMin)
                    GpsService.setVehicleCurrentLimitMax(service, tour.vehicleCurrentLimitMax)
                    GpsService.setVehicleCurrentPhaseMin(service, tour.vehicleCurrentPhaseMin)
                    GpsService.setVehicleCurrentPhaseAvg(service, tour.vehicleCurrentPhaseAvg)
                    GpsService.setVehicleCurrentPhaseAvgCount(service, tour.vehicleCurrentPhaseAvgCount)
                    GpsService.setVehicleCurrentPhaseMax(service, tour.vehicleCurrentPhaseMax)
                    GpsService.setVehicleDistance(service, tour.vehicleDistance)
                    // Vehicle duration is cleared to null rather than copied, unlike the charging
                    // and riding durations.
                    GpsService.setVehicleDuration(service, null)
                    GpsService.setVehicleDurationCharging(service, tour.vehicleDurationCharging)
                    GpsService.setVehicleDurationRiding(service, tour.vehicleDurationRiding)
                    GpsService.setVehicleEnergyConsumptionAvg(service, tour.vehicleEnergyConsumptionAvg)
                    GpsService.setVehicleEnergyConsumptionAvgCount(service, tour.vehicleEnergyConsumptionAvgCount)
                    GpsService.setVehiclePowerMin(service, tour.vehiclePowerMin)
                    GpsService.setVehiclePowerAvg(service, tour.vehiclePowerAvg)
                    GpsService.setVehiclePowerAvgCount(service, tour.vehiclePowerAvgCount)
                    GpsService.setVehiclePowerMax(service, tour.vehiclePowerMax)
                    GpsService.setVehicleRSSIMax(service, tour.vehicleRSSIMax)
                    GpsService.setVehicleRSSIMin(service, tour.vehicleRSSIMin)
                    GpsService.setVehicleSafetyMarginMin(service, tour.vehicleSafetyMarginMin)
                    GpsService.setVehicleSafetyMarginMax(service, tour.vehicleSafetyMarginMax)
                    GpsService.setVehicleSpeedAvg(service, tour.vehicleSpeedAvg)
                    GpsService.setVehicleSpeedAvgCount(service, tour.vehicleSpeedAvgCount)
                    GpsService.setVehicleSpeedAvgRiding(service, tour.vehicleSpeedAvgRiding)
                    GpsService.setVehicleSpeedAvgRidingCount(service, tour.vehicleSpeedAvgRidingCount)
                    GpsService.setVehicleSpeedLimitMax(service, tour.vehicleSpeedLimitMax)
                    GpsService.setVehicleSpeedLimitMin(service, tour.vehicleSpeedLimitMin)
                    GpsService.setVehicleSpeedMax(service, tour.vehicleSpeedMax)
                    GpsService.setVehicleTemperatureBatteryMax(service, tour.vehicleTemperatureBatteryMax)
                    GpsService.setVehicleTemperatureBatteryMin(service, tour.vehicleTemperatureBatteryMin)
                    GpsService.setVehicleTemperatureMax(service, tour.vehicleTemperatureMax)
                    GpsService.setVehicleTemperatureMin(service, tour.vehicleTemperatureMin)
                    GpsService.setVehicleTemperatureMotorMax(service, tour.vehicleTemperatureMotorMax)
                    GpsService.setVehicleTemperatureMotorMin(service, tour.vehicleTemperatureMotorMin)
                    GpsService.setVehicleVoltageMax(service, tour.vehicleVoltageMax)
                    GpsService.setVehicleVoltageMin(service, tour.vehicleVoltageMin)
                    // A tour with no stored Bluetooth address leaves an empty string in the
                    // service.
                    GpsService.setBdAddr(service, tour.bdAddr.orEmpty())
                    GpsService.setTourAutoStarted(service, false)
                    // The extras autoResume, publish, delay and title override the stored values.
                    // A null intent or a missing extra falls back to the tour's value; for title,
                    // getStringExtra returns null and the elvis operator takes tour.title.
                    GpsService.setAutoResume(service, intent?.getBooleanExtra("autoResume", tour.isAutoResume) ?: tour.isAutoResume)
                    GpsService.setPublishMode(service, intent?.getIntExtra("publish", tour.publish) ?: tour.publish)
                    GpsService.setStartDelay(service, intent?.getIntExtra("delay", tour.delay) ?: tour.delay)
                    GpsService.setTitle(service, intent?.getStringExtra("title") ?: tour.title)
                    // With latest the state is always 1. Otherwise the stored status is kept, and
                    // a value of 2 sends control into the stopped-tour branch below.
                    GpsService.setTourState(service, if (latest) 1 else tour.status)
                    GpsService.setInfo(service, tour.info)
                    // The tour id comes from findTourId, not from the loaded record.
                    GpsService.setTourId(service, GpsService.findTourId(service, service, true))
                    GpsService.setMake(service, tour.make)
                    GpsService.setModel(service, tour.model)
                    GpsService.setKey(service, tour.key)
                    GpsService.setDistance(service, tour.distance)
                    GpsService.setSpeedAvg(service, tour.speedAvg)
                    GpsService.setSpeedAvgRiding(service, tour.speedAvgRiding)
                    GpsService.setSpeedAvgCount(service, tour.speedAvgCount)
                    GpsService.setSpeedAvgRidingCount(service, tour.speedAvgRidingCount)
                    GpsService.setSpeedMax(service, tour.speedMax)
                    // Whole seconds from tour start to the fix, truncated. Example: start
                    // 1,000,000 ms and fix at 4,600,500 ms give 3,600 s.
                    GpsService.setTourTime(
                        service,
                        ((fixLocation.time - tour.timestampStart) / 1000L).toInt()
                    )
                    GpsService.setTourDurationRiding(service, tour.durationRiding)
                    // Seconds since the tour's last recorded point are added to the stored pause.
                    // Example: pause 120 and a fix 30,000 ms after timestampFinish give 150.
                    GpsService.setTourPauseCount(
                        service,
                        tour.pause + ((fixLocation.time - tour.timestampFinish) / 1000L).toInt()
                    )
                    // Start and last positions and times are restored before getTourUpdate and
                    // getDataPoint are called further down.
                    GpsService.setStartLatitude(service, tour.latitudeStart)
                    GpsService.setStartLongitude(service, tour.longitudeStart)
                    GpsService.setLastLatitude(service, tour.latitudeFinish)
                    GpsService.setLastLongitude(service, tour.longitudeFinish)
                    GpsService.setTourStartTime(service, tour.timestampStart)
                    GpsService.setLastUpdateTime(service, tour.timestampFinish)
                    GpsService.setHeatmapTimestamp(service, tour.timestampFinish)
                    // Reads back the state written above, so the outcome depends on latest and the
                    // stored status.
                    if (GpsService.getTourState(service) == 2) {
                        /* Tour was stopped previously, so there will be only tour update */
                        GpsService.setSegmentCount(service, tour.segmentCount - 1)
                        // A new Location holding the tour's finish point and time becomes the last
                        // tour location before getTourUpdate is called. Only an update is stored
                        // on this path, with no data point.
                        GpsService.setLastTourLocation(service, Location(""))
                        GpsService.getLastTourLocation(service)!!.latitude = tour.latitudeFinish
                        GpsService.getLastTourLocation(service)!!.longitude = tour.longitudeFinish
                        GpsService.getLastTourLocation(service)!!.time = tour.timestampFinish
                        val tourUpdate = GpsService.getTourUpdate(service)
                        GpsService.getDatabase(service)?.dao5?.insertTourUpdate(tourUpdate)
                        // Both paths broadcast the same change, from status 0 to 1.
                        service.sendBroadcast(
                            ActionIntent("net.pelbetor.eucworld.tourTrackingStatus")
                                .putExtra("oldStatus", 0)
                                .putExtra("newStatus", 1)
                        )
                    } else {
                        /* Tour was not stopped, so new data point will be created and restored tour will be updated */
                        GpsService.setSegmentCount(service, tour.segmentCount)
                        // The update and the data point are built before any insert. If
                        // getDataPoint returns null, neither row is written and no broadcast is
                        // sent.
                        val tourUpdate = GpsService.getTourUpdate(service)
                        val dataPoint = GpsService.getDataPoint(service, userId)
                        if (dataPoint != null) {
                            GpsService.getDatabase(service)?.dao5?.insertTourUpdate(tourUpdate)
                            GpsService.getDatabase(service)?.dao2?.insert(dataPoint)
                            service.sendBroadcast(
                                ActionIntent("net.pelbetor.eucworld.tourTrackingStatus")
                                    .putExtra("oldStatus", 0)
                                    .putExtra("newStatus", 1)
                            )
                        }
                    }
                }
    }
}
