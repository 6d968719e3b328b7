package app.map.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer

/** Small helpers around the map's style and its overlays. */
object MapUiHelpers {
    /** ["get", key] */
    @JvmStatic fun getExpression(key: String): Expression = Expression.get(key)

    /** The style's layer with this id, of whatever type, or null. */
    @JvmStatic fun createLayerFromStyle(style: MapboxStyleManager, layerId: String): Layer? = style.getLayer(layerId)

    /** A small red "NEW" pill; called in the lowered form (changed flags, composer). */
    @JvmStatic fun NewBadge(changed: Int, composer: Composer) {
        val body: @Composable () -> Unit = {
            Text(
                "NEW",
                modifier = Modifier
                    .background(Color(0xFFFF3B30), RoundedCornerShape(4.dp))
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
