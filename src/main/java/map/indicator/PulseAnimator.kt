/*
 * Runs an endlessly restarting 3-second pulse whose radius grows from zero to ten times the base
 * radius, fading out as it grows.
 */
package map.indicator

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import map.animation.IndicatorAnimatorListener

internal class PulseAnimator(private val baseRadius: Float) : BaseIndicatorAnimator(IndicatorEvaluators.doubleEvaluator) {

    private var maxRadius: Double = baseRadius * 10.0
    var color: Int = android.graphics.Color.BLUE
    private val repeating: Boolean = true
    private var pulseListenerAdded: Boolean = false

    override fun applyValue(fraction: Float, value: Any) {
        val radiusRaw = (value as Number).toDouble()
        val alpha = if (repeating) {
            // Alpha falls linearly with the radius: with base radius 5, maxRadius is 50, so radius
            // 20 gives alpha 0.6.
            val progress = (radiusRaw / maxRadius).toFloat()
            (1.0f - progress).coerceIn(0.0f, 1.0f)
        } else {
            1.0f
        }
        // The first tenth of each cycle is drawn fully transparent.
        indicator?.updatePulse(color, radiusRaw.toFloat(), if (fraction <= 0.1f) 0.0f else alpha)
    }

    fun startPulse() {
        // Resets a zero or negative maximum to ten times the base radius.
        if (maxRadius <= 0.0) {
            maxRadius = baseRadius * 10.0
        }
        if (!isRunning) {
            animateTo(arrayOf(0.0, maxRadius), null)
        }
        // The flag keeps repeated calls from adding a second listener.
        if (!pulseListenerAdded) {
            addListener(IndicatorAnimatorListener(1, this))
            pulseListenerAdded = true
        }
    }

    companion object {
        private val pulseInterpolator: Interpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.25f, 1.0f)
    }

    init {
        duration = 3000L
        repeatMode = RESTART
        repeatCount = INFINITE
        interpolator = pulseInterpolator
    }
}
