/*
 * Re-runs one composable with arguments captured at construction, as a (composer, changed)
 * function in which kind selects the composable. Each case passes the stored values, the composer
 * and a flags int from P.d_2.a0 to its target. The constructors place values in different fields,
 * and invoke casts each field to the type its kind expects, so a value stored in the wrong field
 * fails with ClassCastException.
 */
package app.callbacks2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import app.audio.ui.AudioUiState;

import app.cronet.proxy.Screens;

import app.incident.ui2.IncidentComposablesKt;

import app.map.IncidentMapKt;

import app.telberix.TelbeRixKtKt;

import app.ui.AppUtils;

import app.lazylist.NotificationSettingsScreen;

import app.alerts.ui.AlertUiEncoder;

import kotlin.Unit;

import app.model.IncidentUnit;

import app.units.UnitLiveLookup;

import app.lazylist.NotificationSettingsScreenKt;

import androidx.compose.ui.Modifier;

import app.telberix.ListScreen;

public final class ParamLambda implements Function2 {
    /**
     * Values 0 to 6 select a case; any other value reaches the default InputField call.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * kind comes from i2; obj goes to arg1, obj2 goes to arg3 and the function goes to arg2.
     */
    public ParamLambda(Object obj, Object obj2, Function1 function1, int i, int i2) {
        this.kind = i2;
        this.arg1 = obj;
        this.arg3 = obj2;
        this.arg2 = function1;
    }

    /**
     * Always builds kind 3: the list goes to arg3 and the string to arg1, matching the
     * renderTagList call.
     */
    public ParamLambda(ArrayList arrayList, String str, Function1 function1, int i) {
        this.kind = 3;
        this.arg3 = arrayList;
        this.arg1 = str;
        this.arg2 = function1;
    }

    /**
     * Stores the values in order, obj to arg1, obj2 to arg2 and obj3 to arg3, and takes kind from
     * i2.
     */
    public ParamLambda(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i2;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (i2) {
            case 0:
                // Kind 6 passes 391 and kind 1 passes 9 to P.d_2.a0; every other case passes 1.
                int flags = P.d_2.a0(1);
                Screens.showMainScaffold((Function1) this.arg2, (String) this.arg1, (Function0) this.arg3, composer, flags);
                return Unit.INSTANCE;
            case 1:
                int flags2 = P.d_2.a0(9);
                AppUtils.ChannelList((AudioUiState) this.arg1, (Function1) this.arg2, (Modifier) this.arg3, composer, flags2);
                return Unit.INSTANCE;
            case 2:
                int flags3 = P.d_2.a0(1);
                IncidentComposablesKt.renderAssignment((IncidentUnit) this.arg1, (UnitLiveLookup) this.arg3, (Function1) this.arg2, composer, flags3);
                return Unit.INSTANCE;
            case 3:
                int flags4 = P.d_2.a0(1);
                IncidentComposablesKt.renderTagList((ArrayList) this.arg3, (String) this.arg1, (Function1) this.arg2, composer, flags4);
                return Unit.INSTANCE;
            case 4:
                int flags5 = P.d_2.a0(1);
                IncidentMapKt.InfoRow((String) this.arg1, (String) this.arg2, (String) this.arg3, composer, flags5);
                return Unit.INSTANCE;
            case 5:
                int flags6 = P.d_2.a0(1);
                // Here arg1 holds the list and arg3 the ListScreen, the reverse of kind 3's
                // layout.
                TelbeRixKtKt.ItemList((ArrayList) this.arg1, (ListScreen) this.arg3, (Function1) this.arg2, composer, flags6);
                return Unit.INSTANCE;
            case 6:
                int flags7 = P.d_2.a0(391);
                NotificationSettingsScreenKt.LabeledTimeRow((String) this.arg1, (String) this.arg2, (Function0) this.arg3, composer, flags7);
                return Unit.INSTANCE;
            default:
                int flags8 = P.d_2.a0(1);
                AlertUiEncoder.InputField((String) this.arg1, (Function1) this.arg2, (Modifier) this.arg3, composer, flags8);
                return Unit.INSTANCE;
        }
    }

    /**
     * Always builds kind 0, placing the callback, the string and the action where case 0 casts
     * them.
     */
    public ParamLambda(Function1 function1, String str, Function0 function0, int i) {
        this.kind = 0;
        this.arg2 = function1;
        this.arg1 = str;
        this.arg3 = function0;
    }
}
