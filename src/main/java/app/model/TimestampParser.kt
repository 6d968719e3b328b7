package app.model

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Parses timestamps to [Instant].
 *
 * ISO offset strings use the embedded offset. Strings without an offset
 * (`yyyy-MM-dd'T'HH:mm:ss.SSS` or ISO local date-time) are read as Los Angeles wall time.
 * Returns null for null, blank or unparseable input.
 */
object TimestampParser {
  val localTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
  val losAngelesZone: ZoneId = ZoneId.of("America/Los_Angeles")

  fun parseInstant(s: String?): Instant? {
    val t = s?.trim().orEmpty()
    if (t.isEmpty()) return null
    try {
      // Tried first so an explicit offset such as Z or +05:30 is honoured, not replaced by Los
      // Angeles time.
      return Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(t))
    } catch (_: DateTimeParseException) {
      // fall through
    }
    val ldt =
        try {
          // The fixed three-digit-millisecond pattern comes first. ISO local date-time is the
          // fallback for other fraction lengths or none.
          LocalDateTime.parse(t, localTimeFormatter)
        } catch (_: DateTimeParseException) {
          try {
            LocalDateTime.parse(t, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
          } catch (_: DateTimeParseException) {
            return null
          }
        }
    // In a daylight-saving overlap, atZone picks the earlier offset. A time in the spring gap is
    // shifted forward.
    return ldt.atZone(losAngelesZone).toInstant()
  }
}
