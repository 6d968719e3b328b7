/*
 * Opens an external destination for a stored Context, chosen by kind. Kinds 0 and 1 both open the
 * app's system notification settings, kinds 2 to 4 open fixed web pages through
 * StreamsScreenKt.openUrl, and any other value opens a mailto address.
 */
package app.lazylist;

import android.content.Context;

import kotlin.Unit;

import app.actions.StreamsScreenKt;

import kotlin.jvm.functions.Function0;

public final class ExternalLinkAction implements Function0 {
    public final int kind;
    public final Context context;

    public ExternalLinkAction(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        switch (i) {
            case 0:
                NotificationSettingsScreen.openAppNotificationSettings(context);
                return unit;
            case 1:
                NotificationSettingsScreen.openAppNotificationSettings(context);
                return unit;
            case 2:
                StreamsScreenKt.openUrl(context, "https://vendor.example");
                return unit;
            case 3:
                StreamsScreenKt.openUrl(context, "https://status.vendor.example/status/angeles-intel");
                return unit;
            case 4:
                StreamsScreenKt.openUrl(context, "https://vendor.example/docs-angeles-intel-mobile-app/#project-roadmap");
                return unit;
            // Negative kinds and kinds above 4 all reach this branch, so an unexpected kind opens
            // the email address rather than failing.
            default:
                StreamsScreenKt.openUrl(context, "mailto:support@vendor.example");
                return unit;
        }
    }
}
