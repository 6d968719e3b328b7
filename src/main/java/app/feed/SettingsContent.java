/*
 * Holds every argument of one HourlyChartKt.HourlyChart call and replays it. invoke passes the
 * map, both sets, the two callbacks, the modifier, two flags and two optional values in
 * constructor order, with the Composer it receives. Nothing here reads or changes these values.
 */
package app.feed;

import java.util.Map;
import java.util.Set;

public final class SettingsContent implements kotlin.jvm.functions.Function2 {
    public final Map items;
    public final Set firstSet;
    public final Set secondSet;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean firstOption;
    public final boolean secondOption;
    public final kotlin.jvm.functions.Function1 onChange;
    /**
     * firstValue and secondValue are boxed, so a null passes through to HourlyChart unchanged.
     */
    public final Double firstValue;
    public final Double secondValue;
    /**
     * Passed on with its lowest bit forced on: 6 becomes 7, while 7 stays 7.
     */
    public final int changed;

    public SettingsContent(Map items, Set set, Set set2, kotlin.jvm.functions.Function1 onSelect, androidx.compose.ui.Modifier modifier, boolean z, boolean z2, kotlin.jvm.functions.Function1 onChange, Double d, Double d2, int i) {
        this.items = items;
        this.firstSet = set;
        this.secondSet = set2;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.firstOption = z;
        this.secondOption = z2;
        this.onChange = onChange;
        this.firstValue = d;
        this.secondValue = d2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The second invoke argument must be an Integer, but only changed feeds the last-but-one
        // argument.
        HourlyChartKt.HourlyChart(this.items, this.firstSet, this.secondSet, this.onSelect, this.modifier, this.firstOption, this.secondOption, this.onChange, this.firstValue, this.secondValue, composer, P.d_2.a0(this.changed | 1), 0);
        return kotlin.Unit.INSTANCE;
    }
}
