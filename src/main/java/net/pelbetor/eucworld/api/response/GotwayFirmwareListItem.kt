package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * releaseDate is an Int here, unlike the String date in AvaspackListItem.
 */
data class GotwayFirmwareListItem(
  @c_2("id") val id: Int,
  @c_2("name") val name: String,
  @c_2("description") val description: String,
  @c_2("version") val version: Int,
  @c_2("releaseDate") val releaseDate: Int
)
