// Joins j4.b_2 (an R8-merged class) to the real libraries: rememberScrollState, verticalScroll, kotlinx Json { }.
package j4;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.Json;

public final class b_2 {
    private b_2() {}

    /** Json { builder } */
    @SuppressWarnings("unchecked")
    public static Json H(Function1 builder) {
        return kotlinx.serialization.json.JsonKt.Json(Json.Default, builder);
    }

    /** rememberScrollState() */
    public static ScrollState l0(Composer composer) {
        return androidx.compose.foundation.ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    /** Modifier.verticalScroll(state), with the defaults enabled = true, flingBehavior = null, reverseScrolling = false */
    public static Modifier p0(Modifier modifier, ScrollState state) {
        return androidx.compose.foundation.ScrollKt.verticalScroll(modifier, state, true, null, false);
    }
}
