/*
 * Rebuilds the incidents-new source only when the highlighted ID set differs by content from the
 * stored one, skipping redundant source updates.
 */
package app.map

import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

fun MapStylePlugin.updateIncidentsSource(incidentIds: Set<String>) {
    if (incidentIds != highlightedIncidentIds) {
        highlightedIncidentIds = incidentIds
        style?.getSourceAs<GeoJsonSource>("incidents-new")?.apply {
            featureCollection(pinnedIncidentFeatures())
        }
    }
}
