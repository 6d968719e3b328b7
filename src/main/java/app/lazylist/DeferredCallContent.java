/*
 * Packs the arguments of one of two composable calls so the call can be replayed later as a
 * two-argument function taking a Composer and an Integer. Kind 0 replays
 * NotificationSettingsScreen.SwitchRow and every other kind replays IncidentUiKt.unitsLegend. Each
 * replay passes the stored objects in order, the stored callback, the supplied Composer and a
 * flags value rebuilt from the stored bits.
 */
package app.lazylist;

import app.model.Screens;

import app.settings.AppSettings;

import androidx.compose.runtime.internal.ComposableLambda;

import app.draw.IncidentUiKt;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;

import P.ChangedFlags;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.Composer;

import kotlin.Function;

import kotlin.Unit;

import java.util.Set;

public final class DeferredCallContent implements Function2 {
    /**
     * Any value other than 0 falls to the unitsLegend branch.
     */
    public final int kind;
    /**
     * first, second, third and callback are cast only inside invoke, so their expected types
     * depend on kind, and a mismatch throws ClassCastException at replay rather than at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    public final Function callback;
    public final int bits;

    /**
     * Parameter order differs from field order: the last argument is kind and the one before it is
     * bits.
     */
    public DeferredCallContent(Object obj, Object obj2, boolean z, Object obj3, Function function, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
        this.third = obj3;
        this.callback = function;
        this.bits = i;
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The low bit is ORed in before conversion, so stored bits of 6 are handed over as
                // 7.
                int changedFlags = ChangedFlags.updateChangedFlags(this.bits | 1);
                NotificationSettingsScreen.SwitchRow((String) this.first, (String) this.second, this.flag, (ImageVector) this.third, (Function1) this.callback, composer, changedFlags);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = ChangedFlags.updateChangedFlags(this.bits | 1);
                IncidentUiKt.unitsLegend((AppSettings) this.first, (Screens) this.second, this.flag, (Set) this.third, (ComposableLambda) this.callback, composer2, changedFlags2);
                break;
        }
        return unit;
    }
}
