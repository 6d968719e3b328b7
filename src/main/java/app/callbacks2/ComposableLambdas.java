package app.callbacks2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * The three instances are built once in the static initializer and shared. Each pairs its own
 * integer key with its body.
 */
public abstract class ComposableLambdas {
    public static final ComposableLambda incidentsLambda;
    public static final ComposableLambda noticeLambda;
    public static final ComposableLambda resourcesLambda;

    static {
        ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(1212191331, false, ComposableRoute.ROUTE_PRIMARY);
        incidentsLambda = composableLambda;
        ComposableLambda composableLambda2 = ComposableLambdaKt.composableLambdaInstance(188805479, false, ComposableRoute.ROUTE_SECONDARY);
        resourcesLambda = composableLambda2;
        ComposableLambda composableLambda3 = ComposableLambdaKt.composableLambdaInstance(290084533, false, NoticeTitle.INSTANCE);
        noticeLambda = composableLambda3;
    }
}
