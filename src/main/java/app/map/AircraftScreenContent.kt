/*
 * Shows the detail panel for the selected map item, branching on its type: a tracked aircraft, a
 * camera site, a lightning strike, a tapped map point or a unit code. Each branch reads only the
 * State holders its case needs, so recomposition follows just those values. Callbacks are wrapped
 * in remember so they keep their identity across recompositions. Most of them write the
 * caller-owned selectionState or cameraViewer to move the selection or open a camera viewer.
 */
package app.map

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import app.draw.showUnitDetails
import app.theme.AppColors
import app.model.Aircraft
import app.model.AircraftFeed
import app.model.Camera
import app.model.Incident
import app.model.ResultSet
import app.model.Strike

@Composable
fun AircraftScreenContent(
    item: MapItem,
    mapController: AircraftMapController,
    colors: AppColors,
    incidents: List<Incident>,
    settings: MutableState<Any?>,
    onSelect: (Incident) -> Unit,
    resultSet: ResultSet?,
    sceneEntries: Map<String, Incident>,
    hideIncident: Boolean,
    incident: Incident?,
    aircraftList: State<List<Aircraft>>,
    trackVersion: State<Int>,
    viewModel: AircraftViewModel,
    photos: State<Map<String, AircraftPhoto?>>,
    aircraftStore: State<AircraftFeed?>,
    clock: LongState,
    cameraViewer: MutableState<Pair<CameraSite, Int>?>,
    mileMarkers: State<List<MileMarker>>,
    strikes: State<List<Strike>>,
    sites: State<List<CameraSite>>,
    selectionState: MutableState<Any?>
) {
    when (item) {
        is AircraftItem -> {
            // A null result has two cases: an aircraft the controller no longer has selected gets
            // the "no longer reporting" text, while one still selected gets the "last fix" text.
            val live = aircraftList.value.find { it.hex == item.hex }
            if (live == null && mapController.getSelectedCode() != item.hex) {
                Text(text = "This aircraft is no longer reporting", color = colors.text, fontSize = 14.sp)
            } else if (live == null) {
                Text(text = "No position in the last 2 minutes · showing its last fix", color = colors.text, fontSize = 14.sp)
            } else {
                // Reading trackVersion subscribes to it and keys the remember, so the track is
                // copied again on each version bump even if trackHistory changed in place; toList
                // keeps later changes out of what is drawn.
                val version = trackVersion.value
                val track = remember(live.hex, version) {
                    (viewModel.trackHistory[live.hex] ?: emptyList()).toList()
                }
                val photo = photos.value[live.hex]
                val feed = aircraftStore.value
                // A non-blank attribution wins; otherwise only the own receiver feed gets a label
                val sourceLabel = if (feed != null) {
                    // Example: an attribution of "" with source "lm7" yields the fixed receiver
                    // label, while a null attribution with any other non-null source yields no
                    // label.
                    feed.attribution?.takeIf { !it.isBlank() }
                        ?: if (feed.source == "lm7" || (feed.source == null && feed.attribution == "Aircraft data: Sample receiver network")) {
                            "Aircraft data: Sample receiver network"
                        } else {
                            null
                        }
                } else {
                    null
                }
                // Keyed on mapController, so IncidentDetails gets the same lambda instance until
                // the controller changes; the Boolean goes straight through to clearSelection.
                val onClose: (Boolean) -> Unit = remember(mapController) {
                    { isList -> mapController.clearSelection(isList) }
                }
                IncidentDetails(live, photo, sourceLabel, clock.longValue, track, onClose)
            }
        }
        is SiteItem -> {
            // Turns the tapped camera into its index within this site's camera list; indexOfFirst
            // gives -1 if the id is not among the site's cameras.
            val onSiteCamera: (Camera) -> Unit = remember(item) {
                { camera -> cameraViewer.value = item.site to item.site.cameras.indexOfFirst { it.id == camera.id } }
            }
            LandingStatusLine(item.site, onSiteCamera)
        }
        is StrikeItem -> { LightningInfo(item.strike) }
        is GeoPoint -> {
            // Every action of the panel clears the marker selection before it shows its target.
            val onMileMarker: (MileMarker) -> Unit = remember(mapController) {
                // Built once per controller; the outer lambda only forwards each mile marker to
                // it.
                val onPost = MapSetupLambda(mapController, settings, selectionState, 1)
                val handler: (MileMarker) -> Unit = { post -> onPost(post) }
                handler
            }
            val onStrike: (Strike) -> Unit = remember(mapController) {
                { strike ->
                    selectionState.value = StrikeItem(strike)
                    // The selection moves to the strike before the camera does; the !! operators
                    // throw if a strike without coordinates reaches this callback.
                    mapController.moveCamera(strike.lat!!, strike.lon!!, 13.0)
                }
            }
            // Kind 0 here and kind 1 in the unit branch both clear the selection and then call
            // onSelect.
            val onIncident: (Incident) -> Unit = remember(onSelect) { ClearSelectionAction(onSelect, selectionState, 0) }
            // Unkeyed, but it searches the site list passed in at each call, so it never uses a
            // stale list; if no shown site holds the camera, nothing opens.
            val onOpenViewer: (Camera, List<CameraSite>) -> Unit = remember {
                { camera, shown ->
                    shown.firstOrNull { site -> site.cameras.any { it.id == camera.id } }?.let { site ->
                        cameraViewer.value = site to site.cameras.indexOfFirst { it.id == camera.id }
                    }
                }
            }
            // The clock is passed as whole minutes, e.g. 125000 ms becomes 2, so this argument
            // changes only once a minute.
            renderMapPanel(
                item.lat,
                item.lon,
                mileMarkers.value,
                strikes.value,
                incidents,
                sites.value,
                clock.longValue / 60000,
                onMileMarker,
                onStrike,
                onIncident,
                onOpenViewer
            )
        }
        is UnitCode2 -> {
            // The safe call skips the lookup when there is no result set, so a missing feed and a
            // missing unit both fall through to the same text.
            val unit = resultSet?.findByCode(item.code)
            if (resultSet != null && unit != null) {
                // With hideIncident set, the unit details are shown without any incident attached.
                val shownIncident = if (hideIncident) null else incident
                val onIncident: (Incident) -> Unit = remember(onSelect) { ClearSelectionAction(onSelect, selectionState, 1) }
                showUnitDetails(unit, resultSet, sceneEntries, shownIncident, clock.longValue, onIncident, currentComposer, 0)
            } else {
                Text(text = "This unit is no longer in the feed", color = colors.text, fontSize = 14.sp)
            }
        }
    }
}
