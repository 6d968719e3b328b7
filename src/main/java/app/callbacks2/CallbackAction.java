package app.callbacks2;

import app.telberix.ListScreen;

import o6.Function0;

import o6.Function1;

import app.mileMarker.model.Unit;

/**
 * Calls the held callback with a fixed argument chosen by kind: a ListScreen, null, a Boolean or
 * an empty string. The callback must accept that type.
 */
public final class CallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;

    public CallbackAction(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // o6.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(ListScreen.RESOURCES);
                return Unit.a;
            case 1:
                this.callback.invoke(ListScreen.NOTIFICATIONS);
                return Unit.a;
            case 2:
                this.callback.invoke(null);
                return Unit.a;
            case 3:
                this.callback.invoke(Boolean.FALSE);
                return Unit.a;
            case 4:
                this.callback.invoke(Boolean.TRUE);
                return Unit.a;
            case 5:
                this.callback.invoke(null);
                return Unit.a;
            case 6:
                this.callback.invoke(null);
                return Unit.a;
            case 7:
                this.callback.invoke(Boolean.TRUE);
                return Unit.a;
            case 8:
                this.callback.invoke(Boolean.FALSE);
                return Unit.a;
            case 9:
                this.callback.invoke(Boolean.FALSE);
                return Unit.a;
            case 10:
                this.callback.invoke(Boolean.TRUE);
                return Unit.a;
            case 11:
                // Kinds 11 and above pass an empty string, not null.
                this.callback.invoke("");
                return Unit.a;
            default:
                this.callback.invoke("");
                return Unit.a;
        }
    }
}
