/*
 * Composable content for two fixed reminder texts, chosen by kind. STILL_THERE (kind 0) shows "Are
 * you still there?" and PAUSED (kind 1) shows the paused-playback message. Both branches follow
 * the same rule for skipping recomposition.
 */
package app.feed;

public final class ReminderAction implements kotlin.jvm.functions.Function2 {
    /**
     * Only 0 is tested, so every other value, not just 1, selects the paused message.
     */
    public final int kind;
    public static final ReminderAction STILL_THERE = new ReminderAction(0);
    public static final ReminderAction PAUSED = new ReminderAction(1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Text is emitted unless the low two bits of the second argument equal 2 and
                // composer.getSkipping() is true. In that case only composer.skipToGroupEnd() runs.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Example: a second argument of 6 gives 6 & 3 = 2, so a skipping composer
                    // skips. 3 or 7 give 3 and always draw the text.
                    M.u1_2.b("Are you still there?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                // Same check as case 0, applied to the paused message.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    M.u1_2.b("Playback has been paused. Continue to keep listening", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 131070);
                } else {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public ReminderAction(int i) {
        this.kind = i;
    }
}
