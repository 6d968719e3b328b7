/*
 * Collects shared screen pieces: an age formatter, the enabled-channel list and the incidents
 * section layout. ChannelScreenContent turns the filter sheet's whole new FeedFilters into calls
 * of the single setters, only for the fields that differ from the current state. It builds the
 * list content once, then places it full screen or beside the recordings pane depending on the
 * available width.
 */
package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.audio.ui.AudioUiState
import app.audio.ui.BoxConstraintsContent
import app.model.AudioStream
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.filters.FilterCallbacks
import app.incidents.IncidentListContent
import app.incidents.IncidentUiState
import app.model.Incident
import app.settings.FeedFilters
import app.theme.currentThemeColors

/** The app's shared screen pieces under the names their callers use. */
object AppUtils {

    /** "12 min ago", "3 hr ago", "2 days ago". */
    fun formatTimeAgo(seconds: Long): String = app.util2.AppUtils.formatAge(seconds) + " ago"

    /**
     * The enabled channels of [state] in the layout their width gives (BoxConstraintsContent), the
     * playing ones marked; [onItemClick] gets a tapped channel.
     */
    @JvmStatic
    @Composable
    fun ChannelList(state: AudioUiState, onItemClick: (AudioStream) -> Unit, modifier: Modifier) {
        // The accent is kept in a remembered long state and rewritten on each composition, so
        // BoxConstraintsContent always reads the current theme's accent.
        val itemColor = remember { mutableLongStateOf(0L) }
        itemColor.longValue = currentThemeColors().accent.value.toLong()
        // Passes the keys of state.channels to the layout as a State that follows each new state.
        val playing = rememberUpdatedState(state.channels.keys)
        // Only available streams whose url is in enabledIds are shown, in their available order;
        // with none enabled, the list is empty.
        val shown = ArrayList(state.available.filter { it.url in state.enabledIds })
        BoxWithConstraints(modifier) { BoxConstraintsContent(false, shown, state, onItemClick, itemColor, playing)(this) }
    }

    /**
     * The incidents section: on a phone the list sheet, or an incident's details while one is open;
     * on a wide screen the list beside the details (SectionLambda's list/detail layout).
     */
    @Composable
    fun ChannelScreenContent(
        state: IncidentUiState,
        onSelectIncident: (Incident) -> Unit,
        onClose: () -> Unit,
        onSetSearchText: (String) -> Unit,
        callbacks: FilterCallbacks,
        hasNearby: (Incident) -> Boolean,
        incidents: List<Incident>,
        onOpenInMapApps: (Incident) -> Unit,
        detail: @Composable (Incident) -> Unit,
        recordings: @Composable () -> Unit,
    ) {
        // Back closes the open incident only while one is open; otherwise the press goes on to
        // other handlers.
        BackHandler(enabled = state.openUuid != null, onBack = onClose)
        // Each filter the sheet changes goes to its own setter.
        val onFilter: (FeedFilters) -> Unit = { new ->
            val old = state.filters
            if (new.searchText != old.searchText) onSetSearchText(new.searchText)
            if (new.timeRange != old.timeRange) callbacks.onTimeRange(new.timeRange)
            if (new.fireOnly != old.fireOnly) callbacks.onFireOnly(new.fireOnly)
            if (new.hideMasked != old.hideMasked) callbacks.onHideMasked(new.hideMasked)
            if (new.hideResourceOrders != old.hideResourceOrders) callbacks.onHideResourceOrders(new.hideResourceOrders)
            if (new.hideMisc != old.hideMisc) callbacks.onHideMisc(new.hideMisc)
            if (new.hideCHP != old.hideCHP) callbacks.onHideCHP(new.hideCHP)
        }
        // IncidentListContent gives a function of a Modifier, so either branch below can place the
        // same content.
        val content = IncidentListContent(
            state.getOpenIncident(), detail, state, onSelectIncident, onFilter, hasNearby,
            callbacks.onActiveOnTop, incidents, onOpenInMapApps,
        )
        BoxWithConstraints(Modifier.fillMaxSize().background(currentThemeColors().background)) {
            val width = maxWidth
            // From 840 dp up, the recordings pane takes 40% of the width (e.g. 360 dp at 900 dp),
            // then comes a 1 dp divider, and the list takes the rest.
            if (width >= 840.dp) {
                Row(Modifier.fillMaxSize()) {
                    androidx.compose.foundation.layout.Box(Modifier.width(width * 0.4f).fillMaxHeight()) { recordings() }
                    androidx.compose.foundation.layout.Box(Modifier.width(1.dp).fillMaxHeight().background(currentThemeColors().divider))
                    content(Modifier.weight(1f).fillMaxHeight())
                }
            } else {
                // Narrower screens show only the list content; recordings is not called.
                content(Modifier.fillMaxSize())
            }
        }
    }
}
