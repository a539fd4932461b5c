/*
 * Rounds a Double to a given number of decimals through BigDecimal, using HALF_DOWN by default.
 */
@file:JvmName("TourJsonKt")

package net.pelbetor.eucworld.json

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Works on the exact binary value: 2.675 is stored just below itself, so precision(2) gives 2.67.
 */
fun Double.precision(
    decimals: Int,
    roundingMode: RoundingMode = RoundingMode.HALF_DOWN
): Double = BigDecimal(this).setScale(decimals, roundingMode).toDouble()
