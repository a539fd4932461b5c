/*
 * Describes one published avaspack entry, mapping the JSON keys id, name, author, description and
 * datePublished onto properties through Gson.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class AvaspackListItem(
  @SerializedName("id") val id: Int,
  @SerializedName("name") val name: String,
  @SerializedName("author") val author: String,
  @SerializedName("description") val description: String,
  @SerializedName("datePublished") val datePublished: String
)
