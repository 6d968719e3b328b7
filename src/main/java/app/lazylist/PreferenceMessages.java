/*
 * Holds three shared composable lambdas, one per notification message, each wrapping the matching
 * NotificationMessageContent instance under a fixed integer key.
 */
package app.lazylist;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PreferenceMessages {
    /**
     * The false argument creates these lambdas untracked.
     */
    public static final ComposableLambda disabledNotice = ComposableLambdaKt.composableLambdaInstance(-328999426, false, NotificationMessageContent.disabledKind);
    public static final ComposableLambda allowNotice = ComposableLambdaKt.composableLambdaInstance(1601231423, false, NotificationMessageContent.allowKind);
    public static final ComposableLambda saveFailureNotice = ComposableLambdaKt.composableLambdaInstance(2055748327, false, NotificationMessageContent.failedKind);
}
