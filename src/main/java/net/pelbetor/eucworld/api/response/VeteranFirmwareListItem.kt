package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * releaseDate is a plain Int and version is text, so neither is parsed here.
 */
data class VeteranFirmwareListItem(
    @c_2("id")
    val id: Int,

    @c_2("description")
    val description: String,

    @c_2("version")
    val version: String,

    @c_2("releaseDate")
    val releaseDate: Int,
)
