/*
 * Builds three Compose lambdas once, in the static initializer, each with a fixed key and tracking
 * off. The primary one wraps SpacerItemContent.INSTANCE, the secondary one
 * ReminderAction.STILL_THERE and the tertiary one ReminderAction.PAUSED, so the last two draw the
 * two reminder texts.
 */
package app.feed;

public abstract class ButtonStyles {
    public static final androidx.compose.runtime.internal.ComposableLambda primaryStyle;
    public static final androidx.compose.runtime.internal.ComposableLambda secondaryStyle;
    public static final androidx.compose.runtime.internal.ComposableLambda tertiaryStyle;

    static {
        SpacerItemContent spacerItemContent = SpacerItemContent.INSTANCE;
        primaryStyle = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-2101608449, false, spacerItemContent);
        secondaryStyle = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1503881766, false, ReminderAction.STILL_THERE);
        tertiaryStyle = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1617492261, false, ReminderAction.PAUSED);
    }
}
