package app.lazylist;

import A6.BuildersKt;

import F6.CoroutineContextHolder;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import o6.ClickLambda;

import java.time.format.DateTimeFormatter;

/**
 * Launches a preference task in the given scope. Kind 0 loads and any other kind retries.
 */
public final class PreferenceSaveAction implements ClickLambda {
    public final int kind;
    public final CoroutineContextHolder scope;
    public final MutableState loadingState;
    public final MutableState resultState;

    public PreferenceSaveAction(CoroutineContextHolder coroutineContextHolder, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.scope = coroutineContextHolder;
        this.loadingState = mutableState;
        this.resultState = mutableState2;
    }

    @Override // o6.ClickLambda
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        final CoroutineContextHolder coroutineContextHolder = this.scope;
        final MutableState mutableState = this.resultState;
        final MutableState mutableState2 = this.loadingState;
        switch (i) {
            case 0:
                DateTimeFormatter dateTimeFormatter = NotificationSettingsScreen.timeFormatter;
                // The state is reset before launch, so the load starts with loading true and no
                // stale result.
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(null);
                // LoadPrefsTask takes resultState first. RetryPrefsTask below takes loadingState
                // first.
                BuildersKt.launch(coroutineContextHolder, null, null, new LoadPrefsTask(mutableState, mutableState2, null), 3);
                return unit;
            default:
                DateTimeFormatter dateTimeFormatter2 = NotificationSettingsScreen.timeFormatter;
                // The retry path sets loading false and leaves the result untouched before
                // launching.
                mutableState2.setValue(Boolean.FALSE);
                BuildersKt.launch(coroutineContextHolder, null, null, new RetryPrefsTask(mutableState2, mutableState, null), 3);
                return unit;
        }
    }
}
