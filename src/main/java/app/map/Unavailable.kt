/*
 * Unavailable feed status carrying an optional message and epoch-millisecond observation time.
 */
package app.map

data class Unavailable(val message: String?, val since: Long?) : AircraftStatus
