/*
 * Shared formatter that writes month, day, year and 24-hour time after a literal "at", in the
 * America/Los_Angeles zone.
 */
package app.model

import java.time.ZoneId
import java.time.format.DateTimeFormatter

object PacificDateFormats {
  /**
   * The attached zone lets it format an Instant directly; month abbreviations follow the default
   * locale.
   */
  val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy 'at' HH:mm")
    .withZone(ZoneId.of("America/Los_Angeles"))
}
