/*
 * Shared shape of a response: an integer error code and two nullable message strings.
 */
package net.pelbetor.eucworld.api.response

interface Response {

    val error: Int

    val msg: String?

    val extMsg: String?

}
