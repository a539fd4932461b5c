/*
 * Describes one firmware entry in a listing, where version and releaseDate arrive as plain
 * integers, not strings.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class GotwayFirmwareListItem(
  @SerializedName("id") val id: Int,
  @SerializedName("name") val name: String,
  @SerializedName("description") val description: String,
  @SerializedName("version") val version: Int,
  @SerializedName("releaseDate") val releaseDate: Int
)
