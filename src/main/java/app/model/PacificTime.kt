/*
 * Holds one ZoneId for America/Los_Angeles, the zone the shared date formatter also uses.
 */
package app.model

import java.time.ZoneId

object PacificTime {
  val zone: ZoneId = ZoneId.of("America/Los_Angeles")
}
