/*
 * Immutable bundle of feed filter values; defaults leave the search empty, turn three hide flags
 * on, and use a one-month range.
 */
package app.settings

import app.model.TimeRange

data class FeedFilters(
    val searchText: String = "",
    val fireOnly: Boolean = false,
    val hideMasked: Boolean = true,
    val hideResourceOrders: Boolean = true,
    val hideMisc: Boolean = true,
    val hideCHP: Boolean = false,
    val timeRange: TimeRange = TimeRange.ONE_MONTH,
)
