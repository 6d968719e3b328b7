/*
 * Lists a camera site's cameras as tappable rows, each passing its camera to the caller's
 * callback. LandingStatusLine reads the clock once per composition, in whole minutes, and sets
 * compact, so its rows show only names and frame ages. With compact off, renderSitesList also
 * shows each camera's distance and direction from the given point.
 */
package app.map

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tabler.HomeIcons
import app.model.Camera
import app.theme.currentThemeColors

/** A camera site in the map's sheet: its name, then one row per camera, each opening the viewer. */
@Composable
fun LandingStatusLine(site: CameraSite, onCamera: (Camera) -> Unit) {
    val colors = currentThemeColors()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(site.name, color = colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        // The clock is read only when this recomposes, so the ages do not tick on their own. The
        // site's own coordinates are passed, but compact hides the distance they would feed.
        GeoUtils.renderSitesList(
            sites = site.cameras,
            lat = site.lat,
            lon = site.lon,
            timestamp = System.currentTimeMillis() / 60000,
            onCamera = onCamera,
            compact = true,
        )
    }
}

/**
 * One row per camera: its name, the age of its last frame at [timestamp] (whole minutes), and,
 * unless [compact], its distance and direction from [lat], [lon].
 */
@Composable
internal fun GeoUtils.renderSitesList(
    sites: List<Camera>,
    lat: Double,
    lon: Double,
    timestamp: Long,
    onCamera: (Camera) -> Unit,
    compact: Boolean,
) {
    val colors = currentThemeColors()
    // The whole row is one button, and a tap anywhere on it sends that camera to onCamera. An
    // empty list draws no rows.
    sites.forEach { camera ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button) { onCamera(camera) }
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(HomeIcons.cameraIcon, null, modifier = Modifier.size(18.dp), tint = colors.accent)
            // Weight 1 gives the name column the width the icon and distance leave, which pushes
            // the distance to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(camera.displayName, color = colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                // Multiplying timestamp by 60 turns minutes back into seconds, so lastFrameTs is
                // read as epoch seconds. At 125000 ms the timestamp is 2, which is 120 s, and a
                // frame at 100 s reads as 20 s old. A frame at 130 s, newer than that minute, is
                // held at 0. A camera with no frame time gets no age line.
                camera.lastFrameTs?.let { ts ->
                    Text("Updated " + timeAgo(maxOf(0L, timestamp * 60 - ts)), color = colors.textSecondary, fontSize = 12.sp)
                }
            }
            // Shows the distance from lat, lon to the camera, then the abbreviation of the
            // direction computed from that point.
            if (!compact) {
                Text(
                    formatDistance(lat, lon, camera.lat, camera.lon) + " " + camera.compassDirectionFrom(lat, lon).abbreviation,
                    color = colors.textSecondary,
                    fontSize = 13.sp,
                )
            }
        }
    }
}
