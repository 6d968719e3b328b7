/*
 * Draws a Compose panel for one map point. It shows the point's coordinates, a button that opens
 * the point in a maps app, and the nearest mile marker, lightning strike, incidents and camera
 * sites. Each of those items hands the tapped item to a callback from the caller. renderMapPanel
 * ranks the inputs by GeoUtils.distance inside remember blocks keyed on the point and each list,
 * so ranking reruns only when those change. The local selectedFormat state picks which dialog
 * follows the column, and each dialog's dismiss lambda sets it back to null. renderLabeledRow
 * draws the clickable card used for the mile marker and the strike.
 */
@file:JvmName("MapPanelKt")

package app.map

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme
import app.incident.ui2.renderCoordinateFormats
import app.incident.ui2.renderMapAppsMenu
import app.map.GeoUtils
import app.icons.tabler.HomeIcons
import app.model.Camera
import app.model.Incident as Incident2
import app.model.Strike
import app.theme.currentThemeColors
import app.util2.AppUtils
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Strike times print as hour:minute in the America/Los_Angeles zone whatever the device zone is.
 * The zone is needed because an Instant carries none, and hour fields can't be formatted without
 * one.
 */
private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.of("America/Los_Angeles"))

/**
 * timestamp goes unchanged to renderSitesList. onCamera gets the tapped camera together with every
 * nearby site listed, not just the one tapped.
 */
