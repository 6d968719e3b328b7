/*
 * Composables and helpers for an incident detail screen: summary header, field tables, a details
 * block with map and coordinate dialogs, unit assignment rows, recording transcripts and an
 * AI-corrections dialog. renderIncidentScreen is the entry point. It starts a per-incident
 * load-and-tick loop, reports every pointer event through onInteract, and derives which sections
 * have content. It then hands the section map, item keys, list state and scope to
 * incidentScreenItems. Dialogs are driven by remembered state: a Boolean flag for AI corrections,
 * and a string naming the open sheet in the details block. renderActionCard is the shared dialog
 * shell for the maps menu and the coordinate formats.
 */
package app.incident.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcons
import app.incident.ui.Divider as SectionDivider
import app.incident.ui.KeyValueTable as FieldTable
import app.incident.ui.OutlinedTextButton as TextLink
import app.incident.ui.UppercaseHeader as SectionHeader
import app.incident.ui.ChipButton as ActionChip
import app.incident.ui2.MenuEntry as AiCorrection
import app.model.AudioStream
import app.model.Camera
import app.model.Incident as IncidentRecord
import app.model.IncidentSection as UnitStatus
import app.model.IncidentUnit as AssignmentRecord
import app.model.Recording
import app.model.Time as UnitStatusValue
import app.model.TimestampParser
import app.model.Why as UnitStatusNote
import app.theme.appColors
import app.ui.components.BackLink
import app.ui.components.CountBadge
import app.ui.components.TagPill
import app.ui.theme.AiChipColor
import app.ui.theme.AiColor
import app.ui.theme.statusColor
import app.units.UnitLiveLookup
import app.util2.AppUtils
import app.weather.openNearbyRaws
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.floor
import kotlinx.coroutines.delay

/**
 * All four formatters below are bound to this fixed zone, so instants render in Pacific time
 * whatever the device's own zone, and Locale.US keeps month names in English.
 */
private val zone: ZoneId = ZoneId.of("America/Los_Angeles")

/**
 * Full month name, day, four-digit year and 24-hour time; renderHeaderDetails uses it for the
 * incident's Date row.
 */
val longDateFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("MMMM d, yyyy, HH:mm", Locale.US).withZone(zone)

/**
 * Abbreviated month, day and 24-hour time without a year; used for the Assigned/Unassigned
 * subtitles of unit rows.
 */
val shortDateFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.US).withZone(zone)

/**
 * The short form plus seconds; renderTranscriptEntry uses it for a recording's recorded-at time in
 * the meta line.
 */
val dateWithSecondsFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("MMM d, HH:mm:ss", Locale.US).withZone(zone)

/**
 * Clock time alone, 24-hour, in the fixed zone.
 */
val timeFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm", Locale.US).withZone(zone)

/**
 * Draws one equal-width box per IncidentSection entry in the enum's declaration order. A section
 * absent from the map counts as disabled, because only an explicit true enables it.
 */
@Composable
fun renderSectionToggles(sections: Map<IncidentSection, Boolean>, onSelect: (IncidentSection) -> Unit) {
    val colors = appColors()
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(colors.surface, RectangleShape)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Iterating the enum rather than the map keeps the row's layout fixed even when the
            // caller leaves sections out of the map.
            IncidentSection.entries.forEach { section ->
                val enabled = sections[section] == true
                // A disabled box ignores taps, so onSelect only ever receives sections mapped to
                // true; its label stays visible at 35% alpha rather than being hidden.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 32.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .border(1.dp, colors.border, RoundedCornerShape(6.dp))
                        .clickable(enabled = enabled, role = Role.Button) { onSelect(section) },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = section.label,
                        color = if (enabled) colors.textPrimary else colors.textPrimary.copy(alpha = 0.35f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                    )
                }
            }
        }
        SectionDivider()
    }
}

/**
 * Renders one unit row. An assigned unit is timestamped from firstSeenAt and looked up live; an
 * unassigned one uses lastChangeAt and is never looked up, so it can't be tapped. With a
 * statusLookup, the subtitle sits under the name and the unit's status goes on the right; without
 * one, the subtitle itself goes on the right.
 */
