/*
 * Click handler for a two-step form that launches one of two coroutines in the given scope. Kind 0
 * sends the text in emailField to VerifyCodeCoroutine, and any other kind starts
 * SubmitCodeCoroutine. Both guard on emailChecked, set it to true and clear statusField before
 * launching. The five states are handed to the coroutine for it to read and update.
 */
package app.actions;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ValidateEmailAction implements Function0 {
    public final MutableState emailChecked;
    public final CoroutineScope scope;
    public final MutableState emailField;
    public final MutableState statusField;
    public final MutableState formState;
    public final MutableState errorState;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Returns without launching if a request is already marked in flight or the text
                // has no "@"; for example, "a@b" goes on but "ab" stops here, and the check is
                // case-sensitive.
                if (((Boolean) this.emailChecked.getValue()).booleanValue() || !StringsKt.contains((String) this.emailField.getValue(), "@", false)) {
                    return Unit.INSTANCE;
                }
                // emailChecked is set before the launch, so a second click while it is still true
                // returns at the guard above instead of starting another coroutine.
                this.emailChecked.setValue(Boolean.TRUE);
                this.statusField.setValue(null);
                // VerifyCodeCoroutine takes the email first and the form second;
                // SubmitCodeCoroutine below takes them in the reverse order.
                VerifyCodeCoroutine verifyCode = new VerifyCodeCoroutine(this.emailField, this.formState, this.errorState, this.statusField, this.emailChecked);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, verifyCode);
                break;
            default:
                // This kind only needs non-empty text; it does not look for "@".
                if (((Boolean) this.emailChecked.getValue()).booleanValue() || ((String) this.emailField.getValue()).length() == 0) {
                    return Unit.INSTANCE;
                }
                this.emailChecked.setValue(Boolean.TRUE);
                this.statusField.setValue(null);
                // Launched with the default start and an empty context, so it runs on the scope's
                // own dispatcher.
                SubmitCodeCoroutine submitCode = new SubmitCodeCoroutine(this.formState, this.emailField, this.errorState, this.statusField, this.emailChecked);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, submitCode);
                break;
        }
        return Unit.INSTANCE;
    }

    public ValidateEmailAction(CoroutineScope scope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.emailChecked = mutableState;
        this.emailField = mutableState2;
        this.statusField = mutableState3;
        this.formState = mutableState4;
        this.errorState = mutableState5;
    }

    public final int kind;
}
