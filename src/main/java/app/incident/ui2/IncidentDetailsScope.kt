/*
 * Fills a lazy list with an incident's detail screen, emitting one keyed item per section in the
 * order the calls are made. The sections are title, header fields, a sticky header of jump links,
 * details, cameras, communications, resources, recordings, an about text and a bottom spacer.
 * Cameras, communications, resources, recordings and about appear only when the incident's data
 * and the flags call for them. The recordings section shows one of three forms, depending on
 * whether `recordings` matches this incident and has loaded.
 */
package app.incident.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.AudioStream
import app.model.Camera as CameraSite
import app.model.Incident as IncidentRecord
import app.model.sarWord
import app.theme.AppColors as AppThemeColors
import app.units.UnitLiveLookup as Navigator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class IncidentDetailsScope(
    val hasCameras: Boolean,
    val incident: IncidentRecord,
    val navigator: Navigator?,
    val recordings: IncidentRecordingsState,
    val recordingRows: List<AudioStream>,
    val recordingHeader: (String?) -> Unit,
    val recordingItemContent: (String) -> Unit,
    val titleState: () -> Unit,
    val resourceMap: Map<IncidentSection, Boolean>,
    val imageLoader: List<String>,
    val timeFormatter: CoroutineScope,
    val pageNavigator: LazyListState,
    val detailsContent: () -> Unit,
    val cameraList: List<CameraSite>,
    val cameraContent: (CameraSite) -> Unit,
    val theme: AppThemeColors,
) : Function1<LazyListScope, Unit> {

    /**
     * The order of the item calls below fixes the on-screen order, so a new section must be placed
     * where it should appear.
     */
    override fun invoke(scope: LazyListScope) {
        val capturedTitleState = titleState
        scope.item("title") { renderIncidentSummary(incident, capturedTitleState) }
        scope.item("fields") { renderHeaderDetails(incident) }
        val capturedResourceMap = resourceMap
        val capturedTimeFormatter = timeFormatter
        val capturedPageNavigator = pageNavigator
        // The jump bar is a sticky header, so it stays pinned at the top while the items below it
        // scroll.
        scope.stickyHeader("jump") {
            // A jump link scrolls to its section's item; the keys follow the sections' order.
            renderSectionToggles(capturedResourceMap) { section ->
                val index = imageLoader.indexOf(section.key)
                // The call is started in a new coroutine on the scope held in `timeFormatter`, so
                // the click handler returns at once.
                if (index >= 0) capturedTimeFormatter.launch { capturedPageNavigator.DelayedFetch(index) }
            }
        }
        val capturedDetailsContent = detailsContent
        scope.item("s-details") { renderDetailsSection(incident, capturedDetailsContent) }
        // Only the flag decides this, and `cameraList` itself is not checked for emptiness.
        if (hasCameras) {
            val capturedCameraList = cameraList
            val capturedCameraContent = cameraContent
            scope.item("cameras") { CameraRow(capturedCameraList, incident, capturedCameraContent) }
        }
        val comms = incident.communications ?: emptyList()
        // A null list counts as empty. Entries are trimmed and blank ones dropped, so [" A ", "
        // ", ""] becomes ["A"], and the section is skipped when nothing is left.
        val filteredComms = comms.map { it.trim() }.filter { it.length > 0 }
        if (!filteredComms.isEmpty()) {
            // The block receives its own ArrayList copy of the filtered entries.
            scope.item("s-comm") { ComposeBlock(1, ArrayList(filteredComms))(Unit) }
        }
        // This stays null unless one of the rules below picks a text, and a null value means no
        // about section.
        var about: String? = null
        if (hasResources(incident)) {
            val resources = incident.resources ?: emptyList()
            val unitsList = incident.units ?: emptyList()
            // Units whose names are empty or only whitespace are left out of the resource row.
            val unitNames = unitsList.filter { !it.name.isBlank() }
            val capturedNavigator = navigator
            scope.item("s-resources") { AivsFlowRow(resources, unitNames, incident, capturedNavigator) }
        }
        when {
            // The first matching branch wins, and when the incident has no recordings no
            // recordings item is added.
            !hasRecordings(incident, recordings) -> {}
            // The shown message is "Loading…" when the state still belongs to another incident id,
            // or has not finished loading for this one.
            recordings.uuid != incident.id || !recordings.loaded -> {
                scope.item("s-recordings") { renderRecordings("Loading recordings…") }
            }
            // Loaded for this incident, but the list is empty.
            recordings.list.isEmpty() -> {
                scope.item("s-recordings") {
                    renderRecordings("The associated recordings aren't in the archive's index yet")
                }
            }
            else -> {
                // Rows come from `filteredList`, while emptiness is checked on `list`, so a
                // non-empty list whose filter leaves nothing still shows the header with no rows.
                val recordings2 = recordings.filteredList
                val capturedRecordingRows = recordingRows
                val capturedRecordingHeader = recordingHeader
                scope.item("s-recordings") {
                    ListItem(recordings2, recordings, capturedRecordingRows, capturedRecordingHeader)
                }
                for (recording in recordings2) {
                    // Lazy list keys must be unique, so recording ids must not repeat within one
                    // incident.
                    scope.item("rec-" + recording.id) {
                        RecordingRow(recording, recordings, recordingItemContent)
                    }
                }
            }
        }

        // Locale.ROOT keeps the uppercasing, and so the matches below, independent of the device's
        // locale.
        val summary = incident.displayName().uppercase(Locale.ROOT)
        // An exact "DAILY STATUS" name takes precedence over both the search-and-rescue check and
        // the type.
        if (summary == "DAILY STATUS") {
            about = "A routine daily status report filed by ANF dispatch summarizing current forest conditions, staffing levels, and any ongoing incidents."
        } else if (!sarWord.containsMatchIn(summary) && !summary.contains("SEARCH AND RESCUE") && !summary.contains(
                "SEARCH & RESCUE"
            )
        ) {
            // This branch runs only when the name has no search-and-rescue wording. A name such as
            // "SEARCH & RESCUE - TRAIL" gets the search-and-rescue text whatever its type. A null
            // type leaves `about` null.
            val type = incident.type?.lowercase(Locale.ROOT)
            if (type != null) {
                // Matching is exact on the lowercased type, so "Wildfire" matches "wildfire",
                // while an unlisted type leaves `about` null.
                when (type) {
                    "miscellaneous" -> {
                        about =
                            "A general incident that doesn't fit neatly into other categories. These can include downed trees, property damage, illegal dumping, gate issues, or other non-emergency situations within the forest."
                    }

                    "aircraft" -> {
                        about =
                            "An aircraft-related incident, which may involve helicopters or fixed-wing planes used for firefighting, search and rescue, or reconnaissance over the forest."
                    }

                    "resource order" -> {
                        about =
                            "Forests and Regions within the U.S. Forest Service share resources when needed. A resource order means ANF is either requesting or providing crews, engines, aircraft, or other assets to assist with incidents elsewhere."
                    }

                    "prescribed fire" -> {
                        about =
                            "A planned, controlled burn conducted by forest personnel to reduce hazardous fuels, restore ecosystem health, or manage vegetation. These are intentional and carefully monitored."
                    }

                    "hazmat" -> {
                        about =
                            "A hazardous materials incident involving chemical spills, illegal substance labs, or other toxic materials found within the forest. These require specialized response teams."
                    }

                    "law enforcement" -> {
                        about =
                            "A law enforcement incident handled by Forest Service LEOs (Law Enforcement Officers). These can range from traffic stops and citations to more serious criminal investigations within the forest."
                    }

                    "severe winter weather" -> {
                        about =
                            "A weather-related incident involving snow, ice, high winds, or other winter conditions affecting the forest. This may include road closures, stranded visitors, or infrastructure damage at higher elevations."
                    }

                    "medical aid" -> {
                        about =
                            "A medical emergency involving a visitor or forest worker. Response times in the backcountry can be significantly longer than in urban areas due to remote terrain and limited access."
                    }

                    "preparedness/preposition" -> {
                        about =
                            "Resources are being pre-positioned or staffing is being increased in anticipation of elevated fire danger, severe weather, or a major event. This is a proactive measure, not a response to an active incident."
                    }

                    "smoke check" -> {
                        about =
                            "A reported column of smoke that crews are checking out. Sometimes turns out to be an actual fire, other times it's dust, fog, controlled-burn drift, or a false sighting."
                    }

                    "wildfire" -> {
                        about =
                            "This incident has been marked as a wildfire by ANF dispatch. Most of these are small fires that never make the news, some are false reports, and others may grow into large news-worthy incidents."
                    }

                    "marine search/rescue/recovery" -> {
                        about =
                            "A water-related search, rescue, or recovery operation. While uncommon in the ANF, these can occur at reservoirs, rivers, or other water features within the forest."
                    }

                    "motor vehicle accident" -> {
                        about =
                            "A vehicle collision on or near a forest road. ANF roads can be narrow, winding, and steep — these incidents may require specialized extrication or medevac resources."
                    }
                }
            }
        } else {
            // Chosen when the name matches `sarWord` or contains either spelled-out
            // search-and-rescue phrase.
            about =
                "A search and rescue operation, typically involving a missing, injured, or stranded person in the forest. These operations may involve ground teams, helicopters, and K-9 units."
        }
        if (about != null) {
            val capturedTheme = theme
            val capturedAbout = about
            // `about` is copied into a local val, so the lambda captures a fixed String rather
            // than the mutable variable.
            scope.item("about") { AboutSection(incident, capturedTheme, capturedAbout) }
        }
        // This fixed 48 dp spacer is always the last item, leaving room below the final section.
        scope.item("foot") { Spacer(Modifier.height(48.dp)) }
    }
}
