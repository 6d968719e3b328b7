package app.lazylist;

import F6.CoroutineContextHolder;

import I4.StateAction;

import O4.PushPrefs;

import P.Composer;

import P.ComposerEmpty;

import P.ComposerKey;

import androidx.compose.runtime.MutableState;

import W4.SettingsComponents;

import kotlin.Unit;

import o6.ClickLambda;

import kotlin.jvm.functions.Function2;

/**
 * Footer buttons for the settings screen. Kind 0 shows Cancel Changes when prefs are loaded and
 * Dismiss when they are null. Any other kind shows Retry.
 */
public final class SettingsFooterContent implements Function2 {
    public final int kind;
    public final CoroutineContextHolder scope;
    public final MutableState valueState;
    public final MutableState errorState;

    public SettingsFooterContent(CoroutineContextHolder coroutineContextHolder, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.scope = coroutineContextHolder;
        this.valueState = mutableState;
        this.errorState = mutableState2;
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // Same skip rule as the message bodies: the low two bits equal 2 and the composer
                // is skipping.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    final MutableState mutableState = this.valueState;
                    PushPrefs pushPrefs = (PushPrefs) mutableState.getValue();
                    ComposerKey composerKey = ComposerEmpty.Empty;
                    final MutableState mutableState2 = this.errorState;
                    if (pushPrefs != null) {
                        composer.startReplaceGroup(438517748);
                        composer.startReplaceGroup(438518677);
                        // Non-short-circuit | makes both changed() calls run every time.
                        boolean changed = composer.changed(pushPrefs) | composer.changed(this.scope);
                        Object remembered = composer.rememberedValue();
                        // The action is rebuilt when prefs or scope change, or when nothing is
                        // remembered yet.
                        if (changed || remembered == composerKey) {
                            StateAction stateAction = new StateAction(this.scope, mutableState2, mutableState, pushPrefs, 2);
                            composer.updateRememberedValue(stateAction);
                            remembered = stateAction;
                        }
                        ClickLambda action = (ClickLambda) remembered;
                        // Two groups were opened on this path, so two ends follow. Each
                        // startReplaceGroup needs a matching end.
                        composer.end(false);
                        SettingsComponents.OutlinedTextButton("Cancel Changes", action, null, composer, 6);
                        composer.end(false);
                        break;
                    } else {
                        composer.startReplaceGroup(438527289);
                        composer.startReplaceGroup(438528001);
                        // The Dismiss action depends on no inputs, so it is created once and then
                        // reused.
                        Object remembered2 = composer.rememberedValue();
                        if (remembered2 == composerKey) {
                            // Kind 1 hides the dialog through errorState.
                            remembered2 = new PreferenceActions(mutableState2, 1);
                            composer.updateRememberedValue(remembered2);
                        }
                        ClickLambda action2 = (ClickLambda) remembered2;
                        composer.end(false);
                        SettingsComponents.OutlinedTextButton("Dismiss", action2, null, composer, 54);
                        composer.end(false);
                        break;
                    }
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.isSkipping()) {
                    // Only one group is opened on this path, so a single end follows.
                    composer2.startReplaceGroup(438508589);
                    CoroutineContextHolder coroutineContextHolder2 = this.scope;
                    boolean changed2 = composer2.changed(coroutineContextHolder2);
                    Object remembered3 = composer2.rememberedValue();
                    if (changed2 || remembered3 == ComposerEmpty.Empty) {
                        // Retry is rebuilt only when scope changes. valueState and errorState are
                        // captured at creation.
                        remembered3 = new PreferenceSaveAction(coroutineContextHolder2, this.valueState, this.errorState, 1);
                        composer2.updateRememberedValue(remembered3);
                    }
                    ClickLambda action3 = (ClickLambda) remembered3;
                    composer2.end(false);
                    SettingsComponents.OutlinedTextButton("Retry", action3, null, composer2, 6);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
