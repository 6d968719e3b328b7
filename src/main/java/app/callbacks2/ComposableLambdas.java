/*
 * Holds three ComposableLambda instances created once in the static initializer, each with its own
 * fixed key and tracking set to false. Two wrap ComposableRoute values through route, which adapts
 * them to the four-argument lambda shape; the third reuses the shared NoticeTitle instance.
 */
package app.callbacks2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public abstract class ComposableLambdas {
    public static final ComposableLambda incidentsLambda;
    public static final ComposableLambda noticeLambda;
    public static final ComposableLambda resourcesLambda;

    static {
        // incidentsLambda wraps the primary route and resourcesLambda the secondary one; swapping
        // the getters swaps what each field runs.
        ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(1212191331, false, route(ComposableRoute.Companion.getROUTE_PRIMARY()));
        incidentsLambda = composableLambda;
        ComposableLambda composableLambda2 = ComposableLambdaKt.composableLambdaInstance(188805479, false, route(ComposableRoute.Companion.getROUTE_SECONDARY()));
        resourcesLambda = composableLambda2;
        ComposableLambda composableLambda3 = ComposableLambdaKt.composableLambdaInstance(290084533, false, NoticeTitle.INSTANCE);
        noticeLambda = composableLambda3;
    }

    /** The route's composable invoke as the (scope, entry, composer, changed) body a lambda runs. */
    private static Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> route(ComposableRoute r) {
        // The adapter forwards all four arguments unchanged and returns Unit.INSTANCE whatever
        // r.invoke produced.
        return (scope, entry, composer, changed) -> {
            r.invoke(scope, entry, composer, changed);
            return Unit.INSTANCE;
        };
    }
}
