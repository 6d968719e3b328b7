/*
 * Starts a background preference task from a click by launching a coroutine in the caller's scope.
 * Before the launch it updates two MutableStates so the UI reflects the new status at once. invoke
 * returns Unit immediately, and the launched job keeps running in the scope after that.
 */
package app.lazylist;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function0;

import java.time.format.DateTimeFormatter;

/**
 * Launches a preference task in the given scope. Kind 0 sends a test alert and any other kind
 * retries the sync.
 */
public final class PreferenceSaveAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    /**
     * Set to true before a test alert is launched and to false before the retry job is launched.
     */
    public final MutableState loadingState;
    /**
     * Cleared to null before a test alert is launched, so any earlier result is gone by the time
     * the job starts.
     */
    public final MutableState resultState;

    public PreferenceSaveAction(CoroutineScope coroutineContextHolder, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.scope = coroutineContextHolder;
        this.loadingState = mutableState;
        this.resultState = mutableState2;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        // The local names do not follow the field names: mutableState is resultState and
        // mutableState2 is loadingState.
        final CoroutineScope coroutineContextHolder = this.scope;
        final MutableState mutableState = this.resultState;
        final MutableState mutableState2 = this.loadingState;
        switch (i) {
            case 0:
                DateTimeFormatter dateTimeFormatter = NotificationSettingsScreen.timeFormatter;
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(null);
                // SendTestAlertJob takes resultState first. DelayedFlagSetter below takes
                // loadingState first.
                BuildersKt.launch(coroutineContextHolder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendTestAlertJob(mutableState, mutableState2));
                return unit;
            default:
                DateTimeFormatter dateTimeFormatter2 = NotificationSettingsScreen.timeFormatter;
                mutableState2.setValue(Boolean.FALSE);
                BuildersKt.launch(coroutineContextHolder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedFlagSetter(mutableState2, mutableState));
                return unit;
        }
    }
}
