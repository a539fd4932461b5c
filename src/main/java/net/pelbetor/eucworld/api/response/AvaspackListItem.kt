package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * datePublished is kept as a raw String and is not parsed here.
 */
data class AvaspackListItem(
  @c_2("id") val id: Int,
  @c_2("name") val name: String,
  @c_2("author") val author: String,
  @c_2("description") val description: String,
  @c_2("datePublished") val datePublished: String
)
