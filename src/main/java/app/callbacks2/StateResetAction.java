/*
 * No-argument action that writes a fixed value into one MutableState, with kind choosing the
 * value. Kinds 0, 1, 9 and 15 write FALSE; 3, 4, 14 and 16 write TRUE; 7, 8, 17 and 26 flip the
 * current Boolean; 10 and 23 write "maps"; 11 and 22 write "coords"; 2, 5, 6, 12, 13, 18 to 21,
 * 24, 25, 27 and 28 write null. Any other kind hands the state to
 * NotificationSettingsScreen.setPermissionGranted with false.
 */
package app.callbacks2;

import androidx.compose.runtime.MutableState;

import app.alert.AprilFoolsNotice;

import app.timelapse.CameraListKt;

import app.incident.ui2.IncidentComposablesKt;

import app.lazylist.NotificationSettingsScreen;

import app.map.IncidentMapKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.time.format.DateTimeFormatter;

public final class StateResetAction implements Function0 {
    public final int kind;
    /**
     * Shared with the caller: every case writes to it directly except the default, which passes it
     * on to a helper.
     */
    public final MutableState state;

    public StateResetAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // o6.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.kind) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 2:
                mutableState.setValue(null);
                break;
            case 3:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 4:
                // Kind 4 calls AprilFoolsNotice.INSTANCE.updateState() before the write, so that
                // update has already run by the time the state turns TRUE.
                AprilFoolsNotice.INSTANCE.updateState();
                mutableState.setValue(Boolean.TRUE);
                break;
            case 5:
                mutableState.setValue(null);
                break;
            case 6:
                DateTimeFormatter cameraTimeFormat = CameraListKt.getTIME_FORMATTER();
                mutableState.setValue(null);
                break;
            case 7:
                // Flips the flag the state holds.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 8:
                // Unboxing throws NullPointerException if the state holds null, so the toggle
                // kinds need a Boolean already stored; FALSE becomes TRUE and TRUE becomes FALSE.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 10:
                // Kinds 10 and 23 write the same "maps" string, and kinds 11 and 22 the same
                // "coords" string.
                mutableState.setValue("maps");
                break;
            case 11:
                mutableState.setValue("coords");
                break;
            case 12:
                mutableState.setValue(null);
                break;
            case 13:
                mutableState.setValue(null);
                break;
            case 14:
                DateTimeFormatter longDateFormat = IncidentComposablesKt.getLongDateFormat();
                mutableState.setValue(Boolean.TRUE);
                break;
            case 15:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 16:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 17:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 18:
                mutableState.setValue(null);
                break;
            case 19:
                mutableState.setValue(null);
                break;
            case 20:
                mutableState.setValue(null);
                break;
            case 21:
                kotlin.Pair locationUnavailable = IncidentMapKt.locationUnavailable;
                mutableState.setValue(null);
                break;
            case 22:
                mutableState.setValue("coords");
                break;
            case 23:
                mutableState.setValue("maps");
                break;
            case 24:
                mutableState.setValue(null);
                break;
            case 25:
                mutableState.setValue(null);
                break;
            case 26:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 27:
                mutableState.setValue(null);
                break;
            case 28:
                mutableState.setValue(null);
                break;
            default:
                // Reached by kind 29 and above or by any negative kind; the write goes through the
                // helper instead of setValue.
                NotificationSettingsScreen.setPermissionGranted(mutableState, false);
                break;
        }
        return unit;
    }
}
