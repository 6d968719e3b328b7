/*
 * Animates the indicator location between points, setting each interpolated point on the indicator
 * and passing it to the position listener.
 */
package map.indicator

import com.mapbox.geojson.Point
import map.layer.IndicatorPositionChangedListener

internal class PositionAnimator(
    private val indicatorPositionChangedListener: IndicatorPositionChangedListener
) : BaseIndicatorAnimator(IndicatorEvaluators.pointEvaluator) {

    override fun applyValue(fraction: Float, value: Any) {
        val point = value as Point
        indicator?.setLocation(point)
        indicatorPositionChangedListener.onChanged(point)
    }
}
