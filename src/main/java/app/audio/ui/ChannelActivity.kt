/*
 * Holds one channel's last-heard time, hourly counts and current-hour activity flag.
 */
package app.audio.ui

data class ChannelActivity(
    val lastHeardAt: Long?,
    val hourly: ArrayList<Int>,
    val activeThisHour: Boolean,
)
