/*
 * Supplies the composable body for a settings footer button, chosen by kind. Kind 0 shows "Cancel
 * Changes" when valueState holds PushPrefs and "Dismiss" when it is null; every other kind shows
 * "Retry". Each button's click action is remembered in the composition so it survives
 * recomposition, and it is rebuilt only when the values it is checked against change. The scope
 * and the two states feed three action types: StateAction for cancel, PreferenceActions kind 1 for
 * dismiss and PreferenceSaveAction kind 1 for retry.
 */
package app.lazylist;

import kotlinx.coroutines.CoroutineScope;

import I4.StateAction;

import push.PushPrefs;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.MutableState;

import app.incident.ui.SettingsComponents;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class SettingsFooterContent implements Function2 {
    public final int kind;
    public final CoroutineScope scope;
    /**
     * Read during composition for kind 0, where its null or non-null value decides which button
     * appears.
     */
    public final MutableState valueState;
    public final MutableState errorState;

    public SettingsFooterContent(CoroutineScope coroutineContextHolder, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.scope = coroutineContextHolder;
        this.valueState = mutableState;
        this.errorState = mutableState2;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // As in the other content lambdas, low two bits equal to 2 together with a
                // skipping composer let the previous output stand.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    final MutableState mutableState = this.valueState;
                    PushPrefs pushPrefs = (PushPrefs) mutableState.getValue();
                    Object composerKey = Composer.Companion.getEmpty();
                    final MutableState mutableState2 = this.errorState;
                    if (pushPrefs != null) {
                        // The two branches use different outer group keys, so switching between
                        // prefs and null swaps the group instead of reusing the other branch's
                        // remembered action.
                        composer.startReplaceGroup(438517748);
                        composer.startReplaceGroup(438518677);
                        // The bitwise or evaluates both checks, so the composer records both
                        // current values even when the first one already changed.
                        boolean changed = composer.changed(pushPrefs) | composer.changed(this.scope);
                        Object remembered = composer.rememberedValue();
                        // The Empty sentinel marks a first composition with nothing remembered
                        // yet.
                        if (changed || remembered == composerKey) {
                            StateAction stateAction = new StateAction(this.scope, mutableState2, mutableState, pushPrefs, 2);
                            composer.updateRememberedValue(stateAction);
                            remembered = stateAction;
                        }
                        Function0 action = (Function0) remembered;
                        composer.endReplaceGroup();
                        SettingsComponents.INSTANCE.OutlinedTextButtonLowered("Cancel Changes", action, null, composer, 6);
                        composer.endReplaceGroup();
                        break;
                    } else {
                        composer.startReplaceGroup(438527289);
                        composer.startReplaceGroup(438528001);
                        Object remembered2 = composer.rememberedValue();
                        // This action is created only on the first composition of this group and
                        // is never rebuilt, even if a different errorState is passed later.
                        if (remembered2 == composerKey) {
                            remembered2 = new PreferenceActions(mutableState2, 1);
                            composer.updateRememberedValue(remembered2);
                        }
                        Function0 action2 = (Function0) remembered2;
                        composer.endReplaceGroup();
                        SettingsComponents.INSTANCE.OutlinedTextButtonLowered("Dismiss", action2, null, composer, 54);
                        composer.endReplaceGroup();
                        break;
                    }
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    composer2.startReplaceGroup(438508589);
                    CoroutineScope coroutineContextHolder2 = this.scope;
                    // Only scope is compared, so the remembered retry action keeps the valueState
                    // and errorState it was first built with.
                    boolean changed2 = composer2.changed(coroutineContextHolder2);
                    Object remembered3 = composer2.rememberedValue();
                    if (changed2 || remembered3 == Composer.Companion.getEmpty()) {
                        // valueState becomes the loading state and errorState becomes the result
                        // state of PreferenceSaveAction.
                        remembered3 = new PreferenceSaveAction(coroutineContextHolder2, this.valueState, this.errorState, 1);
                        composer2.updateRememberedValue(remembered3);
                    }
                    Function0 action3 = (Function0) remembered3;
                    composer2.endReplaceGroup();
                    SettingsComponents.INSTANCE.OutlinedTextButtonLowered("Retry", action3, null, composer2, 6);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
