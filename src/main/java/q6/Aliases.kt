// Joins the minified names of package q6 to the real library (an R8-merged Compose modifier).
package q6

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object b_2 {
    /** Modifier.shadow(elevation.dp, shape) */
    @JvmStatic fun q0(modifier: Modifier, elevation: Float, shape: Shape): Modifier = modifier.shadow(elevation.dp, shape)
}
