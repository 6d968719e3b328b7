/*
 * Renders one of three fixed notification messages as composable content: notifications disabled,
 * a prompt to allow them in system settings, or a failed save. Three shared instances cover the
 * kinds, and PreferenceMessages wraps each one in a ComposableLambda. On each call the message
 * text is passed to u1_2.b together with the composer, unless Compose reports that the group can
 * be skipped.
 */
package app.lazylist;

import M.u1_2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class NotificationMessageContent implements Function2 {
    public static final NotificationMessageContent disabledKind = new NotificationMessageContent(0);
    public static final NotificationMessageContent allowKind = new NotificationMessageContent(1);
    public static final NotificationMessageContent failedKind = new NotificationMessageContent(2);
    public final int kind;

    public NotificationMessageContent(int i) {
        this.kind = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // Only the low two bits of the Int argument matter here. With a value of 2, or 6
                // because 6 & 3 is 2, and a skipping composer, the previous output is kept; a
                // value of 3 or 0 always emits the text again.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    u1_2.b("Notifications Are Disabled", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    u1_2.b("Allow notifications for Angeles Intel in Android settings to receive dispatch alerts", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 131070);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            // Any kind other than 0 or 1, including failedKind, shows the save-failure text.
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    u1_2.b("Couldn't save your preferences", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 6, 0, 131070);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
