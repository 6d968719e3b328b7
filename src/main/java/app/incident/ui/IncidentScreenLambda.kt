/*
 * Draws one of several small composable blocks for the incident screens. An integer kind picks the
 * block, and three untyped slots hold its inputs, which each branch casts to the types it needs.
 * The secondary constructors fix the slot order and kind for the trend page, the link list and the
 * header button; other kinds go through the primary constructor. When Compose calls the object,
 * invoke either skips the group or runs Content. Click handlers are wrapped in remember, keyed on
 * what they capture, so the same handler survives recomposition while those keys are unchanged.
 */
package app.incident.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.callbacks.ItemAction
import app.callbacks2.MultiArgAction
import app.map.RunnableAction
import app.icons.tabler.HomeIcons
import app.incident.data.buildTimeline
import app.incident.data.timeline
import app.incident.ui2.AssignedUnitsChart
import app.incident.ui2.UnitTimeline
import app.incident.ui2.ResourceTrendSection
import app.telberix.HeaderIconButton
import app.model.IncidentRecord
import app.model.Recording
import app.model.SceneItem
import app.offline.DownloadState as ServiceState
import app.feed.RecordingColors
import app.theme.AppColors
import app.theme.appColors
import app.incident.ui.IncidentScreenAction as ActionCallback
import widgets.ListDivider

/**
 * Composable content blocks used by the incident screens; [kind] selects which block is drawn
 * and decides how [first], [second] and [third] are read.
 */
class IncidentScreenLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Puts colors in first, the incident in second and onBack in third, matching the casts in kind
     * 4, so the parameter order differs from the slot order.
     */
    constructor(colors: AppColors, onBack: () -> Unit, incident: IncidentRecord) :
        this(colors, incident, onBack, 4)

    /**
     * Stores the context first and the links second, the reverse of the parameter order, which is
     * how kind 2 reads them.
     */
    constructor(links: List<*>, context: Context, onOpen: () -> Unit) :
        this(context, links, onOpen, 2)

    /**
     * Kind 5 reads onSettings from first, colors from second and onBack from third; either
     * callback may be null.
     */
    constructor(onBack: (() -> Unit)?, onSettings: (() -> Unit)?, colors: AppColors) :
        this(onSettings, colors, onBack, 5)

    /**
     * Follows the Compose calling shape: p1 is the active composer and p2 carries the change flags
     * for this call.
     */
    override operator fun invoke(p1: Composer, p2: Int) {
        // When the low two bits of p2 equal 2, the caller reports no changed inputs. If the
        // composer also allows skipping, the previous output is kept by jumping to the end of the
        // group without running Content.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // Calls the composable lambda through its Composer-and-flags form so this plain function
        // can run it; the flags value 1 makes the body run instead of skipping.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p1, 1)
    }

    /**
     * Gives invoke a composable lambda to call; it is created once per instance and reads the
     * slots each time it runs.
     */
    private val content: @Composable () -> Unit = { Content() }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        // Each branch casts the slots itself, so a slot holding another type than its branch
        // expects throws ClassCastException during composition.
        when (kind) {
            0 -> {
                val ctx = first as Context
                val cfg = second as ServiceState
                // The download handler is rebuilt only when the context or the download state
                // changes; a new callback in third alone keeps the old handler.
                val onDownload: () -> Unit = remember(ctx, cfg) {
                    ActionCallback(third as () -> Unit, ctx, cfg, 2)
                }
                OutlinedTextButton(
                    text = "Download",
                    onClick = onDownload,
                    modifier = Modifier
                )
            }
            1 -> {
                // Each label/value pair becomes one tappable row followed by a divider; an empty
                // list draws nothing.
                for ((label, value) in first as List<Pair<String, String>>) {
                    val clipboard = second as ClipboardManager
                    val copied = third as MutableState<String?>
                    // Keyed on clipboard, value and label so each row keeps its own handler; the
                    // copied state is captured but is not a key.
                    val onClick: () -> Unit = remember(clipboard, value, label) {
                        MultiArgAction(clipboard, value, label, copied, 1) as () -> Unit
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onClick)
                            .padding(vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = label,
                            modifier = Modifier.width(36.dp),
                            color = appColors().accent,
                            fontSize = 13.sp
                        )
                        Text(
                            text = value,
                            modifier = Modifier.weight(1f),
                            color = appColors().highlight,
                            fontSize = 14.sp,
                            fontFamily = FontFamily.Monospace
                        )
                        // copied holds the label of the row last marked as copied, so only that
                        // row reads Copied. For example, if copied holds the second row's label,
                        // every other row shows Copy; two rows with the same label would both show
                        // Copied.
                        ChipButton(
                            text = if (copied.value == label) "Copied" else "Copy",
                            onClick = onClick,
                            selected = true
                        )
                    }
                    ListDivider()
                }
            }
            2 -> {
                // Rows come from the list in second, and each row's handler captures its
                // destination string together with the context and onOpen.
                for ((label, destination) in second as List<Pair<String, String>>) {
                    val ctx = first as Context
                    val onOpen = third as () -> Unit
                    // Keyed on context, destination and onOpen, so a new callback from the caller
                    // produces a new handler.
                    val onClick: () -> Unit = remember(ctx, destination, onOpen) {
                        ActionCallback(ctx, destination, onOpen, 4)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onClick)
                            .padding(vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            color = appColors().text,
                            fontSize = 16.sp
                        )
                        Icon(
                            imageVector = HomeIcons.externalLink,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = appColors().accent
                        )
                    }
                    ListDivider()
                }
            }
            3 -> {
                val ctx = first as Context
                val item = second as IncidentItem
                // The share handler is built from the context, the item and the constant 8, and is
                // remembered per context and item.
                val onClick: () -> Unit = remember(ctx, item) { ItemAction(ctx, item, 8) }
                // The clip comes before clickable so the touch ripple stays inside the 30 dp
                // circle; the Button role gives the icon-only box a role for accessibility
                // services.
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onClick)
                        .semantics { role = Role.Button },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = HomeIcons.share,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = (third as AppColors).accent
                    )
                }
            }
            4 -> {
                val colors = first as AppColors
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colors.background)
                ) {
                    // The back bar sits outside the scrolling column, so it stays in place while
                    // the trend content scrolls.
                    BackBar("Back to incident", third as () -> Unit)
                    // Padding is applied after verticalScroll, so it scrolls with the content
                    // instead of staying fixed at the edges.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            text = "Resource Trend",
                            color = colors.text,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                        val incident = second as IncidentRecord
                        // A null timeline leaves out the unit timeline entirely.
                        val cards = incident.timeline()
                        if (cards != null) {
                            UnitTimeline(cards)
                        }
                        // buildTimeline runs once per incident instance and is reused across
                        // recompositions; passing a different incident object recomputes it. An
                        // empty result hides the assigned units chart.
                        val stamp = remember(incident) { buildTimeline(incident) }
                        if (stamp.isNotEmpty()) {
                            AssignedUnitsChart(incident, stamp)
                        }
                        // A full-width spacer, 1 dp tall and filled with the divider color, draws
                        // a rule between the chart and the trend section.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(colors.divider)
                        )
                        ResourceTrendSection()
                    }
                }
            }
            5 -> {
                val colors = second as AppColors
                val onBack = third as (() -> Unit)?
                if (onBack != null) {
                    HeaderIconButton(colors, HomeIcons.back, "Back", onBack)
                } else {
                    val onSettings = first as (() -> Unit)?
                    if (onSettings != null) {
                        HeaderIconButton(colors, HomeIcons.settings, "Settings", onSettings)
                    }
                }
            }
            6 -> {
                val currentPage = third as String
                // Bold marks the current page: with second "Map" and third "Map" the label is
                // bold. A null second never matches, because third is cast to a non-null String.
                val fontWeight = if (second as String? == currentPage) FontWeight.Bold else FontWeight.Normal
                Text(
                    text = first as String,
                    fontWeight = fontWeight
                )
            }
            7 -> {
                val fileName = first as String
                // Only fileName is a remember key, so the two state holders captured at first
                // composition are kept until the file name changes.
                val onReplace: () -> Unit = remember(fileName) {
                    ActionCallback(fileName, second as MutableState<*>, third as MutableState<*>, 9)
                }
                OutlinedTextButton(
                    text = "Replace",
                    onClick = onReplace,
                    modifier = Modifier
                )
            }
            8 -> {
                // The key text takes its color from the recording in first, with an empty list as
                // the second argument to recordingColor.
                val recording = first as Recording
                Text(
                    text = recording.key,
                    color = RecordingColors.recordingColor(recording, emptyList()),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The transcript is read from the recording in second, not the one in first. When
                // it is null the second Text is not drawn; otherwise it is shown with a leading
                // space.
                val transcript = (second as Recording).transcript
                if (transcript != null) {
                    Text(
                        text = " $transcript",
                        color = (third as AppColors).accent,
                        fontSize = 13.sp
                    )
                }
            }
            else -> {
                // This fallback branch draws a tappable incident label for every kind from 9
                // upward and for any negative kind.
                val incident = first as IncidentRecord
                // When name is null, the label is the displayName fallback (the incident number).
                val text = incident.name ?: incident.displayName
                val colors = second as AppColors
                val onSelect = third as (IncidentRecord) -> Unit
                // The handler is built from onSelect and the incident and is remembered on both,
                // so each incident keeps its own click handler across recompositions.
                val onClick: () -> Unit = remember(onSelect, incident) { RunnableAction(onSelect, incident, 1) as () -> Unit }
                Text(
                    text = text,
                    modifier = Modifier.clickable(onClick = onClick),
                    color = colors.highlight,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
