/*
 * Holds the payload of a heartbeat reply, grouping the legal speed limit with user, weather, air
 * pollution and thunderstorm objects.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName
import net.pelbetor.eucworld.api.classes.AirPollution
import net.pelbetor.eucworld.api.classes.Thunderstorms
import net.pelbetor.eucworld.api.classes.User
import net.pelbetor.eucworld.api.classes.Weather

/**
 * Every property is nullable with a null default, so any of these JSON keys may be absent.
 */
data class HeartbeatResponseData(
  @SerializedName("legalSpeedLimit") val legalSpeedLimit: Int? = null,
  @SerializedName("user") val user: User? = null,
  @SerializedName("weather") val weather: Weather? = null,
  @SerializedName("airPollution") val airPollution: AirPollution? = null,
  @SerializedName("thunderstorms") val thunderstorms: Thunderstorms? = null
)