@Composable
fun renderAssignment(
    assignment: AssignmentRecord,
    unitLookup: UnitLiveLookup?,
    statusLookup: ((String) -> UnitStatus?)?,
) {
    val colors = appColors()
    val timestamp = TimestampParser.parseInstant(if (assignment.isAssigned) assignment.firstSeenAt else assignment.lastChangeAt)
    val unit = if (assignment.isAssigned) unitLookup?.find(assignment.name) else null
    // Null when the timestamp can't be parsed, and then no subtitle appears in either position.
    val subtitle = timestamp?.let { (if (assignment.isAssigned) "Assigned" else "Unassigned") + " " + shortDateFormat.format(it) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only a unit the lookup actually found becomes a link, highlighted and
                // underlined; tapping hands it back to the same lookup's open.
                Text(
                    text = assignment.name,
                    modifier = if (unit != null) Modifier.clickable { unitLookup?.open(unit) } else Modifier,
                    color = when {
                        unit != null -> colors.highlight
                        assignment.isAssigned -> colors.textPrimary
                        else -> colors.textSecondary
                    },
                    fontSize = 15.sp,
                    fontWeight = if (assignment.isAssigned) FontWeight.SemiBold else FontWeight.Normal,
                    textDecoration = if (unit != null) TextDecoration.Underline else null,
                )
                // responded is nullable, and only an explicit true shows the badge; null and false
                // both hide it.
                if (assignment.responded == true) {
                    Text(
                        text = "Responding",
                        modifier = Modifier
                            .border(1.dp, colors.highlight, RoundedCornerShape(4.dp))
                            .padding(horizontal = 5.dp, vertical = 1.dp),
                        color = colors.highlight,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // The found unit's icon and text form a second line under the name.
            if (unit != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = unit.icon,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = colors.textSecondary,
                    )
                    Text(text = unit.text, color = colors.textSecondary, fontSize = 13.sp)
                }
            }
            // In status mode the subtitle moves into the left column so the right side is free for
            // the status.
            if (statusLookup != null && subtitle != null) {
                Text(text = subtitle, color = colors.textSecondary, fontSize = 13.sp)
            }
        }
        // Only assigned units get a status; an unassigned row leaves the right side empty in this
        // mode.
        if (statusLookup != null) {
            if (assignment.isAssigned) {
                // A value is shown large and bold and dimmed when approximate, and its semantics
                // read the bare text without the tilde. A note is shown small and muted.
                when (val status = statusLookup(assignment.name)) {
                    is UnitStatusValue -> Text(
                        // "~" marks an approximate value
                        text = (if (status.approximate) "~" else "") + status.text,
                        modifier = Modifier.semantics { contentDescription = status.text },
                        color = if (status.approximate) colors.mutedText else colors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    is UnitStatusNote -> Text(text = status.text, color = colors.textSecondary, fontSize = 13.sp)
                    // A unit the status lookup doesn't know shows nothing on the right.
                    null -> {}
                }
            }
        } else if (subtitle != null) {
            // Without a status lookup the subtitle takes the right side instead.
            Text(text = subtitle, color = colors.textSecondary, fontSize = 13.sp)
        }
    }
}

/**
 * Builds the dialog's entries from the keys of aiReplaced: the name first, then one combined
 * coordinates entry, then every other key in the key set's iteration order. A null or empty
 * aiReplaced yields an empty dialog body.
 */
@Composable
fun renderAiCorrections(incident: IncidentRecord, onDismiss: () -> Unit) {
    val colors = appColors()
    val fields = incident.aiReplaced?.keys ?: emptySet()
    val items = buildList {
        if ("name" in fields) {
            add(
                AiCorrection(
                    AppIcons.Title,
                    "Incident name",
                    "The original CAD entry had a typo or formatting issue, so the AI applied a correction without changing the meaning.",
                    incident.originalValue("name"),
                    incident.name ?: "?",
                )
            )
        }
        // Latitude and longitude are merged into a single entry when either of them was replaced.
        if ("latitude" in fields || "longitude" in fields) {
            val originalLatitude = incident.originalValue("latitude")
            val originalLongitude = incident.originalValue("longitude")
            // The struck-through original is left out only when neither original is recorded. If
            // just one is, the other half falls back to the current value: an original latitude
            // "38.1" with current longitude -121.5 shows "38.1, -121.500000".
            val original = if (originalLatitude == null && originalLongitude == null) {
                null
            } else {
                (originalLatitude ?: formatCoordinate(incident.latitude)) + ", " +
                    (originalLongitude ?: formatCoordinate(incident.longitude))
            }
            add(
                AiCorrection(
                    AppIcons.MyLocation,
                    "Coordinates",
                    "The original entry had no coordinates, so the AI estimated them from the entry's text location.",
                    original,
                    formatCoordinate(incident.latitude) + ", " + formatCoordinate(incident.longitude),
                )
            )
        }
        // Every remaining replaced key gets a generic entry titled with its raw key name.
        fields.filter { it !in setOf("name", "latitude", "longitude") }.forEach { field ->
            add(
                AiCorrection(
                    AppIcons.AutoFix,
                    field,
                    "This field was inferred or corrected by AI.",
                    incident.originalValue(field),
                    "?",
                )
            )
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(text = "Close") } },
        title = { Text(text = "AI Corrections") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Each entry stacks title, explanation, the original struck through when one
                // exists, and then the corrected value.
                items.forEach { item ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Icon(imageVector = item.icon, contentDescription = null, tint = colors.textSecondary)
                        Column {
                            Text(text = item.title, color = colors.textPrimary, fontWeight = FontWeight.SemiBold)
                            Text(text = item.description, color = colors.textSecondary, fontSize = 13.sp)
                            item.original?.let {
                                Text(
                                    text = it,
                                    color = colors.textSecondary,
                                    fontSize = 13.sp,
                                    textDecoration = TextDecoration.LineThrough,
                                )
                            }
                            Text(text = item.corrected, color = colors.textPrimary, fontSize = 13.sp)
                        }
                    }
                }
            }
        },
        containerColor = colors.surface,
    )
}

