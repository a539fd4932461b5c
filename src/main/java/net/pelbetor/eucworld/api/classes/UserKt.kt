/*
 * Top-level helpers, exposed to Java as UserKt, that answer access questions about a User; those
 * taking User? return false or 0 for null.
 */
@file:JvmName("UserKt")

package net.pelbetor.eucworld.api.classes

import java.util.concurrent.TimeUnit

/**
 * Builds a copy with offline one lower, or returns null once offline is 0 or less.
 */
fun User.decrementOfflineUse() = if (offline > 0) User(id, username, email, apiKey, rank, supportLog, premiumValidTo, offline - 1, offlineValidTo) else null

/**
 * With minRank 0 any positive rank passes; otherwise rank must reach minRank, e.g. rank 2 passes
 * minRank 2 but not 3.
 */
@JvmOverloads
fun isRanked(user: User?, minRank: Int = 0) = user != null && (if (minRank > 0) user.rank >= minRank else user.rank > 0)

/**
 * Same threshold rule as isRanked, applied to supportLog.
 */
fun minSupportLogLevel(user: User?, minLevel: Int = 0) = user?.run { if (minLevel > 0) supportLog >= minLevel else supportLog > 0 } ?: false

/**
 * Premium counts through the exact second premiumValidTo names.
 */
fun isPremium(user: User?) = user != null && user.premiumValidTo >= System.currentTimeMillis() / 1000

fun isRankedOrPremium(user: User?) = user != null && (user.rank > 0 || isPremium(user))

/**
 * Negative once premium has expired.
 */
fun premiumSecondsLeft(user: User?) = if (user != null) (user.premiumValidTo - System.currentTimeMillis() / 1000) else 0L

/**
 * Rounds up to whole days, e.g. 90000 seconds is 1.04 days and gives 2.
 */
fun premiumDaysLeft(user: User?) = kotlin.math.ceil((premiumSecondsLeft(user).toFloat() / TimeUnit.DAYS.toSeconds(1)).toDouble()).toFloat().toInt()
