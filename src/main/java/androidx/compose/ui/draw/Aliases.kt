// Joins the minified class a_2 of this package to the real Modifier.paint.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

object a_2 {
    /** Modifier.paint(painter, sizeToIntrinsics, contentScale, alpha, colorFilter) with its default mask */
    @JvmStatic fun d(modifier: Modifier, painter: Painter, contentScale: ContentScale, alpha: Float, colorFilter: ColorFilter?, mask: Int): Modifier =
        modifier.paint(
            painter,
            sizeToIntrinsics = true,
            contentScale = contentScale,
            alpha = if (mask and 16 != 0) DefaultAlpha else alpha,
            colorFilter = colorFilter,
        )
}
