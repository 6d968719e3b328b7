/*
 * Settles a slider offset against a threshold. A positive offset beyond threshold sends true to
 * onSnap, if allowForward is set. A negative offset beyond -threshold sends false, if
 * allowBackward is set. After either outcome, or neither, the offset is reset to zero.
 */
package app.feed;

import androidx.compose.runtime.MutableFloatState;

public final class ThresholdSnap implements kotlin.jvm.functions.Function0 {
    public final float threshold;
    public final boolean allowForward;
    public final kotlin.jvm.functions.Function1 onSnap;
    public final boolean allowBackward;
    public final MutableFloatState sliderState;

    public ThresholdSnap(float f, boolean z, kotlin.jvm.functions.Function1 onSnap, boolean z2, MutableFloatState sliderState) {
        this.threshold = f;
        this.allowForward = z;
        this.onSnap = onSnap;
        this.allowBackward = z2;
        this.sliderState = sliderState;
    }

    @Override
    public final Object invoke() {
        float offset = this.sliderState.getFloatValue();
        float limit = this.threshold;
        // Example with threshold 40: 55 gives true, -55 gives false, and 20 calls nothing. 55 with
        // allowForward off also calls nothing, since 55 is not below -40.
        if (offset > limit && this.allowForward) {
            this.onSnap.invoke(Boolean.TRUE);
        } else if (this.sliderState.getFloatValue() < -limit && this.allowBackward) {
            this.onSnap.invoke(Boolean.FALSE);
        }
        // Runs on every path, so this value replaces anything onSnap wrote to the slider.
        this.sliderState.setFloatValue(0.0f);
        return kotlin.Unit.INSTANCE;
    }
}
