// Joins the minified names of package h0 (androidx.compose.ui.geometry) to the real library.
package h0

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

typealias d_2 = Rect

object f_2 {
    /** Size.copy(width = width) */
    @JvmStatic fun a(size: Size, width: Float): Size = size.copy(width = width)
}
