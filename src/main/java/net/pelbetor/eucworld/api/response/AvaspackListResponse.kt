package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * msg has no default and must be passed; extMsg and data default to null.
 */
data class AvaspackListResponse(
  @c_2("error") override val error: Int,
  @c_2("msg") override val msg: String?,
  @c_2("extMsg") override val extMsg: String? = null,
  @c_2("data") val data: ArrayList<AvaspackListItem>? = null
) : Response
