/*
 * Key and count pair, encoded by BannerCountSerializer with both fields optional.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable(with = BannerCountSerializer::class)
data class BannerCount(
    val key: String = "",
    val count: Int = 0,
) {
    companion object
}
