package net.pelbetor.eucworld.api.request

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds the exact binary value: 0.125.precision(2) gives 0.12 under HALF_DOWN.
 */
fun Double.precision(
  scale: Int,
  roundingMode: RoundingMode = RoundingMode.HALF_DOWN
): Double = BigDecimal(this).setScale(scale, roundingMode).toDouble()

fun Float.precision(
  scale: Int,
  roundingMode: RoundingMode = RoundingMode.HALF_DOWN
): Float = BigDecimal(this.toDouble()).setScale(scale, roundingMode).toFloat()

/**
 * A null or empty list also returns true.
 */
fun <T> List<T>?.containNullsOnly(): Boolean {
  var result = true
  this?.forEach {
    if (it != null) {
      result = false
      return@forEach
    }
  }
  return result
}
