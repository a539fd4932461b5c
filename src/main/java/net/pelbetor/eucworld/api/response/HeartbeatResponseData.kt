package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2
import net.pelbetor.eucworld.api.classes.AirPollution
import net.pelbetor.eucworld.api.classes.Thunderstorms
import net.pelbetor.eucworld.api.classes.User
import net.pelbetor.eucworld.api.classes.Weather

/**
 * Every field is nullable with a null default, so any subset may be absent.
 */
data class HeartbeatResponseData(
  @c_2("legalSpeedLimit") val legalSpeedLimit: Int? = null,
  @c_2("user") val user: User? = null,
  @c_2("weather") val weather: Weather? = null,
  @c_2("airPollution") val airPollution: AirPollution? = null,
  @c_2("thunderstorms") val thunderstorms: Thunderstorms? = null
)
