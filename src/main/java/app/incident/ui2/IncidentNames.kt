package app.incident.ui2

import app.model.Incident
import app.model.IncidentCategory
import app.model.Recording
import app.model.ResourceCountPoint

/*
 * Incident and Recording members under the names the detail screen reads them by.
 */

fun Incident.displayName(): String = displayName
val Incident.isRedacted: Boolean get() = isRedacted()
val Incident.id: String get() = uuid
val Incident.commLines: List<String>? get() = commPlan
val Incident.communications: List<String>? get() = commPlan
/** The names of the units on the incident. */
val Incident.resourceNames: List<String>? get() = units?.map { it.name }
/** The recording keys the feed links to the incident. */
val Incident.tags: List<String>? get() = recordingKeys
val Incident.category: IncidentCategory get() = getCategory()
val IncidentCategory.key: IncidentCategory get() = this
fun Incident.badgeCount(): Int = getResourceCount()
fun Incident.originalValue(field: String): String? = getFieldValue(field)

val Recording.id: String get() = key
val Recording.audioUrl: String get() = url
fun Recording.durationLabel(): String = formatDuration()

val ResourceCountPoint.timestamp: java.time.Instant get() = t
val Incident.recordedAt: String? get() = date
