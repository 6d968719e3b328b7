package app.lazylist;

import X.ComposableLambda;

/**
 * Each lambda wraps one NotificationMessageContent singleton under its own fixed numeric key.
 */
public abstract class PreferenceMessages {
    public static final ComposableLambda disabledNotice = new ComposableLambda(-328999426, NotificationMessageContent.disabledKind, false);
    public static final ComposableLambda allowNotice = new ComposableLambda(1601231423, NotificationMessageContent.allowKind, false);
    public static final ComposableLambda saveFailureNotice = new ComposableLambda(2055748327, NotificationMessageContent.failedKind, false);
}
