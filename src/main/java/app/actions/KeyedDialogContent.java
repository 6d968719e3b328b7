/*
 * Forwards a title and a ComposableLambda to one of two showSection functions: IncidentUiKt's for
 * kind 0, and Screens' for any other kind.
 */
package app.actions;

import app.cronet.proxy.Screens;
import app.draw.IncidentUiKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import P.ChangedFlags;
import androidx.compose.runtime.Composer;

public final class KeyedDialogContent implements Function2 {
    public final ComposableLambda content;
    public final int kind;
    public final String title;

    /**
     * The third argument is not stored; kind comes from the fourth.
     */
    public KeyedDialogContent(String str, ComposableLambda composableLambda, int i, int i2) {
        this.kind = i2;
        this.title = str;
        this.content = composableLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                // In both branches the fixed value 55 replaces the incoming changed bits; the
                // Integer Compose passes is only unboxed.
                int changed = ChangedFlags.updateChangedFlags(55);
                IncidentUiKt.showSection(this.title, this.content, composer, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = ChangedFlags.updateChangedFlags(55);
                Screens.showSection(this.title, (Function2) this.content, composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