/**
 * Six decimals with a decimal point whatever the device's locale, and null becomes "?".
 */
fun formatCoordinate(value: Double?): String = value?.let { "%.6f".format(Locale.US, it) } ?: "?"

/**
 * Lays out one filter chip per tag and wraps onto new lines as needed. A chip is selected only
 * when its text equals selected exactly, so a value matching no tag leaves every chip unselected.
 * Tapping always calls onTag with the chip's tag, even when it is already selected.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun renderTagList(tags: ArrayList<String>, selected: String, onTag: (String) -> Unit) {
    val mirrored = AppUtils.isRightAligned()
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, if (mirrored) Alignment.End else Alignment.Start),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        tags.forEach { tag ->
            FilterChip(
                selected = tag == selected,
                onClick = { onTag(tag) },
                label = { Text(text = tag) },
            )
        }
    }
}

/**
 * Shows the point in three notations. Tapping a row copies that row's exact string to the
 * clipboard and briefly highlights it; copied holds the label of the last row copied.
 */
@Composable
fun renderCoordinateFormats(latitude: Double, longitude: Double, onDone: () -> Unit) {
    val clipboard = LocalClipboardManager.current
    val copied = remember { mutableStateOf<String?>(null) }
    // Keyed on the copied label, so each new label restarts the effect, which clears the highlight
    // after 1.5 s. Resetting to null re-runs the effect, which then does nothing.
    LaunchedEffect(copied.value) {
        if (copied.value != null) {
            delay(1_500)
            copied.value = null
        }
    }
    // DD uses six decimals with a forced decimal point; DMS and DMM come from the helpers below
    // and use hemisphere letters instead of signs.
    val options = listOf(
        "DD" to "%.6f, %.6f".format(Locale.US, latitude, longitude),
        "DMS" to (formatDms(latitude, true) + ", " + formatDms(longitude, false)),
        "DMM" to (formatDmm(latitude, true) + ", " + formatDmm(longitude, false)),
    )

    renderActionCard(
        title = "Coordinates",
        onDismiss = onDone,
        content = {
            val colors = appColors()
            Column {
                options.forEach { (label, value) ->
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            clipboard.setText(AnnotatedString(value))
                            copied.value = label
                        }
                        .padding(vertical = 8.dp)
                    ) {
                        Text(text = label, color = colors.textSecondary, fontSize = 13.sp)
                        Text(
                            text = value,
                            color = if (copied.value == label) colors.highlight else colors.textPrimary,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Splits a signed decimal degree into degrees, minutes and seconds, with a letter chosen by axis
 * and sign; zero counts as N or E. Example: 37.7749 gives 37 degrees, then 0.7749 × 60 = 46.494,
 * so 46 minutes, then 0.494 × 60 = 29.64 seconds, which prints as 37°46'29.64"N.
 */
fun formatDms(value: Double, isLatitude: Boolean): String {
    val direction = when {
        isLatitude && value >= 0 -> "N"
        isLatitude -> "S"
        value >= 0 -> "E"
        else -> "W"
    }
    // The sign lives in the letter. Working on the absolute value keeps floor from moving negative
    // inputs away from zero, since floor(-122.4) would be -123.
    val absValue = kotlin.math.abs(value)
    val degrees = floor(absValue).toInt()
    val minutesFull = (absValue - degrees) * 60.0
    val minutes = floor(minutesFull).toInt()
    val seconds = (minutesFull - minutes) * 60.0
    // %02d and %05.2f zero-pad, so 5 minutes and 3.2 seconds print as 05'03.20".
    return String.format(Locale.US, "%d°%02d'%05.2f\"%s", degrees, minutes, seconds, direction)
}

/**
 * Same hemisphere rule, but the fraction becomes decimal minutes with three decimals. Example:
 * -122.4194 gives W and 122 degrees, then 0.4194 × 60 = 25.164, which prints as 122°25.164'W.
 */
fun formatDmm(value: Double, isLatitude: Boolean): String {
    val direction = when {
        isLatitude && value >= 0 -> "N"
        isLatitude -> "S"
        value >= 0 -> "E"
        else -> "W"
    }
    val absValue = kotlin.math.abs(value)
    val degrees = floor(absValue).toInt()
    val minutes = (absValue - degrees) * 60.0
    return String.format(Locale.US, "%d°%06.3f'%s", degrees, minutes, direction)
}

/**
 * A full-width tappable row with a leading icon, a label and an optional trailing icon. monospace
 * also drops the font to 13 sp, which suits the coordinate label in renderDetailsSection.
 */
@Composable
fun renderMapLink(
    icon: ImageVector,
    label: String,
    trailingIcon: ImageVector?,
    monospace: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = appColors()
    val mirrored = AppUtils.isRightAligned()
    val clickModifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(vertical = 11.dp)

    Row(
        modifier = clickModifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icons are built as lambdas so their order can be swapped below without duplicating
        // them; trailing draws nothing when trailingIcon is null.
        val leading: @Composable () -> Unit = {
            Icon(imageVector = icon, contentDescription = null, tint = colors.textSecondary)
        }
        val trailing: @Composable () -> Unit = {
            trailingIcon?.let { Icon(imageVector = it, contentDescription = null, tint = colors.textSecondary) }
        }
        // Mirrored layout swaps the icon sides
        if (mirrored) trailing() else leading()
        // Weight 1f lets the label take all remaining width, which pushes the second icon to the
        // far edge.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            fontSize = if (monospace) 13.sp else 14.sp,
            fontFamily = if (monospace) FontFamily.Monospace else null,
            textAlign = if (mirrored) TextAlign.End else TextAlign.Start,
        )
        if (mirrored) leading() else trailing()
    }
}

/**
 * Lists map actions for an incident with coordinates: open in a maps app, the coordinate string,
 * and chips for nearby RAWS and ADS-B. Tapping either of the first two sets openSheet, which
 * renders the matching dialog inline. Without coordinates only a placeholder message is shown.
 */
@Composable
fun renderDetailsSection(incident: IncidentRecord, onAdsbClick: () -> Unit) {
    val colors = appColors()
    val context = LocalContext.current
    val mirrored = AppUtils.isRightAligned()
    // Names the open dialog, "maps" or "coords", or null for none; since it is a single value, at
    // most one dialog is open at a time.
    val openSheet = remember { mutableStateOf<String?>(null) }

    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        SectionHeader("Details")
        // Copied into locals so the null checks below smart-cast them to Double for the lambdas
        // and calls that need non-null values.
        val latitude = incident.latitude
        val longitude = incident.longitude
        // Both hasCoordinates() and non-null values are required; otherwise the placeholder
        // replaces the whole block, chips included.
        if (incident.hasCoordinates() && latitude != null && longitude != null) {
            renderMapLink(
                icon = AppIcons.Map,
                label = "Open in Maps App",
                trailingIcon = AppIcons.External,
                onClick = { openSheet.value = "maps" },
            )
            SectionDivider()
            renderMapLink(
                icon = AppIcons.Pin,
                label = "%.6f, %.6f".format(Locale.US, latitude, longitude),
                trailingIcon = null,
                monospace = true,
                onClick = { openSheet.value = "coords" },
            )
            // The note is indented 28 dp from the icon side so it lines up under the label text,
            // and it swaps sides when mirrored.
            if (incident.hasAiLocationFields()) {
                Text(
                    text = "Estimated by AI, not supplied by Dispatch",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = if (mirrored) 0.dp else 28.dp,
                            end = if (mirrored) 28.dp else 0.dp,
                            bottom = 6.dp,
                        ),
                    color = AiColor,
                    fontSize = 13.sp,
                    textAlign = if (mirrored) TextAlign.End else TextAlign.Start,
                )
            }
            SectionDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, if (mirrored) Alignment.End else Alignment.Start),
                verticalAlignment = Alignment.Top,
            ) {
                // Hands the context and the point to openNearbyRaws.
                ActionChip(
                    "Nearby RAWS",
                    onClick = { openNearbyRaws(context, latitude, longitude) },
                    icon = AppIcons.External,
                )
                ActionChip("ADS-B", onClick = onAdsbClick, icon = AppIcons.Flight)
            }
            // Each dialog's onDone resets the state to null, which removes the dialog on the next
            // recomposition.
            when (openSheet.value) {
                "maps" -> renderMapAppsMenu(
                    name = incident.displayName(),
                    latitude = latitude,
                    longitude = longitude,
                    onDone = { openSheet.value = null },
                )
                "coords" -> renderCoordinateFormats(latitude, longitude) { openSheet.value = null }
                else -> {}
            }
        } else {
            Text(
                text = "No coordinates for this incident, so the map can't show it",
                modifier = Modifier.padding(vertical = 8.dp),
                color = colors.textSecondary,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Builds one URI per target: a geo: URI for an app on the device, labelled with the incident name,
 * and three web map links. Latitude and longitude are interpolated through Double.toString, which
 * always uses a decimal point whatever the locale.
 */
@Composable
fun renderMapAppsMenu(name: String, latitude: Double, longitude: Double, onDone: () -> Unit) {
    val context = LocalContext.current
    // The name is URI-encoded so spaces or parentheses can't break the geo query's label. Note
    // that the last link orders longitude before latitude.
    val options = listOf(
        "Maps App on This Phone" to "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})",
        "Google Maps" to "https://www.google.com/maps/search/?api=1&query=$latitude,$longitude",
        "CalTopo" to "https://caltopo.com/map.html#ll=$latitude,$longitude&z=14",
        "Gaia GPS" to "https://www.gaiagps.com/map/?loc=14/$longitude/$latitude",
    )

    renderActionCard(
        title = "Open in Maps App",
        onDismiss = onDone,
        content = {
            Column {
                options.forEach { (label, url) ->
                    Text(
                        text = label,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The menu closes after every tap, whether or not the launch
                                // succeeded, because openUrl swallows failures.
                                openUrl(context, url)
                                onDone()
                            }
                            .padding(vertical = 8.dp),
                    )
                }
            }
        },
    )
}

/**
 * Fires ACTION_VIEW for the parsed URI. runCatching swallows any exception, for example
 * ActivityNotFoundException when no app handles the scheme, so a failed open does nothing visible.
 */
fun openUrl(context: Context, url: String) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/**
 * Shared dialog shell: both the Close button and a tap outside call onDismiss, and the caller's
 * content fills the text slot.
 */
@Composable
fun renderActionCard(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    val colors = appColors()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(text = "Close") } },
        title = { Text(text = title) },
        text = { content() },
        containerColor = colors.surface,
    )
}

