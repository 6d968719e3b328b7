/*
 * Function2 that calls AlertUiEncoder.UnitListScreen with the stored units state, the item list
 * and the two Function1 callbacks when a Composer invokes it. The second argument must be an
 * Integer, because the cast runs before the call. Every kind value makes the identical call with
 * identical arguments, so kind does not change the result.
 */
package app.draw;

import app.alerts.ui.AlertUiEncoder;
import app.remote.UnitsState;

import kotlin.Unit;

import java.util.List;

public final class PagerContent implements kotlin.jvm.functions.Function2 {
    public final UnitsState state;
    public final List items;
    public final kotlin.jvm.functions.Function1 start;
    /**
     * start and end are the setStart and setEnd callbacks from the constructor, handed on to
     * UnitListScreen unchanged.
     */
    public final kotlin.jvm.functions.Function1 end;

    public final int kind;

    public PagerContent(UnitsState state, List items, kotlin.jvm.functions.Function1 setStart, kotlin.jvm.functions.Function1 setEnd, int height, int kind) {
        this.kind = kind;
        this.state = state;
        this.items = items;
        this.start = setStart;
        this.end = setEnd;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();

        switch (kind) {
            case 0: {
                // The value 1 goes through P.d_2.a0, and the result fills UnitListScreen's last
                // argument; the other two branches do the same.
                int showDialog = P.d_2.a0(1);
                AlertUiEncoder.UnitListScreen(state, items, start, end, composer, showDialog);
                return Unit.INSTANCE;
            }

            case 1: {
                int showDialog2 = P.d_2.a0(1);
                AlertUiEncoder.UnitListScreen(state, items, start, end, composer, showDialog2);
                return Unit.INSTANCE;
            }

            default: {
                int showDialog3 = P.d_2.a0(1);
                AlertUiEncoder.UnitListScreen(state, items, start, end, composer, showDialog3);
                return Unit.INSTANCE;
            }
        }
    }
}
