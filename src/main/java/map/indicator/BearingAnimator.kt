/*
 * Animates the indicator bearing. While enabled, each frame sets the interpolated bearing and
 * notifies the listener, and while disabled, frames are ignored.
 */
package map.indicator

import map.layer.IndicatorBearingChangedListener

internal class BearingAnimator(private val indicatorBearingChangedListener: IndicatorBearingChangedListener) : BaseIndicatorAnimator(IndicatorEvaluators.doubleEvaluator) {
    var enabled: Boolean = true

    override fun applyValue(fraction: Float, value: Any) {
        val doubleValue = (value as Number).toDouble()
        if (enabled) {
            indicator?.setBearing(doubleValue)
            indicatorBearingChangedListener.onChanged()
        }
    }
}
