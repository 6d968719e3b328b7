package app.callbacks2;

/**
 * The three instances are built once in the static initializer and shared. Each pairs its own
 * integer key with its body.
 */
public abstract class ComposableLambdas {
    public static final X.a_2 incidentsLambda;
    public static final X.a_2 noticeLambda;
    public static final X.a_2 resourcesLambda;

    static {
        X.a_2 composableLambda = new X.a_2(1212191331, ComposableRoute.ROUTE_PRIMARY, false);
        incidentsLambda = composableLambda;
        X.a_2 composableLambda2 = new X.a_2(188805479, ComposableRoute.ROUTE_SECONDARY, false);
        resourcesLambda = composableLambda2;
        X.a_2 composableLambda3 = new X.a_2(290084533, NoticeTitle.INSTANCE, false);
        noticeLambda = composableLambda3;
    }
}
