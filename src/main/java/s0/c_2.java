// Joins s0.c_2 (an R8-merged class) to the real libraries; its Mapbox member q is left to the Mapbox stand-in.
package s0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import kotlinx.coroutines.flow.StateFlow;

public final class c_2 {
    private c_2() {}

    /** StateFlow.collectAsState() */
    public static <T> State<T> r(StateFlow<? extends T> flow, Composer composer) {
        return androidx.compose.runtime.SnapshotStateKt.collectAsState(flow,
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer, 0, 1);
    }

    /** circleLayer(layerId, sourceId) { block } (Mapbox stand-in) */
    public static com.mapbox.maps.extension.style.layers.generated.CircleLayer q(String layerId, String sourceId,
            kotlin.jvm.functions.Function1<? super com.mapbox.maps.extension.style.layers.generated.CircleLayer, ?> block) {
        return com.mapbox.maps.extension.style.layers.generated.LayersKt.circleLayer(layerId, sourceId, block);
    }

    /** R8 outline: throw IllegalArgumentException(message) */
    public static void R(String message) {
        throw new IllegalArgumentException(message);
    }
}