/**
 * A Recordings header above a single line of caller-supplied status text.
 */
@Composable
fun renderRecordings(message: String) {
    val colors = appColors()
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        SectionHeader("Recordings")
        Text(
            text = message,
            modifier = Modifier.padding(vertical = 6.dp),
            color = colors.textSecondary,
            fontSize = 14.sp,
        )
    }
}

/**
 * One recording row: a play/stop button, then channel, meta line and optional slots, then the
 * transcript, then an open-audio button. The transcript collapses to 40 words with a Show Full
 * link, and consecutive sentences alternate between plain and italic text.
 */
@Composable
fun renderTranscriptEntry(
    r: Recording,
    isPlaying: Boolean,
    onToggle: () -> Unit,
    subtitle: String? = null,
    titleTrailing: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
) {
    val colors = appColors()
    val context = LocalContext.current
    // Keyed on r.id, so the expanded state resets when this slot starts showing a different
    // recording.
    val expanded = remember(r.id) { mutableStateOf(false) }
    val mirrored = AppUtils.isRightAligned()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isPlaying) colors.accent.copy(alpha = 0.08f) else Color.Transparent, RectangleShape)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        val playButton: @Composable () -> Unit = {
            IconButton(onClick = onToggle) {
                Icon(
                    imageVector = if (isPlaying) Icons.Filled.Close else Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = colors.accent,
                )
            }
        }
        val openButton: @Composable () -> Unit = {
            IconButton(onClick = { openUrl(context, r.audioUrl) }) {
                Icon(imageVector = Icons.Filled.Share, contentDescription = null, tint = colors.textSecondary)
            }
        }
        // Mirroring swaps the play and open buttons between the two sides.
        if (mirrored) openButton() else playButton()

        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = if (r.channel.isBlank()) "Unknown channel" else r.channel,
                    color = colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                titleTrailing?.invoke()
            }
            // An explicit subtitle replaces the computed meta. Otherwise the recorded time and
            // duration are each dropped when null and joined with a middle dot; when both are
            // missing, the line is empty.
            val meta = subtitle ?: listOfNotNull(
                r.parseRecordedAt()?.let { dateWithSecondsFormat.format(it) },
                r.durationLabel(),
            ).joinToString(" \u00b7 ")
            Text(text = meta, color = colors.textSecondary, fontSize = 13.sp)
            footer?.invoke()

            // A transcript that is null or whitespace-only is treated as absent, and no transcript
            // block is drawn.
            val transcript = r.transcript?.trim()?.takeIf { it.isNotEmpty() }
            if (transcript != null) {
                val showFull = expanded.value
                // Splits into sentences and then words using the TranscriptSplitter patterns,
                // dropping empty words and sentences left with no words.
                val sentences = TranscriptSplitter.sentences.split(transcript.trim())
                    .map { sentence -> TranscriptSplitter.words.split(sentence).filter { it.isNotEmpty() } }
                    .filter { it.isNotEmpty() }
                // Counts words across all sentences; exactly 40 words is not truncated, 41 is.
                val truncated = sentences.sumOf { it.size } > 40
                // Collapsed transcripts keep only the first 40 words
                var remaining = if (!truncated || showFull) Int.MAX_VALUE else 40
                val parts = ArrayList<String>()
                // Example: sentences of 30 and 20 words. The first is taken whole, leaving 10; the
                // second gives up 10 words, leaving 0, so its trailing punctuation and spaces are
                // trimmed and "..." is appended. The loop then stops. If the cutoff falls exactly
                // at a sentence end, that sentence gets the "..." and the rest are dropped.
                for (words in sentences) {
                    if (remaining <= 0) break
                    val taken = words.take(remaining)
                    remaining -= taken.size
                    var part = taken.joinToString(" ")
                    if (remaining == 0 && truncated && !showFull) {
                        part = part.trimEnd('.', ',', ';', ':', '!', '?', '-', '\u2014', '\u2013', ' ') + "..."
                    }
                    parts.add(part)
                }
                val preview = TranscriptPreview(parts, truncated)
                // Every second sentence is set in italics
                val annotated = buildAnnotatedString {
                    parts.forEachIndexed { index, part ->
                        if (index > 0) append(" ")
                        if (index % 2 == 1) {
                            withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(part) }
                        } else {
                            append(part)
                        }
                    }
                }
                Text(
                    text = annotated,
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .semantics { contentDescription = preview.parts.joinToString(" ") },
                    color = colors.textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
                // The link appears only for transcripts over 40 words; flipping expanded
                // recomposes this entry with all the words or with the first 40 again.
                if (preview.truncated) {
                    TextLink(
                        if (expanded.value) "Hide Full" else "Show Full",
                        { expanded.value = !expanded.value },
                    )
                }
            }
        }

        if (mirrored) playButton() else openButton()
    }
}

