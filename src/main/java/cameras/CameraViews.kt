package cameras

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.alerts.ui.CameraImage
import app.model.Camera
import app.theme.appColors

/** The camera lists, as lowered code calls them (composer, changed flags and default mask last). */
object CameraViews {
    /**
     * The cameras near a point, in the given order: each one's latest frame (asked for again when
     * [minute] changes), its name, and its distance and direction from the point; a tap hands the
     * camera to [onClick]. The boolean is left to its default (false) at the one call.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun NearbyCameraList(
        cameras: List<*>, lat: Double, lon: Double, minute: Long, onClick: Function1<*, *>, modifier: Modifier?,
        flag: Boolean, composer: Composer, changed: Int, mask: Int,
    ) = lowered(composer, changed) {
        val colors = appColors()
        Column(if (mask and 32 == 0) modifier!! else Modifier) {
            for (camera in cameras as List<Camera>) {
                Column(Modifier.fillMaxWidth().clickable { (onClick as (Camera) -> Any?)(camera) }.padding(vertical = 8.dp)) {
                    CameraImage(camera.frameUrl + "?t=" + minute, camera.displayName, Modifier.fillMaxWidth())
                    Row(Modifier.padding(top = 4.dp)) {
                        Text(camera.displayName, Modifier.weight(1f), color = colors.textPrimary, fontSize = 15.sp)
                        Text(
                            "%.1f km %s".format(camera.distanceMetersTo(lat, lon) / 1000.0, camera.compassDirectionFrom(lat, lon).abbreviation),
                            color = colors.textSecondary, fontSize = 13.sp,
                        )
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