@Composable
fun renderMapPanel(
    lat: Double,
    lon: Double,
    mileMarkers: List<MileMarker>,
    strikes: List<Strike>,
    incidents: List<Incident2>,
    sites: List<CameraSite>,
    timestamp: Long,
    onMileMarker: (MileMarker) -> Unit,
    onStrike: (Strike) -> Unit,
    onIncident: (Incident2) -> Unit,
    onCamera: (Camera, List<CameraSite>) -> Unit
) {
    val colors = currentThemeColors()
    // Decides whether the pin icon comes before or after the coordinates and which edge that row
    // lines up against.
    val alignEnd = AppUtils.isRightAligned()
    // Which dialog is open: "coords", "maps" or none
    var selectedFormat by remember { mutableStateOf<String?>(null) }
    val nearestMileMarker = remember(lat, lon, mileMarkers) {
        // An empty list gives null, which hides the mile marker card and, if nothing else is near,
        // the "Closest:" heading.
        mileMarkers.minByOrNull { GeoUtils.distance(lat, lon, it.lat, it.lon) }
    }
    val nearestStrike = remember(lat, lon, strikes) {
        // Strikes missing either coordinate are dropped before ranking. So the !! here and in the
        // strike card can't fail for the chosen strike.
        strikes.filter { it.lat != null && it.lon != null }
            .minByOrNull { GeoUtils.distance(lat, lon, it.lat!!, it.lon!!) }
    }
    val closeIncidents = remember(lat, lon, incidents) {
        // Only incidents passing hasCoordinates are ranked. The latitude!!/longitude!! here and in
        // each incident row rely on that check covering both fields. The result holds at most
        // five, nearest first.
        incidents.filter { it.hasCoordinates() }
            .sortedBy { incident -> GeoUtils.distance(lat, lon, incident.latitude!!, incident.longitude!!) }
            .take(5)
    }
    // Keeps at most eight sites, nearest first, or fewer when the list is shorter. Each site is
    // ranked by its own lat/lon, not by its cameras.
    val closeCameras = remember(lat, lon, sites) {
        sites.sortedBy { site -> GeoUtils.distance(lat, lon, site.lat, site.lon) }
            .take(8)
    }
    // Six decimals with a decimal point, e.g. 37.7749, -122.4194 gives "37.774900, -122.419400".
    val coordinates = "%.6f, %.6f".format(Locale.US, lat, lon)

    // The column's children appear in order, 12 dp apart. Sections with nothing to show are
    // skipped entirely.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = "Map Point",
            color = colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        // Tapping the coordinates opens the coordinate formats dialog. The semantics entry lets
        // accessibility services read the coordinate string as the row's description.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button) { selectedFormat = "coords" }
                .semantics { contentDescription = coordinates },
            horizontalArrangement = Arrangement.spacedBy(10.dp, if (alignEnd) Alignment.End else Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val pinIcon: @Composable () -> Unit = {
                Icon(
                    imageVector = HomeIcons.mapPinIcon,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.textSecondary
                )
            }
            if (!alignEnd) {
                pinIcon()
            }
            Text(
                text = coordinates,
                color = colors.textSecondary,
                fontSize = 14.sp,
                fontFamily = FontFamily.Monospace
            )
            if (alignEnd) {
                pinIcon()
            }
        }
        // The clip comes before background and clickable, so both the fill and the press ripple
        // keep the rounded corners. Tapping opens the maps app menu.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .clickable(role = Role.Button) { selectedFormat = "maps" }
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(HomeIcons.mapIcon, null, modifier = Modifier.size(18.dp), tint = colors.accent)
            Text(
                text = "Open in Maps App",
                color = colors.accent,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            Icon(HomeIcons.externalLinkIcon, null, modifier = Modifier.size(14.dp), tint = colors.accent)
        }

        // The divider and heading appear only when at least one of the four sections below has
        // something to show.
        if (nearestMileMarker != null || nearestStrike != null || closeIncidents.isNotEmpty() || closeCameras.isNotEmpty()) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colors.divider)
            )
            Text(
                text = "Closest:",
                color = colors.textPrimary,
                fontSize = 19.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        if (nearestMileMarker != null || nearestStrike != null) {
            // Holds one or two cards. Each has weight 1f, so two cards split the width evenly.
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                if (nearestMileMarker != null) {
                    val mile = nearestMileMarker.mile
                    val route = nearestMileMarker.route
                    // A whole mile shows without decimals, e.g. 12.0 gives "MM 12 on …". Otherwise
                    // the mile is rounded to tenths first, e.g. 12.34 gives round(123.4) = 123,
                    // so "MM 12.3 on …".
                    val primary = if (mile == Math.rint(mile)) {
                        "MM ${mile.toInt()} on $route"
                    } else {
                        // Rounding here can carry into the whole part, e.g. 12.96 gives
                        // round(129.6) = 130, so whole 13 and tenths "0", giving "MM 13.0".
                        val scaled = (mile * 10).roundToInt()
                        val whole = scaled / 10
                        // This branch runs only for non-whole miles, so the condition is false
                        // here and tenths is always the last digit of scaled.
                        val tenths = if (mile == Math.rint(mile)) "" else (scaled % 10).toString()
                        "MM $whole.$tenths on $route"
                    }
                    renderLabeledRow(
                        label = "Mile Marker",
                        icon = HomeIcons.mileMarkerIcon,
                        iconTint = Color(0xFFA2845E),
                        primary = primary,
                        secondary = "Route $route",
                        tertiary = GeoUtils.formatDistance(lat, lon, nearestMileMarker.lat, nearestMileMarker.lon),
                        modifier = Modifier.weight(1f),
                        onClick = { onMileMarker(nearestMileMarker) }
                    )
                }
                if (nearestStrike != null) {
                    // A strike without ts is treated as epoch second 0. ts is read as seconds,
                    // matching the division of currentTimeMillis by 1000 and ofEpochSecond below.
                    val strikeTime = nearestStrike.ts ?: 0L
                    // The age passed to timeAgo is clamped at zero, so a ts slightly ahead of the
                    // device clock shows as no time elapsed rather than a negative age.
                    renderLabeledRow(
                        label = "Lightning Strike",
                        icon = HomeIcons.boltIcon,
                        iconTint = Color(0xFFFFCC00),
                        primary = timeAgo(maxOf(0L, System.currentTimeMillis() / 1000 - strikeTime)),
                        secondary = timeFormatter.format(Instant.ofEpochSecond(strikeTime)),
                        tertiary = GeoUtils.formatDistance(lat, lon, nearestStrike.lat!!, nearestStrike.lon!!),
                        modifier = Modifier.weight(1f),
                        onClick = { onStrike(nearestStrike) }
                    )
                }
            }
        }

        if (closeIncidents.isNotEmpty()) {
            Text(
                text = "Incidents",
                color = colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Light
            )
            // Each incident row is one button that calls onIncident. The colored dot, name,
            // optional location and distance are laid out left to right.
            closeIncidents.forEach { incident ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(role = Role.Button) { onIncident(incident) }
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(12.dp)
                            .clip(CircleShape)
                            .background(Color(incidentColor(incident)))
                    )
                    Column(modifier = Modifier.weight(1f)) {
                        // The incident number is appended only when present, e.g. incNum 42 gives
                        // "<name> (#42)". When it is null nothing is added.
                        Text(
                            text = incident.displayName + (incident.incNum?.let { " (#$it)" } ?: ""),
                            color = colors.textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // The location line is left out when location is null, so rows without one
                        // are shorter.
                        incident.location?.let {
                            Text(text = it, color = colors.textSecondary, fontSize = 12.sp)
                        }
                    }
                    Text(
                        text = GeoUtils.formatDistance(lat, lon, incident.latitude!!, incident.longitude!!),
                        color = colors.textSecondary,
                        fontSize = 13.sp
                    )
                }
            }
        }

        if (closeCameras.isNotEmpty()) {
            Text(
                text = "Live Cameras",
                color = colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Light
            )
            // Only the first camera of each site is listed, so every site must have at least one
            // camera because first() throws on an empty list. The order stays nearest first.
            GeoUtils.renderSitesList(
                sites = closeCameras.map { it.cameras.first() },
                lat = lat,
                lon = lon,
                timestamp = timestamp,
                onCamera = { camera -> onCamera(camera, closeCameras) },
                compact = false
            )
        }
    }

    // The dialogs sit outside the column, so they don't take part in its spacing. Any other value,
    // including null, shows no dialog.
    when (selectedFormat) {
        "coords" -> renderCoordinateFormats(lat, lon) { selectedFormat = null }
        "maps" -> renderMapAppsMenu("Map Point", lat, lon) { selectedFormat = null }
    }
}

/**
 * A clickable card with a label, an icon beside the primary text, then secondary and tertiary
 * lines. The caller's modifier is where it gets its weight.
 */
@Composable
fun renderLabeledRow(
    label: String,
    icon: ImageVector,
    iconTint: Color,
    primary: String,
    secondary: String,
    tertiary: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val colors = currentThemeColors()
    // The caller's modifier comes before clickable, so a weight set by the caller still applies
    // and the whole card is one tap target.
    Column(
        modifier = modifier.clickable(role = Role.Button, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        Text(
            text = label,
            color = colors.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, with a null contentDescription. Its tint comes from the
            // caller, e.g. yellow for the strike.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = iconTint)
            Text(
                text = primary,
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Text(text = secondary, color = colors.textSecondary, fontSize = 12.sp)
        Text(text = tertiary, color = colors.textSecondary, fontSize = 13.sp)
    }
}