/**
 * Top-level incident screen: an optional back link, then a lazy list whose items come from
 * incidentScreenItems, then the AI-corrections and "Still there?" dialogs. It drives the caller's
 * refresh through onLoadRecordings and onTick, and reports every touch through onInteract.
 */
@Composable
fun renderIncidentScreen(
    incident: IncidentRecord,
    onBack: () -> Unit,
    recordings: IncidentRecordingsState,
    onLoadRecordings: (IncidentRecord) -> Unit,
    onToggleRecording: (String) -> Unit,
    onInteract: () -> Unit,
    onTick: () -> Unit,
    onStillThere: (Boolean) -> Unit,
    cameras: List<Camera>,
    onCameraClick: (Camera) -> Unit,
    unitLookup: UnitLiveLookup?,
    onAdsbClick: () -> Unit,
    channels: List<AudioStream>,
    onSetChannelFilter: (String?) -> Unit,
    showBack: Boolean,
) {
    val colors = appColors()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val showAiCorrections = remember { mutableStateOf(false) }

    // Keyed on uuid: a new incident cancels the old loop, requests its recordings once, and then
    // calls onTick about every second for as long as the screen stays composed.
    LaunchedEffect(incident.uuid) {
        onLoadRecordings(incident)
        while (true) {
            delay(1_000)
            onTick()
        }
    }

    // Cameras are offered only when there are some and the incident has coordinates to place them.
    val showCameras = cameras.isNotEmpty() && incident.hasCoordinates()
    // DETAILS is always on; each other section is on only when it has content. The same map feeds
    // the item keys and incidentScreenItems.
    val sections = mapOf(
        IncidentSection.DETAILS to true,
        IncidentSection.COMM to (incident.commLines ?: emptyList()).any { !it.isBlank() },
        IncidentSection.RESOURCES to hasResources(incident),
        IncidentSection.RECORDINGS to hasRecordings(incident, recordings),
    )
    // Keys follow a fixed order: the four fixed items, then cameras, then each enabled section in
    // the same order as the section map.
    val itemKeys = buildList {
        addAll(listOf("title", "fields", "jump", "s-details"))
        if (showCameras) add("cameras")
        if (sections[IncidentSection.COMM] == true) add("s-comm")
        if (sections[IncidentSection.RESOURCES] == true) add("s-resources")
        if (sections[IncidentSection.RECORDINGS] == true) add("s-recordings")
    }

    // On the Initial pass this handler sees each pointer event before the children and doesn't
    // consume it. Every down, move or up anywhere on the screen therefore calls onInteract, while
    // scrolling and taps still reach the list.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent(PointerEventPass.Initial)
                        onInteract()
                    }
                }
            },
    ) {
        if (showBack) {
            BackLink("Back to Incidents", onBack)
        }
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            incidentScreenItems(
                showCameras = showCameras,
                incident = incident,
                unitLookup = unitLookup,
                recordings = recordings,
                channels = channels,
                onSetChannelFilter = onSetChannelFilter,
                onToggleRecording = onToggleRecording,
                onShowAiCorrections = { showAiCorrections.value = true },
                sections = sections,
                itemKeys = itemKeys,
                scope = scope,
                listState = listState,
                onAdsbClick = onAdsbClick,
                cameras = cameras,
                onCameraClick = onCameraClick,
                colors = colors,
            )
        }
    }

    if (showAiCorrections.value) {
        renderAiCorrections(incident) { showAiCorrections.value = false }
    }

    // onDismissRequest does nothing, so back presses and outside taps can't close the dialog. It
    // stays up while recordings.stillThere is true, and only Yes or No resolve it through
    // onStillThere.
    if (recordings.stillThere) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onClick = { onStillThere(true) }) { Text(text = "Yes") } },
            dismissButton = { TextButton(onClick = { onStillThere(false) }) { Text(text = "No") } },
            title = { Text(text = "Still there?") },
            text = { Text(text = "Keep refreshing this incident?") },
            containerColor = colors.surface,
        )
    }
}

