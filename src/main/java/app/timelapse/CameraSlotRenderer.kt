/*
 * Draws what a Coil SubcomposeAsyncImage shows in place of its picture. Each renderer holds one
 * kind code, and render picks the drawing from it. Kind 0 draws a small spinner. Any other kind
 * draws a camera-off icon above a "No picture" label. Loading and Error are ready-made instances,
 * with kinds 0 and 1.
 */
package app.timelapse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImageScope

class CameraSlotRenderer(val kind: Int) {
    companion object {
        val Loading = CameraSlotRenderer(0)
        val Error = CameraSlotRenderer(1)
    }

    @Composable
    fun render(scope: SubcomposeAsyncImageScope) {
        // matchParentSize is taken from the image's box scope, so the placeholder fills the image
        // area without growing it, and its content sits in the center.
        Box(with(scope) { Modifier.matchParentSize() }, contentAlignment = Alignment.Center) {
            // Only 0 is checked, so an unknown kind falls to the error layout and never to the
            // spinner.
            when(kind) {
                0 -> CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                else -> Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        Icons.Filled.VideocamOff,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Text(
                        "No picture",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
