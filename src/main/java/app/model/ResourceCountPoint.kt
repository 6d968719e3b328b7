/*
 * Pairs an Instant with an integer count as one time-series point; unlike its neighbors, it is not
 * marked serializable.
 */
package app.model

import java.time.Instant

data class ResourceCountPoint(
  val t: Instant,
  val count: Int,
)
