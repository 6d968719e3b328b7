/*
 * Function object with two roles chosen by constructor: kind 0 sends a MapTap to the matching
 * selection action, and kind 1 handles a push permission result. The untyped fields hold different
 * things for each kind, so every cast in invoke depends on the constructor that set kind. For
 * taps, the selection state gets an item wrapper and the map controller is told to select or
 * focus. For permission, a pending pair of PushPrefs is used once and then either applied or
 * reported as denied.
 */
package app.map

import F6.e_2
import androidx.compose.runtime.MutableState
import app.model.Incident as Incident2
import app.model.ResultSet
import app.notifications.applyPushPrefs
import app.notifications.onPushPermissionDenied
import push.PushManager
import push.PushPrefs

/**
 * For kind 0, items is the incident list, onSelect the open callback, viewModel the map
 * controller, mapState the AircraftViewModel and unitsSource the ResultSet. For kind 1, items,
 * viewModel, mapState and unitsSource are MutableStates, and onSelect is the e_2 value.
 */
class MapTapHandler private constructor(
    private val kind: Int,
    private val selection: MutableState<Any?>,
    private val items: Any?,
    private val onSelect: Any?,
    private val viewModel: Any?,
    private val mapState: Any?,
    private val unitsSource: Any?,
) : (Any?) -> Any? {

    // Map tap dispatch
    constructor(
        incidents: List<Incident2>,
        onOpenIncident: (Any?) -> Any?,
        mapController: AircraftMapController,
        viewModel: AircraftViewModel,
        peloton: ResultSet?,
        selection: MutableState<Any?>
    ) : this(
        0,
        selection,
        incidents,
        onOpenIncident,
        mapController,
        viewModel,
        peloton
    )

    // Permission callback
    constructor(
        selectedItem: MutableState<Any?>,
        context: MutableState<Any?>,
        mapRef: e_2,
        showReminders: MutableState<Any?>,
        showStar: MutableState<Any?>,
        showSavedLabel: MutableState<Any?>
    ) : this(
        1,
        selectedItem,
        context,
        mapRef,
        showReminders,
        showStar,
        showSavedLabel
    )

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // If a lookup misses (no incident with the uuid, an index out of range for
                // getOrNull, or a code findByCode doesn't match), selection is left unchanged and
                // nothing is focused.
                val tap = p1 as MapTap
                when (tap) {
                    is IncidentTap -> (items as List<Incident2>).firstOrNull { it.uuid == tap.uuid }
                        ?.let { (onSelect as (Any?) -> Any?).invoke(it) }

                    is AircraftTap -> {
                        (selection as MutableState<Any?>).value = Aircraft2(tap.hex)
                        (viewModel as AircraftMapController).selectCode(tap.hex)
                        (mapState as AircraftViewModel).fetchDetailsIfStale(tap.hex)
                    }

                    is SiteMarker -> (viewModel as AircraftMapController).cameraSites.getOrNull(tap.index)
                        ?.let { (selection as MutableState<Any?>).value = SiteItem(it) }

                    is StrikeMarker -> (viewModel as AircraftMapController).strikes.getOrNull(tap.index)
                        ?.let { (selection as MutableState<Any?>).value = StrikeItem(it) }

                    is UnitTap -> (unitsSource as ResultSet?)?.findByCode(tap.code)?.let { apiUnit ->
                        (selection as MutableState<Any?>).value = UnitCode2(apiUnit.code)
                        (viewModel as AircraftMapController).focusPoint(
                            apiUnit.code,
                            apiUnit.latitude,
                            apiUnit.longitude
                        )
                    }
                }
            }

            else -> {
                val granted = p1 as Boolean
                // Selection is refreshed from PushManager.isEnabled() first, so applying needs
                // both the granted result and the manager to report enabled.
                selection.value = PushManager.isEnabled()
                val pending = items as MutableState<Any?>
                val value = pending.value as Pair<*, *>?
                pending.value = null
                if (value != null) {
                    // With a pending pair, any mix other than granted plus enabled, for example
                    // granted=true with isEnabled() false, takes the denied path.
                    if (granted && selection.value as Boolean) {
                        applyPushPrefs(
                            onSelect as e_2,
                            viewModel as MutableState<Any?>,
                            mapState as MutableState<Any?>,
                            value.first as PushPrefs,
                            value.second as PushPrefs
                        )
                    } else {
                        onPushPermissionDenied(unitsSource as MutableState<Any?>, true)
                    }
                }
            }
        }
        return Unit
    }
}
