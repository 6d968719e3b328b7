/*
 * Composable body for a TrackedFix entry. It first passes the relative time from
 * AppUtils.formatTimeAgo(timeMillis) to u1_2.b in the primary color. It then parses the fix's
 * reported time and, when that parses, adds the clock time in the secondary color. timeMillis is
 * fixed at construction, while the reported time is read from source on each invocation.
 */
package app.draw;

import M.u1_2;

import app.model.SceneItem;
import app.model.TrackedFix;
import app.theme.AppColors;
import app.ui.AppUtils;

import kotlin.Unit;

import java.time.Instant;

public final class TimestampContent implements kotlin.jvm.functions.Function2 {
    public final long timeMillis;
    public final AppColors palette;
    /**
     * Must be a TrackedFix, because each invocation that is not skipped casts it.
     */
    public final SceneItem source;

    public TimestampContent(long timeMillis, AppColors palette, SceneItem source) {
        this.timeMillis = timeMillis;
        this.palette = palette;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();

        } else {
            // The relative text is built from the constructor's timeMillis, not from the fix's
            // reported time.
            String timeMsg = AppUtils.INSTANCE.formatTimeAgo(timeMillis);
            long textSize = Z6.l_2.A(14);
            long primary = palette.getPrimary();
            boolean expanded = false;
            u1_2.b(timeMsg, null, primary, textSize, null, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 3072, 0, 131058);

            String assignedAt = ((TrackedFix) source).getFix().getReportedAt();
            // The parsed value may be null; the clock line below depends on that.
            Number parsedTs = app.util2.AppUtils.INSTANCE.parseTimestamp(assignedAt);

            // The clock time is only shown when the assignment time parses.
            if (parsedTs != null) {
                // The parsed number is treated as epoch milliseconds when it is turned into an
                // Instant for the shared time formatter.
                long ms = parsedTs.longValue();
                String clock = IncidentUiKt.getTimeFormatter().format(Instant.ofEpochMilli(ms));
                String msg = a2.v_2.k("  ", clock);
                long subSize = Z6.l_2.A(13);
                long secondary = IncidentUiKt.secondaryColor(palette);

                u1_2.b(msg, null, secondary, subSize, null, null, 0, null, null, 0, 0, expanded, 0, 0, null, composer, 3072, 0, 131058);
            }
        }
        return Unit.INSTANCE;
    }
}
