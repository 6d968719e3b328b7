/*
 * Draws a 24-slot bar chart, one slot per hour, into a DrawScope. It draws a baseline along the
 * bottom, one bar per hour scaled against maxCount, and a dot for each marked hour. Optional
 * vertical lines go at the minValue and maxValue hours, placed by hourToX. The class is itself a
 * function of DrawScope, so it can be passed wherever a draw lambda is expected.
 */
package app.feed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * counts must hold at least 24 entries. A bar reaches full height when its count equals maxCount.
 */
class WaveformDrawer(
    private val barColor: Color,
    private val counts: IntArray,
    private val maxCount: Int,
    private val inactiveColor: Color,
    private val markedIndices: Set<Int>,
    private val markerColor: Color,
    private val minValue: Double?,
    private val maxValue: Double?,
) : (DrawScope) -> Unit {
    override operator fun invoke(d: DrawScope) {
        // One slot per hour of the day
        val slotCount = 24
        val slotWidth = d.size.width / slotCount
        val barWidth = slotWidth * 0.62f
        val baseline = d.size.height

        // Baseline
        d.drawLine(
            barColor,
            Offset(0f, baseline),
            Offset(d.size.width, baseline),
            strokeWidth = 1f
        )

        for (i in 0 until slotCount) {
            val c = counts[i]
            val x = i * slotWidth + (slotWidth - barWidth) / 2f
            // Hours with a count of zero get no rectangle, only the baseline.
            if (c > 0) {
                // Leaves 8 px clear at the top. Count 3 with maxCount 6 at 208 px height gives 0.5
                // × 200 = 100 px.
                val height = (c / maxCount.toFloat()) * (baseline - 8f)
                d.drawRect(
                    inactiveColor,
                    topLeft = Offset(x, baseline - height),
                    size = Size(barWidth, height)
                )
            }

            if (i in markedIndices) {
                // A 2 dp dot, centred on the bar's slot and resting on the baseline.
                d.drawCircle(
                    markerColor,
                    radius = with(d) { 2.dp.toPx() },
                    center = Offset(x + barWidth / 2f, baseline - with(d) { 2.dp.toPx() })
                )
            }
        }

        // The minValue line uses the bar colour at 90% alpha, 1 dp wide. The maxValue line is
        // drawn after it, so it lies on top where the two overlap.
        minValue?.let { hourOffset(d, it) }?.let { x ->
            d.drawLine(
                barColor.copy(alpha = 0.9f),
                Offset(x, 0f),
                Offset(x, baseline),
                strokeWidth = with(d) { 1.dp.toPx() }
            )
        }

        maxValue?.let { hourOffset(d, it) }?.let { x ->
            d.drawLine(
                markerColor,
                Offset(x, 0f),
                Offset(x, baseline),
                strokeWidth = with(d) { 1.5.dp.toPx() }
            )
        }
    }

    /**
     * Calls hourToX with the DrawScope as receiver.
     */
    private fun hourOffset(d: DrawScope, hour: Double): Float = with(d) { hourToX(hour) }
}
