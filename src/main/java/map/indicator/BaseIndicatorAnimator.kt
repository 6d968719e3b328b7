/*
 * Base for indicator animators: a ValueAnimator that hands each frame's fraction and value to the
 * subclass's applyValue. animateTo first requests a cancel of any running animation. Without a
 * callback, it retargets and starts this animator. With a callback, the callback configures a
 * cloned shadow animator, which is then retargeted and started instead. Every start and cancel is
 * posted to the animator thread.
 */
package map.indicator

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.mapbox.maps.threading.AnimationThreadController
import map.layer.IndicatorRenderer

internal abstract class BaseIndicatorAnimator(evaluator: TypeEvaluator<*>) : ValueAnimator() {

    private val shadowAnimator: ValueAnimator

    var indicator: IndicatorRenderer? = null
    var callback: ((ValueAnimator) -> Unit)? = null
    var visible: Boolean = false

    final override fun setObjectValues(vararg values: Any) {
        super.setObjectValues(*values)
    }

    final override fun clone(): ValueAnimator = super.clone()

    init {
        // Starts with no values; animateTo supplies the targets before each start.
        setObjectValues(arrayOf<Any>())
        setEvaluator(evaluator)
        addUpdateListener { animation ->
            applyValue(animation.animatedFraction, animation.animatedValue)
        }
        duration = 1000L
        interpolator = linearInterpolator
        // Copy taken after the base setup so it shares evaluator and interpolator.
        shadowAnimator = clone()
        shadowAnimator.duration = duration
    }

    abstract fun applyValue(fraction: Float, value: Any)

    fun animateTo(targets: Array<out Any>, callback: ((ValueAnimator) -> Unit)?) {
        cancelAnimation()
        if (callback == null) {
            setObjectValues(*targets)
            AnimationThreadController.postOnAnimatorThread {
                this@BaseIndicatorAnimator.start()
            }
        } else {
            // ValueAnimator.clone copies the update listener, so frames of the shadow animator
            // also reach applyValue.
            val animator = shadowAnimator
            // The callback configures only the shadow copy, so this animator's own duration and
            // interpolator stay unchanged.
            callback(animator)
            animator.setObjectValues(*targets)
            AnimationThreadController.postOnAnimatorThread {
                animator.start()
            }
        }
    }

    fun cancelAnimation() {
        AnimationThreadController.postOnAnimatorThread {
            if (this@BaseIndicatorAnimator.isRunning) {
                this@BaseIndicatorAnimator.cancel()
            }
            if (shadowAnimator.isRunning) {
                shadowAnimator.cancel()
            }
        }
    }

    companion object {
        private val linearInterpolator = LinearInterpolator()
    }
}
