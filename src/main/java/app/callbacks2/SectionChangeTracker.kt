/*
 * Logs a Navigation.sectionChanged event whose section value is the lowercased ListScreen name, so
 * INCIDENTS is sent as "incidents"; the scope argument goes unused.
 */
package app.callbacks2

import telemetry.Telemetry as Analytics
import app.telberix.ListScreen
import kotlinx.coroutines.CoroutineScope

/** Logs a change of the selected navigation section. */
class SectionChangeTracker(val section: ListScreen) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        Analytics.logEvent("Navigation.sectionChanged", mapOf("section" to section.name.lowercase()))
    }
}
