package app.draw;

import M.u1_2;

import app.model.SceneItem;
import app.model.TrackedFix;
import app.theme.AppColors;
import app.ui.AppUtils;

import app.mileMarker.model.z_2;

import java.time.Instant;

public final class TimestampContent implements o6.e_2 {
    public final long timeMillis;
    public final AppColors palette;
    public final SceneItem source;

    public TimestampContent(long timeMillis, AppColors palette, SceneItem source) {
        this.timeMillis = timeMillis;
        this.palette = palette;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.p_2 composer = (P.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.R();

        } else {
            // The relative time line always appears. The clock line below is added only when the
            // assignment time parses.
            String timeMsg = AppUtils.formatTimeAgo(timeMillis);
            long textSize = Z6.l_2.A(14);
            long primary = palette.primary;
            boolean expanded = false;
            u1_2.b(timeMsg, null, primary, textSize, null, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 3072, 0, 131058);

            // source must be a TrackedFix, or this cast throws ClassCastException.
            String assignedAt = ((TrackedFix) source).fix.assignedAt;
            Number parsedTs = f6.h_2.T(assignedAt);

            // The clock time is only shown when the assignment time parses.
            if (parsedTs != null) {
                // The parsed value is read as epoch milliseconds, formatted with
                // IncidentUiKt.timeFormatter, and prefixed with two spaces.
                long ms = parsedTs.longValue();
                String clock = IncidentUiKt.timeFormatter.format(Instant.ofEpochMilli(ms));
                String msg = a2.v_2.k("  ", clock);
                long subSize = Z6.l_2.A(13);
                long secondary = palette.secondary;

                u1_2.b(msg, null, secondary, subSize, null, null, 0, null, null, 0, 0, expanded, 0, 0, null, composer, 3072, 0, 131058);
            }
        }
        return z_2.a;
    }
}
