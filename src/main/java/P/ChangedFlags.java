// Joins P.ChangedFlags / P.d_2.a0 to the runtime's updateChangedFlags (@PublishedApi, so called from Java).
package P;

public final class ChangedFlags {
    private ChangedFlags() {}

    public static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
