/*
 * Turns the snapshot's units into map marker features and hands them to the controller. Regular
 * units are grouped by source key, and each gets a colour from selection, the home incident and
 * commitment status. Extra units are returned as a flat list and drawn with a halo. Both lists go
 * through buildFeature, which also sets the icon key and the moving flag.
 */
package app.map

import app.model.Incident as Incident2
import app.model.OnScene
import app.model.Quarters
import app.model.ResultSet
import app.model.SceneItem
import app.model.TrackedFix
import app.model.UnitStatus as ChartType
import app.model.unitStatus
import app.util2.AppUtils
import kotlin.NoWhenBranchMatchedException as UnreachableException

/** Builds and publishes the unit marker features for the current snapshot. */
class UnitFeatureLoader(
    private val snapshot: ResultSet?,
    private val units: List<SceneItem>,
    private val extraUnits: List<SceneItem>,
    private val owner: AircraftMapController,
    private val selectedId: String?,
    private val excludeHome: Boolean,
    private val home: Incident2?,
    private val indexMap: Map<String, Incident2>,
) {
    fun load() {
        val snapshot = this.snapshot
        // With no snapshot, empty maps are published, which clears the unit markers.
        if (snapshot == null) {
            owner.updateUnits(emptyMap(), emptyList())
            return
        }
        // One timestamp is used for every unit, so all freshness checks use the same instant.
        val now = System.currentTimeMillis()
        // When excludeHome is set, the home-incident branch is skipped and colours depend only on
        // selection and commitment.
        val fdIncident = if (excludeHome) {
            null
        } else {
            home
        }
        // Groups use the keys from incidentCode and keep input order; a source with no units gets
        // no key.
        val sortedUnits = units.groupBy { it.incidentCode }.mapValues { (_, list) ->
            list.map { unit ->
                val isSelected = unit.code == selectedId
                val isCommitted = unitStatus(unit.status) == ChartType.COMMITTED
                // Selected is blue; same incident as home is green; idle is white; anything else is yellow.
                val img = if (isSelected) {
                    "blue"
                } else if (fdIncident != null) {
                    // The incident is found by the unit code after AppUtils uppercase
                    // normalisation. A unit missing from indexMap that is not committed is drawn
                    // white.
                    val unitIncident = indexMap[unit.code.normalizeUpper()]
                    // A unit assigned to a different incident is drawn yellow whatever its status.
                    if (unitIncident?.uuid == fdIncident.uuid) {
                        "green"
                    } else if ((unitIncident == null || unitIncident.uuid == fdIncident.uuid) && !isCommitted) {
                        "white"
                    } else {
                        "yellow"
                    }
                } else if (isCommitted) {
                    "yellow"
                } else {
                    "white"
                }
                buildFeature(snapshot, now, unit, img, false)
            }
        }
        // Extra units ignore status and incidents: blue when selected, otherwise green, always
        // with a halo.
        val sortedExtraFeatures = extraUnits.map { unit ->
            val img = if (unit.code == selectedId) {
                "blue"
            } else {
                "green"
            }
            buildFeature(snapshot, now, unit, img, true)
        }
        owner.updateUnits(sortedUnits, sortedExtraFeatures)
    }

    companion object {
        internal fun buildFeature(
            snapshot: ResultSet,
            now: Long,
            unit: SceneItem,
            img: String,
            halo: Boolean
        ): UnitFeature {
            // The icon kind follows the unit subtype; any other subtype throws
            // NoWhenBranchMatchedException.
            val kind = when (unit) {
                is Quarters -> "ledger"
                is OnScene -> "pin"
                is TrackedFix -> "antenna"
                else -> throw UnreachableException()
            }
            // The same freshness check, using snapshot.maxAgeNanos and now, sets both the icon key
            // and the moving flag.
            return UnitFeature(
                unit.code,
                unit.latitude,
                unit.longitude,
                MilePostLoader.unitKey(img, kind, unit.isFreshCache(snapshot.maxAgeNanos, now)),
                unit.isFreshCache(snapshot.maxAgeNanos, now),
                halo
            )
        }
    }
}

/** The map source a unit is drawn in: tracker fixes, CAD quarters, CAD on-scene records. */
private val SceneItem.incidentCode: String
    get() = when (this) {
        is TrackedFix -> "skymira"
        is Quarters -> "cad-quarters"
        is OnScene -> "cad-on-scene"
    }

/**
 * Delegates to AppUtils.isFreshCache with the unit, the age limit and now.
 */
private fun SceneItem.isFreshCache(fetchedAt: Long, now: Long): Boolean = AppUtils.isFreshCache(this, fetchedAt, now)

/**
 * Delegates to AppUtils.normalizeUpper so lookups use the same key form as indexMap.
 */
private fun String.normalizeUpper(): String = AppUtils.normalizeUpper(this)
