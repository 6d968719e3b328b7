/*
 * Holds one channel's status and an optional, nullable start time.
 */
package app.livestream

data class ChannelState(
    val status: ChannelStatus,
    val startedAt: Long?,
)
