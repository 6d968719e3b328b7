// Joins the minified names of package y0 (androidx.compose.ui.layout) to the real library.
package y0

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.boundsInWindow

typealias J_2 = ContentScale
typealias F_2 = MeasurePolicy

/** ContentScale constants */
object i_2 {
    @JvmField val b: ContentScale = ContentScale.Fit
}

object W_2 {
    /** LayoutCoordinates.boundsInWindow() */
    @JvmStatic fun e(coordinates: LayoutCoordinates): Rect = coordinates.boundsInWindow()
}
