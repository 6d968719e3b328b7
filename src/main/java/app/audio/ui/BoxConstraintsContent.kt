/*
 * Picks one of three channel layouts for the space a BoxWithConstraints offers and gives each the
 * same items, state, colour, click handler and selection. Because invoke reads colorState and
 * selectedIds while composing, a change to either recomposes whichever layout is showing.
 */
package app.audio.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.model.AudioStream

class BoxConstraintsContent(
    val compact: Boolean,
    val items: ArrayList<AudioStream>,
    val state: AudioUiState,
    val onItemClick: (AudioStream) -> Unit,
    val colorState: MutableLongState,
    val selectedIds: State<Set<String>>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val itemColor = colorState.longValue
        // The compact flag is checked before width, so a compact instance always gets the grid,
        // even at 760dp or more. Otherwise a maxWidth of 760dp or more gives the carousel, and
        // anything narrower (for example 759dp) gives the scrolling list.
        when {
            compact -> ChannelGrid(
                channels = items,
                state = state,
                itemColor = itemColor,
                onItemClick = onItemClick,
                selectedChannelIds = selectedIds.value
            )
            scope.maxWidth >= 760.dp -> ChannelCarousel(
                channels = items,
                state = state,
                itemColor = itemColor,
                onItemClick = onItemClick,
                selectedChannelIds = selectedIds.value
            )
            else -> ChannelListWithScroll(
                channels = items,
                state = state,
                itemColor = itemColor,
                onItemClick = onItemClick,
                selectedChannelIds = selectedIds.value
            )
        }
    }
}
