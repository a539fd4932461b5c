/*
 * Holds an account as Gson maps it from JSON; the UserKt helpers decide access from its rank,
 * supportLog, premiumValidTo and offline fields.
 */
package net.pelbetor.eucworld.api.classes

import com.google.gson.annotations.SerializedName

/**
 * isPremium compares premiumValidTo with the current epoch seconds, and decrementOfflineUse lowers
 * offline by one.
 */
data class User(
        @SerializedName("id") val id: Int,
        @SerializedName("username") val username: String,
        @SerializedName("email") val email: String,
        @SerializedName("apiKey") val apiKey: String,
        @SerializedName("rank") val rank: Int,
        @SerializedName("supportLog") val supportLog: Int,
        @SerializedName("premiumValidTo") val premiumValidTo: Int,
        @SerializedName("offline") val offline: Int,
        @SerializedName("offlineValidTo") val offlineValidTo: Int
)
