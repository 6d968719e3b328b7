/*
 * Click handler that reports the hourly value of the stored ChannelActivity, together with the
 * stored long, to a two-argument callback.
 */
package app.actions;

import app.audio.ui.ChannelActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import i0.ColorBox;

public final class ListFlowAction implements Function0 {

    public final Function2 list;
    public final ChannelActivity time;
    /**
     * Raw long that ColorBox.box wraps on each call; it stays fixed for the life of the action.
     */
    public final long action;

    @Override
    public final Object invoke() {
        // Passes the hourly value and the stored long as a boxed Color.
        this.list.invoke(this.time.getHourly(), ColorBox.box(this.action));
        return Unit.INSTANCE;
    }

    public ListFlowAction(Function2 function2, ChannelActivity streamsUiState, long j) {
        this.list = function2;
        this.time = streamsUiState;
        this.action = j;
    }
}