/**
 * Title block: a status dot coloured by category key, the display name, a count badge, and an "AI
 * corrected" pill when aiReplaced has entries. Tapping the pill raises the corrections dialog
 * through onShowAiCorrections.
 */
@Composable
fun renderIncidentSummary(incident: IncidentRecord, onShowAiCorrections: () -> Unit) {
    val colors = appColors()
    val summaryModifier = Modifier
        .padding(start = 16.dp, top = 12.dp, end = 16.dp)

    Column(modifier = summaryModifier
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Status dot, ringed when the location came from AI
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .then(
                        if (incident.hasAiLocationFields()) Modifier.border(2.dp, AiColor, CircleShape) else Modifier
                    )
                    .padding(1.dp)
                    .clip(CircleShape)
                    .background(statusColor(incident.category.key, false), RectangleShape),
            )
            Text(
                text = incident.displayName(),
                modifier = Modifier.weight(1f),
                color = colors.textPrimary,
                fontSize = 21.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 28.sp,
            )
            // The badge appears only for a positive count.
            if (incident.badgeCount() > 0) {
                CountBadge(incident.badgeCount())
            }
        }
        if (!incident.aiReplaced.isNullOrEmpty()) {
            TagPill(
                modifier = Modifier.padding(top = 10.dp),
                color = AiChipColor,
                borderColor = AiChipColor,
                onClick = onShowAiCorrections,
            ) {
                Text(text = "AI corrected", color = colors.textPrimary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * True when any resource objects exist; otherwise true only if some resource name is non-blank.
 * Null lists count as empty.
 */
fun hasResources(incident: IncidentRecord): Boolean {
    if (incident.resources.orEmpty().isNotEmpty()) return true
    return incident.resourceNames.orEmpty().any { it.isNotBlank() }
}

/**
 * The uuid match keeps a recordings list still held from a previous incident from counting for
 * this one.
 */
fun hasRecordings(incident: IncidentRecord, recordings: IncidentRecordingsState): Boolean =
    incident.tags.orEmpty().any { it.isNotBlank() } || (recordings.uuid == incident.uuid && recordings.list.isNotEmpty())

/**
 * Shows the incident's fields as a table, then a Fire Status table, then the web comment. A
 * redacted incident drops the fire number, IC, acres, fuels and fire status, and its comment gets
 * a different header and a monospace font.
 */
@Composable
fun renderHeaderDetails(incident: IncidentRecord) {
    val colors = appColors()
    val suppressForRedacted = incident.isRedacted
    // Rows keep this fixed order, and addDetailRow skips any blank value, so the table only ever
    // holds filled fields.
    val popovers = buildList<Pair<String, @Composable () -> Unit>> {
        addDetailRow(this, "Type", incident.type)
        addDetailRow(this, "Incident #", incident.incNum)
        if (!suppressForRedacted) {
            addDetailRow(this, "Fire #", incident.fireNum)
            addDetailRow(this, "IC", incident.ic)
            incident.formatAcres()?.let { addDetailRow(this, "Acres", it) }
            addDetailRow(this, "Fuels", incident.fuels)
        }
        addDetailRow(this, "Location", incident.location)
        // A date that fails to parse leaves out the Date row entirely.
        TimestampParser.parseInstant(incident.date)?.let { addDetailRow(this, "Date", longDateFormat.format(it)) }
    }

    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // With no rows at all, the table is skipped rather than drawn empty.
        if (popovers.isNotEmpty()) {
            FieldTable(popovers)
        }

        val fireStatus = incident.fireStatus
        if (!suppressForRedacted && fireStatus != null) {
            // The header is shown only when at least one of the three values is non-blank, and
            // each row is added only for a non-blank value.
            val statusParts = listOfNotNull(fireStatus.contain, fireStatus.control, fireStatus.out)
            if (statusParts.any { !it.isBlank() }) {
                SectionHeader("Fire Status")
                val statusRows = buildList<Pair<String, @Composable () -> Unit>> {
                    fireStatus.contain?.takeIf { it.isNotBlank() }?.let { contain ->
                        add(Pair<String, @Composable () -> Unit>("Contained") { Text(text = contain) })
                    }
                    fireStatus.control?.takeIf { it.isNotBlank() }?.let { control ->
                        add(Pair<String, @Composable () -> Unit>("Controlled") { Text(text = control) })
                    }
                    fireStatus.out?.takeIf { it.isNotBlank() }?.let { out ->
                        add(Pair<String, @Composable () -> Unit>("Out") { Text(text = out) })
                    }
                }
                FieldTable(statusRows)
            }
        }

        // Only a non-blank comment renders; a redacted incident labels it "Timeline / Comments"
        // and sets it in monospace.
        incident.webComment?.takeIf { it.isNotBlank() }?.let {
            SectionHeader(if (incident.isRedacted) "Timeline / Comments" else "Comments")
            Text(
                text = it,
                modifier = Modifier.padding(vertical = 6.dp),
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontFamily = if (suppressForRedacted) FontFamily.Monospace else null,
                lineHeight = 22.sp,
            )
        }
    }
}

/**
 * Appends a label/value row only when the value is non-null and not just whitespace; past the
 * guard, the value is smart-cast to non-null inside the lambda.
 */
fun addDetailRow(rows: MutableList<Pair<String, @Composable () -> Unit>>, label: String, value: String?) {
    if (value.isNullOrBlank()) return
    rows.add(Pair<String, @Composable () -> Unit>(label) { Text(text = value) })
}

/**
 * A plainer unit row without live lookup or status: the name, a Responding badge when responded is
 * true, and the timestamp always on the right. It picks firstSeenAt or lastChangeAt by assignment
 * state, as renderAssignment does.
 */
@Composable
fun renderAssignedStatus(assignment: AssignmentRecord) {
    val colors = appColors()
    val timestamp = TimestampParser.parseInstant(if (assignment.isAssigned) assignment.firstSeenAt else assignment.lastChangeAt)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = assignment.name,
                color = if (assignment.isAssigned) colors.textPrimary else colors.textSecondary,
                fontSize = 15.sp,
                fontWeight = if (assignment.isAssigned) FontWeight.SemiBold else FontWeight.Normal,
            )
            if (assignment.responded == true) {
                Text(
                    text = "Responding",
                    modifier = Modifier
                        .border(1.dp, colors.highlight, RoundedCornerShape(4.dp))
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                    color = colors.highlight,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // A timestamp that can't be parsed leaves the right side empty.
        if (timestamp != null) {
            val label = (if (assignment.isAssigned) "Assigned" else "Unassigned") + " " + shortDateFormat.format(timestamp)
            Text(text = label, color = colors.textSecondary, fontSize = 13.sp)
        }
    }
}
