/*
 * Acts on the current marker tag by its kind: switches on the matching feed layer if settings have
 * it off, finds the item in its list or lookup, publishes a result item and points the map at it.
 * A missing item returns early after the layer toggle, leaving the result untouched; a found one
 * also clears the repository's error.
 */
package app.map

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.StateFlow
import app.model.Aircraft
import app.model.ResultSet
import app.model.Strike
import app.settings.AppSettings

// Handle selection and camera centering for items
class SelectionHandler(
    private val hasSelection: Boolean,
    private val map: AircraftMapController,
    private val repository: AircraftViewModel,
    private val unitsHidden: Boolean,
    private val unitLookup: ResultSet?,
    private val selectionState: StateFlow<MapMarkerTag?>,
    private val modeState: State<AppSettings>,
    private val aircraftList: MutableState<List<Aircraft>>,
    private val selectionResult: MutableState<MapItem?>,
    private val cameraList: MutableState<List<CameraSite>>,
    private val lightningList: MutableState<List<Strike>>,
) {

    fun select() {
        // Nothing happens when no selection is flagged or the tag flow holds null.
        if (!hasSelection) return
        val sel = selectionState.value ?: return
        when (sel) {
            is app.map.Aircraft -> {
                if (!FeedType.AIRCRAFT.isEnabled(modeState.value)) toggleLayer(FeedType.AIRCRAFT)
                val aircraft = aircraftList.value.find { it.hex == sel.hex } ?: return
                selectionResult.value = Aircraft2(sel.hex)
                map.selectCode(aircraft.hex)
                repository.fetchDetailsIfStale(aircraft.hex)
                repository.errorMutable.value = null
            }
            is app.map.Camera -> {
                if (!FeedType.CAMERAS.isEnabled(modeState.value)) toggleLayer(FeedType.CAMERAS)
                // Picks the first site holding a camera with the tag's id and centers the map on
                // it at zoom 13.
                val site = cameraList.value.firstOrNull { c -> c.cameras.any { it.id == sel.id } } ?: return
                map.moveCamera(site.latitude, site.longitude, 13.0)
                selectionResult.value = SiteItem(site)
                repository.errorMutable.value = null
            }
            is UnitCode -> {
                // When units are hidden the layer is left off, though the lookup and focus still
                // proceed.
                if (!unitsHidden && !FeedType.UNITS.isEnabled(modeState.value)) toggleLayer(FeedType.UNITS)
                val unit = unitLookup?.findByCode(sel.code) ?: return
                selectionResult.value = UnitCode2(unit.code)
                map.focusPoint(unit.code, unit.latitude, unit.longitude)
                repository.errorMutable.value = null
            }
            is Lightning -> {
                if (!FeedType.LIGHTNING.isEnabled(modeState.value)) toggleLayer(FeedType.LIGHTNING)
                // Keeps strikes with both coordinates inside a fixed box, then takes the newest by
                // ts, with a null ts ranking lowest: ts 100 beats 50 and null.
                val target = lightningList.value
                    .filter { it.lat != null && it.lon != null && it.lat in 33.95..34.75 && it.lon in -118.68..-117.12 }
                    .maxByOrNull { it.ts ?: Long.MIN_VALUE }
                    ?: return
                // The !! calls cannot throw, since the filter kept only non-null coordinates.
                map.moveCamera(target.lat!!, target.lon!!, 11.0)
                selectionResult.value = StrikeItem(target)
                repository.errorMutable.value = null
            }
        }
    }
}
