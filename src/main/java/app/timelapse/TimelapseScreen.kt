/*
 * Draws one camera's view as a Compose column that is driven entirely by state holders the caller
 * passes in: the image, a distance line, the window chips, the save controls, a frame scrubber and
 * a nearby-camera pager. A null selectedMode means live, so the image URL is built from frameUrl
 * and timestamp. A selected TimelapseWindow switches the image to frames indexed by currentFrame
 * once frames has content. Click handlers only write back to the shared holders (selectedMode,
 * pendingSelection, currentFrame, nearbyIndex), and the screen loads no frames itself. Save
 * requests go to mediaSaver along with the progress, status and message holders it reports
 * through.
 */
package app.timelapse

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.alerts.ui.CameraImage
import app.incident.ui.OutlinedTextButton
import app.model.Camera
import app.model.TimelapseDuration as TimelapseWindow
import app.model.TimelapseFrame as Frame
import java.time.Instant
import kotlin.math.roundToInt

/**
 * The caller owns every MutableState here, and reading them during composition makes changes
 * recompose the screen. pendingSelection acts as the play flag: true shows the Pause icon, and
 * choosing a window or dragging the slider sets it false.
 */
class TimelapseScreen(
    private val item: Camera,
    val nearbyItems: List<Camera>,
    val selectedMode: MutableState<TimelapseWindow?>,
    val timestamp: MutableState<Long>,
    val frames: MutableState<List<Frame>>,
    val currentFrame: MutableIntState,
    val isTimelapseAvailable: MutableState<Boolean>,
    val latitude: Double?,
    val longitude: Double?,
    val title: String,
    val pendingSelection: MutableState<Boolean>,
    val mediaSaver: MediaSaver,
    val context: Context,
    val launcher: ActivityResultLauncher<String>,
    val saveProgress: MutableState<Float?>,
    val saveStatus: MutableState<String?>,
    val saveMessage: MutableState<String>,
    val nearbyIndex: MutableIntState,
) {
    /**
     * As an operator, an instance can be called like a composable with the enclosing layout's
     * padding.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Without a selected window the live image is shown; the query parameter defeats caching.
            val frameUrl = if (selectedMode.value == null) {
                item.frameUrl + "?t=" + timestamp.value
            } else if (frames.value.isNotEmpty()) {
                // The clamp covers a currentFrame left over from a longer list: index 9 with four
                // frames shows index 3. The isNotEmpty check keeps lastIndex from being -1 here.
                frames.value[currentFrame.intValue.coerceIn(0, frames.value.lastIndex)].imageUrl
            } else {
                // When a window is selected but frames is still empty, the live image is shown
                // instead.
                item.frameUrl + "?t=" + timestamp.value
            }
            Box(Modifier) {
                CameraImage(frameUrl, item.displayName, Modifier.fillMaxWidth())
                // An indeterminate bar is laid over the bottom edge of the image whenever the flag
                // is true.
                if (isTimelapseAvailable.value) {
                    LinearProgressIndicator(
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                    )
                }
            }
            Column(Modifier.padding(horizontal = 16.dp)) {
                Text(
                    item.displayName,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                if (latitude != null && longitude != null) {
                    // Converts meters to miles at 1609.344 meters per mile, so 2414 m gives about
                    // 1.5.
                    val distMiles = item.distanceMetersTo(latitude, longitude) / 1609.344
                    // Singular only for values from 0.95 up to but not including 1.05. For
                    // example, 1.02 prints "1.0 mile" and 1.5 prints "1.5 miles".
                    val label = if (distMiles >= 0.95 && distMiles < 1.05) "mile" else "miles"
                    // String.format without a locale uses the device default, so the decimal
                    // separator follows the locale.
                    Text(
                        String.format(
                            "%.1f %s %s of %s",
                            distMiles,
                            label,
                            item.compassDirectionFrom(latitude, longitude).abbreviation,
                            title,
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Row(
                Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Live is selected exactly when no window is stored, and tapping it clears the
                // window.
                FilterChip(
                    selected = selectedMode.value == null,
                    onClick = { selectedMode.value = null },
                    label = { Text("Live") },
                )
                // One chip per enum entry, in declaration order. Picking one also clears
                // pendingSelection, so a new window starts paused.
                TimelapseWindow.entries.forEach { window ->
                    FilterChip(
                        selected = selectedMode.value == window,
                        onClick = {
                            selectedMode.value = window
                            pendingSelection.value = false
                        },
                        label = { Text(window.label) },
                    )
                }
            }
            // The save row is hidden while a timelapse window is selected but has no frames.
            if (!(selectedMode.value != null && frames.value.isEmpty())) {
                Row(
                    Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label follows the mode. The same save call receives the current window
                    // (null for live) and the current frame list.
                    OutlinedTextButton(
                        if (selectedMode.value == null) "Save Image" else "Save Video",
                        {
                            mediaSaver.save(
                                context,
                                launcher,
                                item,
                                selectedMode.value,
                                frames.value,
                                saveProgress,
                                saveStatus,
                                saveMessage,
                            )
                        },
                    )
                    val progress = saveProgress.value
                    // An active save with a window shows a percentage that toInt truncates, so
                    // 0.437 gives "43%". An active save without a window shows "Saving…".
                    // Otherwise the status is shown, and a null status shows no text.
                    val progressMessage = if (progress != null && selectedMode.value != null) {
                        "Preparing video\u2026 ${(progress * 100).toInt()}%"
                    } else if (progress != null) {
                        "Saving\u2026"
                    } else {
                        saveStatus.value
                    }
                    if (progressMessage != null) {
                        Text(
                            progressMessage,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // The scrubber appears only when a window is selected and frames are loaded. This is
            // the same condition under which the image follows currentFrame.
            if (selectedMode.value != null && frames.value.isNotEmpty()) {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Toggling the flag switches the icon and its description together.
                        IconButton(onClick = { pendingSelection.value = !pendingSelection.value }) {
                            Icon(
                                if (pendingSelection.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                                contentDescription = if (pendingSelection.value) "Pause" else "Play",
                            )
                        }
                        // Dragging pauses playback, and the value is rounded to the nearest frame
                        // index and clamped to the list.
                        Slider(
                            value = currentFrame.intValue.toFloat(),
                            onValueChange = { value ->
                                pendingSelection.value = false
                                currentFrame.intValue = value.roundToInt().coerceIn(0, frames.value.lastIndex)
                            },
                            modifier = Modifier.weight(1f, fill = true),
                            valueRange = 0f..frames.value.lastIndex.coerceAtLeast(1).toFloat(),
                        )
                    }
                    // The label is one-based for display, so index 0 of 12 reads "Frame 1 of 12".
                    val frameLabel = "Frame " + (currentFrame.intValue + 1) + " of " + frames.value.size
                    // The frame timestamp is taken as epoch seconds. getOrNull yields null for an
                    // out-of-range index, which leaves only the frame label.
                    val capturedAt = frames.value.getOrNull(currentFrame.intValue)?.timestamp?.let { seconds ->
                        TIME_FORMATTER.format(Instant.ofEpochSecond(seconds))
                    }
                    // listOfNotNull drops a missing time, so the middle-dot separator appears only
                    // when both parts exist.
                    Text(
                        listOfNotNull(frameLabel, capturedAt).joinToString(" \u00b7 "),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            } else if (selectedMode.value != null && !isTimelapseAvailable.value) {
                // Shown only when a window is selected, no frames are loaded and the availability
                // flag is false.
                Text(
                    "No timelapse available for this window",
                    Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The pager is hidden for zero or one camera, which also keeps the modulo below from
            // dividing by zero.
            if (nearbyItems.size > 1) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Adding the size before the modulo keeps the result non-negative, so index 0
                    // of 5 wraps to 4.
                    IconButton(onClick = {
                        nearbyIndex.intValue = (nearbyIndex.intValue - 1 + nearbyItems.size) % nearbyItems.size
                    }) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous camera")
                    }
                    // Shown one-based, so index 2 of 5 reads "3 of 5 nearby".
                    Text(
                        "${nearbyIndex.intValue + 1} of ${nearbyItems.size} nearby",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // Wraps forward, so index 4 of 5 goes to 0. Only nearbyIndex changes, while
                    // item stays as passed in.
                    IconButton(onClick = {
                        nearbyIndex.intValue = (nearbyIndex.intValue + 1) % nearbyItems.size
                    }) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next camera")
                    }
                }
            }
        }
    }
}
