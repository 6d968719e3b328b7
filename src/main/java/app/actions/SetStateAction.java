/*
 * Function0 that moves a two-field form to a named step and clears its error. Kind 1 sets the step
 * to "idle", and every other kind, including 0 and 2, sets it to "email".
 */
package app.actions;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStateAction implements Function0 {
    public final MutableState stateField;
    public final MutableState errorField;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            case 2:
            default:
                stateField.setValue("email");
                // Each branch writes null to the error state right after setting the step, so the
                // two change together.
                errorField.setValue(null);
                break;
            case 1:
                stateField.setValue("idle");
                errorField.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }

    public SetStateAction(MutableState mutableState, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.stateField = mutableState;
        this.errorField = mutableState2;
    }

    public final int kind;
}
