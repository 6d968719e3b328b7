/*
 * Lays out audio channels three ways: a wrapping grid, a lazy one-row carousel and a
 * sideways-scrolling row with jump buttons. All three take the same inputs: the channels, the
 * shared AudioUiState, one item color, the click callback and the set of selected channel urls.
 * The grid and the carousel hand item drawing to FlowRowContent and FlowItemContent. The scrolling
 * row draws each channel through ChannelRow, which builds a status label from the state's per-url
 * maps and uses it as visible text and in the spoken description.
 */
package app.audio.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.incident.ui.OutlinedTextButton
import app.livestream.ChannelStatus
import app.model.AudioStream
import app.theme.currentThemeColors
import kotlinx.coroutines.launch

/** Every channel, wrapped over as many rows as needed. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChannelGrid(
    channels: ArrayList<AudioStream>,
    state: AudioUiState,
    itemColor: Long,
    onItemClick: (AudioStream) -> Unit,
    selectedChannelIds: Set<String>,
) {
    // The item content is built once and then called with the FlowRow's scope, so the grid's
    // padding and spacing surround whatever it emits.
    val content = FlowRowContent(channels, state, itemColor, onItemClick, selectedChannelIds, true)
    FlowRow(
        Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { content(this) }
}

/** One row of compact channels, scrolled as a list. */
@Composable
fun ChannelCarousel(
    channels: ArrayList<AudioStream>,
    state: AudioUiState,
    itemColor: Long,
    onItemClick: (AudioStream) -> Unit,
    selectedChannelIds: Set<String>,
) {
    val content = FlowItemContent(channels, state, itemColor, onItemClick, selectedChannelIds, true)
    LazyRow(Modifier.padding(vertical = 6.dp)) {
        // Items are keyed by url, so a channel keeps its item state when the list is reordered;
        // the urls must be unique, because a lazy list rejects a key used twice.
        items(channels.size, key = { channels[it].url }) { index -> content(this, index) }
    }
}

/** One row of channels that scrolls sideways, with buttons to jump to either end. */
@Composable
fun ChannelListWithScroll(
    channels: ArrayList<AudioStream>,
    state: AudioUiState,
    itemColor: Long,
    onItemClick: (AudioStream) -> Unit,
    selectedChannelIds: Set<String>,
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    Row(verticalAlignment = Alignment.CenterVertically) {
        // These scroll flags are read during composition, so the arrows follow the position: at
        // the start only the forward arrow shows, at the end only the back one, and when every
        // channel fits neither shows.
        if (scrollState.canScrollBackward) {
            // The jump runs in a coroutine from the remembered scope because a click handler
            // cannot suspend.
            OutlinedTextButton("\u2039", { scope.launch { ScrollToStartAction(scrollState)(this) } })
        }
        // The weight gives the scrolling row whatever width the arrows leave, and the padding sits
        // inside the scrolled content.
        Row(
            Modifier
                .weight(1f)
                .horizontalScroll(scrollState)
                .padding(6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            for (channel in channels) {
                // Every channel here is full size and clickable, and it counts as selected when
                // its url is in the set.
                ChannelRow(channel, state, itemColor, false, onItemClick, channel.url in selectedChannelIds, true)
            }
        }
        if (scrollState.canScrollForward) {
            OutlinedTextButton("\u203a", { scope.launch { ScrollToEndAction(scrollState)(this) } })
        }
    }
}

/**
 * One channel: a play mark (a top bar while it plays), its name and, unless compact, its state.
 * A tap plays or stops it.
 */
@Composable
fun ChannelRow(
    channel: AudioStream,
    state: AudioUiState,
    itemColor: Long,
    compact: Boolean,
    onClick: (AudioStream) -> Unit,
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = currentThemeColors()
    // A status from the live channel map wins. Only when a url has none does this hour's activity
    // decide, and a missing activity entry reads as Quiet. With no else branch, any new
    // ChannelStatus value needs a branch here.
    val status = when (state.channels[channel.url]?.status) {
        ChannelStatus.LIVE -> "Live"
        ChannelStatus.RECONNECTING -> "Connecting\u2026"
        ChannelStatus.OFFLINE -> "Offline"
        ChannelStatus.DOWN -> "Stream down"
        null -> if (state.activity[channel.url]?.activeThisHour == true) "Active this hour" else "Quiet"
    }
    // The clip comes first so the selected fill and the ripple stay inside the rounded corners,
    // and clickable comes before padding so the padding is part of the tap area. An unselected
    // offline channel is read as "<name>, Offline. Tap to play".
    Row(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, if (selected) colors.accent else colors.border, RoundedCornerShape(8.dp))
            .drawBehind { if (selected) DrawShapeHandler(1, itemColor)(this) }
            .clickable(enabled = enabled, role = Role.Button) { onClick(channel) }
            .semantics { contentDescription = "${channel.displayName}, $status. Tap to ${if (selected) "stop" else "play"}" }
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The play mark is drawn only while the channel is unselected; a selected row instead has
        // kind 1 drawn behind it.
        if (!selected) {
            Canvas(Modifier.size(10.dp, 12.dp)) { DrawShapeHandler(0, itemColor)(this) }
        }
        Column(Modifier.padding(start = 8.dp)) {
            Text(
                if (compact) channel.getShortNameOrDisplayName() else channel.displayName,
                color = colors.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            // Compact rows drop the status text, but the status still goes into the spoken
            // description.
            if (!compact) Text(status, color = colors.muted, fontSize = 12.sp, maxLines = 1)
        }
    }
}
