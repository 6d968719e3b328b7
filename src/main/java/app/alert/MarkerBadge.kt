package app.alert

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * The postmile paddle of the Mile Marker of the Day (MapLambdas 1 draws it on its 18 by 54 unit
 * canvas, so 36 by 108), for MileMarkerContent's lowered caller.
 */
object MarkerBadge {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun draw(changed: Int, composer: Composer) {
        val content: @Composable () -> Unit = {
            Canvas(Modifier.size(36.dp, 108.dp), MapLambdas(1) as DrawScope.() -> Unit)
        }
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
