/*
 * Animates the radius of the accuracy circle. While the indicator is visible, each frame sets the
 * radius and colors and notifies the listener. When it is hidden, each frame collapses the radius
 * to zero.
 */
package map.indicator

import map.layer.AccuracyRadiusChangedListener

internal class AccuracyRadiusAnimator(
    private val accuracyRadiusChangedListener: AccuracyRadiusChangedListener
) : BaseIndicatorAnimator(IndicatorEvaluators.doubleEvaluator) {

    var fillColor: Int = android.graphics.Color.BLUE
    var strokeColor: Int = android.graphics.Color.BLUE

    override fun applyValue(fraction: Float, value: Any) {
        val doubleVal = (value as Number).toDouble()
        if (visible) {
            val radius = doubleVal.toFloat()
            // Negative interpolated radii are clamped to zero.
            indicator?.setAccuracyRadius(if (0.0f < radius) radius else 0.0f)
            indicator?.setAccuracyColors(fillColor, strokeColor)
            accuracyRadiusChangedListener.onChanged()
        } else {
            indicator?.setAccuracyRadius(0.0f)
        }
    }
}
