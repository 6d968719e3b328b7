/*
 * Composable-lambda wrapper that forwards the stored ComposableLambda to one of two hosts by kind.
 * Kind 0 goes to IntrinsicsKt.renderContent, and any other kind goes to AppThemes.AppThemeContent.
 */
package app.actions;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambda;
import app.map.util.IntrinsicsKt;
import kotlin.Unit;
import P.ChangedFlags;
import androidx.compose.runtime.Composer;
import app.theme.AppThemes;

public final class KeyedContent implements Function2 {
    public final ComposableLambda content;
    public final int kind;
    /**
     * The second int argument is not stored; only the lambda and the third argument, as kind, are
     * kept.
     */
    public KeyedContent(ComposableLambda composableLambda, int i, int i2) {
        kind = i2;
        content = composableLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (kind) {
            case 0:
                // Both branches pass the fixed value 7 through ChangedFlags.updateChangedFlags
                // instead of the incoming changed bits, which are unboxed and dropped.
                int changed = ChangedFlags.updateChangedFlags(7);
                IntrinsicsKt.renderContent(content, composer, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = ChangedFlags.updateChangedFlags(7);
                AppThemes.AppThemeContent((Function2) content, composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
