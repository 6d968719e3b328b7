package app.feed;

import P.a0_2;

public final class ThresholdSnap implements kotlin.jvm.functions.Function0 {
    public final float threshold;
    public final boolean allowForward;
    public final o6.c_2 onSnap;
    public final boolean allowBackward;
    public final a0_2 sliderState;

    public ThresholdSnap(float f, boolean z, o6.c_2 onSnap, boolean z2, a0_2 sliderState) {
        this.threshold = f;
        this.allowForward = z;
        this.onSnap = onSnap;
        this.allowBackward = z2;
        this.sliderState = sliderState;
    }

    @Override
    public final Object invoke() {
        float hourWidth = HourlyChartKt.hourWidth;
        float offset = this.sliderState.i();
        float limit = this.threshold;
        // Above +threshold sends TRUE and below -threshold sends FALSE, each only if its direction
        // is allowed. A value exactly at the threshold sends nothing.
        if (offset > limit && this.allowForward) {
            this.onSnap.invoke(Boolean.TRUE);
        } else if (this.sliderState.i() < -limit && this.allowBackward) {
            this.onSnap.invoke(Boolean.FALSE);
        }
        // Runs in every case, after any onSnap call.
        this.sliderState.j(0.0f);
        return b6.z_2.a;
    }
}
