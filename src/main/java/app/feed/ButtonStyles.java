package app.feed;

public abstract class ButtonStyles {
    public static final X.a_2 primaryStyle;
    public static final X.a_2 secondaryStyle;
    public static final X.a_2 tertiaryStyle;

    static {
        // Built once when the class initializes. Each style wraps its own content: the spacer, the
        // still-there prompt or the paused message.
        SpacerItemContent spacerItemContent = SpacerItemContent.INSTANCE;
        primaryStyle = new X.a_2(-2101608449, spacerItemContent, false);
        secondaryStyle = new X.a_2(-1503881766, ReminderAction.STILL_THERE, false);
        tertiaryStyle = new X.a_2(-1617492261, ReminderAction.PAUSED, false);
    }
}
