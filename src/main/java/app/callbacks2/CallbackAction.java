/*
 * Turns a one-argument callback into a no-argument action: each kind fixes the argument the
 * callback receives, and invoke always returns Unit.
 */
package app.callbacks2;

import app.telberix.ListScreen;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class CallbackAction implements Function0 {
    public final int kind;
    /**
     * Receives every call, and its own result is discarded.
     */
    public final Function1 callback;

    public CallbackAction(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // o6.Function0
    public final Object invoke() {
        // Kinds 0 and 1 pass ListScreen.RESOURCES and ListScreen.NOTIFICATIONS; 2, 5 and 6 pass
        // null; 4, 7 and 10 pass TRUE; 3, 8 and 9 pass FALSE; 11 and every other value pass "".
        // For example, kind 9 calls callback.invoke(Boolean.FALSE).
        switch (this.kind) {
            case 0:
                this.callback.invoke(ListScreen.RESOURCES);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(ListScreen.NOTIFICATIONS);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.callback.invoke("");
                return Unit.INSTANCE;
            default:
                this.callback.invoke("");
                return Unit.INSTANCE;
        }
    }
}
