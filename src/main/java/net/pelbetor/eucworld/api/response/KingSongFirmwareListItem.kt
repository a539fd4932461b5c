/*
 * One firmware entry as Gson reads it: a numeric id, description and version text, and an integer
 * releaseDate.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class KingSongFirmwareListItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("releaseDate")
    val releaseDate: Int
)
