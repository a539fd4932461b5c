/*
 * Describes one firmware entry in a list reply, with a numeric id, a description, a version string
 * and a release date.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

/**
 * The release date is kept as a plain Int rather than a date type.
 */
data class VeteranFirmwareListItem(
    @SerializedName("id")
    val id: Int,

    @SerializedName("description")
    val description: String,

    @SerializedName("version")
    val version: String,

    @SerializedName("releaseDate")
    val releaseDate: Int,
)
