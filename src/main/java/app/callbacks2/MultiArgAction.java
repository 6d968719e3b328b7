/*
 * No-argument action that stores four untyped values and acts on them by kind. Depending on kind,
 * it resets the views after leaving a route, copies text to the clipboard, clears two UI states
 * and applies a PushPrefs-based settings update before starting a refresh, or toggles
 * text-to-speech playback. Each kind casts the stored values to the types it needs, so the values
 * given at construction must match that kind's casts or invoke throws ClassCastException.
 */
package app.callbacks2;

import androidx.compose.runtime.MutableState;

import android.speech.tts.TextToSpeech;

import app.incident.ui2.IncidentComposablesKt;

import app.incident.ui2.PlaybackViewModel;

import app.incidents.IncidentsViewModel;

import app.lazylist.ConfigUpdater;

import app.lazylist.NotificationSettingsScreen;

import app.lazylist.RefreshTaskKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;

import push.PushPrefs;

import app.settings.SettingsStore;

import push.PushManager;

import app.model.FireWeatherProductSummary;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import java.time.format.DateTimeFormatter;

public final class MultiArgAction implements Function0 {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    public MultiArgAction(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
        this.arg4 = obj4;
    }

    /**
     * Takes its first two values in swapped order: obj goes to arg2 and str goes to arg1, which is
     * where invoke reads the string.
     */
    public MultiArgAction(Object obj, String str, Object obj2, MutableState mutableState, int i) {
        this.kind = i;
        this.arg2 = obj;
        this.arg1 = str;
        this.arg3 = obj2;
        this.arg4 = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        // The local names do not follow the fields: obj2 is arg1, obj4 is arg2, obj5 is arg3 and
        // obj3 is arg4.
        Object obj2 = this.arg1;
        Object obj3 = this.arg4;
        Object obj4 = this.arg2;
        Object obj5 = this.arg3;
        switch (i) {
            case 0:
                String str = (String) obj2;
                // Full-screen routes just go back; anything else resets the incident view state
                if (str != null) {
                    boolean isFullScreenRoute;
                    // The hash switch only narrows the candidates, and equals confirms the match,
                    // so a colliding hash does not count as a full-screen route. A null route
                    // skips this block and goes straight to the resets.
                    switch (str.hashCode()) {
                        case -877709112:
                            isFullScreenRoute = str.equals("camera/{uuid}/{index}");
                            break;
                        case -455925250:
                            isFullScreenRoute = str.equals("units-map");
                            break;
                        case 107868:
                            isFullScreenRoute = str.equals("map");
                            break;
                        default:
                            isFullScreenRoute = false;
                            break;
                    }
                    if (isFullScreenRoute) {
                        ((androidx.navigation.NavController) obj4).popBackStack();
                        break;
                    }
                }
                ((PlaybackViewModel) obj5).resetState();
                ((IncidentsViewModel) obj3).reset();
                break;
            case 1:
                ((androidx.compose.ui.platform.ClipboardManager) obj4).setText(new androidx.compose.ui.text.AnnotatedString((String) obj2, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
                DateTimeFormatter longDateFormat = IncidentComposablesKt.getLongDateFormat();
                ((MutableState) obj3).setValue((String) obj5);
                break;
            case 2:
                MutableState mutableState = (MutableState) obj4;
                DateTimeFormatter timeFormatter = NotificationSettingsScreen.timeFormatter;
                // Both UI states are cleared before the settings update, the channel setup and the
                // refresh run.
                mutableState.setValue(Boolean.FALSE);
                ((MutableState) obj5).setValue(null);
                SettingsStore settingsStore = SettingsStore.INSTANCE;
                settingsStore.update(new ConfigUpdater((PushPrefs) obj3, 1));
                PushManager pushManager = PushManager.INSTANCE;
                pushManager.ensureChannels();
                // launch schedules RefreshTask in the scope from arg1 and returns at once, so
                // invoke does not wait for the refresh to finish.
                kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) obj2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RefreshTaskKt.RefreshTask((Continuation) continuation));
                break;
            default:
                TextToSpeech textToSpeech = (TextToSpeech) ((MutableState) obj4).getValue();
                MutableState mutableState2 = (MutableState) obj3;
                // The flag in arg4 decides the direction: true stops speech and clears the flag,
                // and false starts speech and sets the flag.
                if (((Boolean) mutableState2.getValue()).booleanValue()) {
                    if (textToSpeech != null) {
                        textToSpeech.stop();
                    }
                    mutableState2.setValue(Boolean.FALSE);
                    break;
                } else if (textToSpeech != null) {
                    // Queue mode 0 drops any queued speech before speaking, and the summary's id
                    // becomes the utterance id. With no engine and the flag false, nothing
                    // changes.
                    textToSpeech.speak((String) obj2, 0, null, ((FireWeatherProductSummary) obj5).getId());
                    mutableState2.setValue(Boolean.TRUE);
                    break;
                }
                break;
        }
        return unit;
    }
}
