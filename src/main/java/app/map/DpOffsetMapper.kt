/*
 * Supplies an IntOffset of pixelX minus origin, rounded, and 10 dp upward, converted with the
 * density given at construction.
 */
package app.map

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class DpOffsetMapper(
    private val pixelX: Float,
    private val origin: Float,
    private val density: Density,
) : (Density) -> IntOffset {
    override fun invoke(scope: Density): IntOffset =
        IntOffset((pixelX - origin).roundToInt(), with(density) { (-10).dp.roundToPx() })
}
