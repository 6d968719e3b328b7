/*
 * Draws a 30dp circular toggle that follows the expanded flag. While expanded, the ring is
 * colors.highlight at 2dp and holds a small square in colors.surface. While collapsed, the ring is
 * colors.border at 1dp and holds a right-pointing triangle in colors.text. The caller owns the
 * flag and flips it from onClick; this code only reports clicks.
 */
package app.incident.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun ExpandableTranscriptCard(
    expanded: Boolean,
    colors: AppColors,
    onClick: () -> Unit
) {
    val border = if (expanded) colors.highlight else colors.border

    Box(
        modifier = Modifier
            .size(30.dp)
            .clip(CircleShape)
            .border(
                width = if (expanded) 2.dp else 1.dp,
                color = border,
                shape = CircleShape
            )
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { selected = expanded },
        contentAlignment = Alignment.Center
    ) {
        if (expanded) {
            // Square "stop" mark while expanded
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(RoundedCornerShape(1.dp))
                    .background(colors.surface)
            )
        } else {
            // Triangle "play" mark while collapsed
            Canvas(
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(10.dp, 12.dp)
            ) {
                // The triangle runs from the top-left to the middle of the right edge, then to the
                // bottom-left. On the 10x12dp canvas, the tip sits at (10dp, 6dp).
                val path = Path().apply {
                    moveTo(0f, 0f)
                    lineTo(size.width, size.height / 2f)
                    lineTo(0f, size.height)
                    close()
                }
                drawPath(path, colors.text)
            }
        }
    }
}
