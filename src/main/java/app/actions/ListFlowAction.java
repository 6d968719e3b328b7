package app.actions;

import app.audio.ui.ChannelActivity;
import app.functions.ClickLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.time.TimeArg;

public final class ListFlowAction implements ClickLambda {

    public final Function2 list;
    public final ChannelActivity time;
    public final long action;

    @Override
    public final Object invoke() {
        // Passes the hourly value and wraps the stored long in a TimeArg.
        this.list.invoke(this.time.hourly, new TimeArg(this.action));
        return Unit.INSTANCE;
    }

    public ListFlowAction(Function2 function2, ChannelActivity streamsUiState, long j) {
        this.list = function2;
        this.time = streamsUiState;
        this.action = j;
    }
}
