/*
 * Stores a changed incident pin list on the controller, then refreshes two GeoJSON sources:
 * "incidents" from unit detail features and "incidents-new" from pinned incident features.
 */
package app.map

import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

/**
 * Called on each incident list change; this only updates feature data.
 */
fun updateIncidentSources(mapPlugin: AircraftMapController, list: List<IncidentPin>) {
    // An equal list skips both source updates entirely.
    if (list != mapPlugin.incident) {
        mapPlugin.incident = list
        mapPlugin.style?.let { style ->
            style.getSourceAs<GeoJsonSource>("incidents")?.featureCollection(
                mapPlugin.unitDetailFeatures()
            )
        }
        mapPlugin.style?.let { style ->
            style.getSourceAs<GeoJsonSource>("incidents-new")?.featureCollection(
                mapPlugin.pinnedIncidentFeatures()
            )
        }
    }
}
