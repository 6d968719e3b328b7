package android.support.v4.media.session

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mapbox.maps.plugin.gestures.gestures

/** The helpers the code calls under this merged name. */
object b_2 {
    /** mapView.gestures (Mapbox stand-in) */
    @JvmStatic fun y(mapView: com.mapbox.maps.MapView) = mapView.gestures

    /**
     * A Tabler icon from its name and SVG path strings: a 24x24 outline drawn with 2-wide round
     * strokes and no fill. The stroke is black, so an Icon's tint colors it.
     */
    @JvmStatic
    fun e(name: String, vararg paths: String): ImageVector {
        val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        for (path in paths) {
            builder.addPath(
                PathParser().parsePathString(path).toNodes(),
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
        return builder.build()
    }

    /** painterResource(id), for lowered callers that pass the composer themselves. */
    @JvmStatic
    fun D(id: Int, composer: Composer): Painter {
        val body: @Composable () -> Painter = { painterResource(id) }
        @Suppress("UNCHECKED_CAST")
        return (body as (Composer, Int) -> Painter)(composer, 0)
    }
}

/** Canvas(modifier, onDraw) */
@Composable
fun b_2.a(modifier: androidx.compose.ui.Modifier, onDraw: androidx.compose.ui.graphics.drawscope.DrawScope.() -> Unit) =
    androidx.compose.foundation.Canvas(modifier, onDraw)
