/*
 * Draws content built from one string as a (composer, changed) function, with kind choosing the
 * composable. Kinds 1 through 4 pass the text to SettingsComponents.Label. Kinds 0, 5 and the
 * default pass it as the first argument of M.u1_2.b, each with different styling arguments. Kind 6
 * builds a weighted modifier whose remembered handler is keyed on the text and hands the result to
 * z.b_2.b. The text is fixed at construction, so a different string needs a new instance.
 */
package app.callbacks2;

import app.incident.ui.SettingsComponents;

import app.settings.SettingsChangeHandler;

import app.theme.AppThemes;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.foundation.layout.LayoutWeightElement;

public final class ContentLambda implements Function2 {
    /**
     * Values 0 to 6 pick their own case; any other value, negative ones included, takes the
     * default branch.
     */
    public final int kind;
    /**
     * Read on every invoke; kind 6 also uses it as the key that decides when its handler is
     * rebuilt.
     */
    public final String text;

    public ContentLambda(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // When the low two bits of the second argument equal 2 and composer.getSkipping() is true,
                // only composer.skipToGroupEnd() runs and nothing is drawn. Every kind here uses this same
                // check.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Apart from the text and the composer, this call passes only zeros, nulls and
                    // false, with the trailing ints as written.
                    M.u1_2.b(this.text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                }
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    // Cases 1, 2, 3 and 4 all make this same call, with 0L as the second argument.
                    SettingsComponents.Label(this.text, 0L, composer2, 0);
                    break;
                }
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    break;
                } else {
                    SettingsComponents.Label(this.text, 0L, composer3, 0);
                    break;
                }
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    break;
                } else {
                    SettingsComponents.Label(this.text, 0L, composer4, 0);
                    break;
                }
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    break;
                } else {
                    SettingsComponents.Label(this.text, 0L, composer5, 0);
                    break;
                }
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    break;
                } else {
                    // Unlike kind 0, this passes Z6.l_2.A(17) and O0.k.p in the fourth and fifth
                    // places and uses different trailing ints.
                    M.u1_2.b(this.text, null, 0L, Z6.l_2.A(17), O0.k.p, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer6, 199680, 0, 131030);
                    break;
                }
            case 6:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                    break;
                } else {
                    // The weight is fixed at 1.0 and is given to LayoutWeightElement with fill set
                    // to true.
                    float weight = 1.0f;
                    if (!(1.0f > 0.0)) {
                        throw new IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero");
                    }
                    LayoutWeightElement layoutWeightElement = new LayoutWeightElement(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true);
                    // The handler is rebuilt only when composer.changed(str) reports a new text or
                    // the stored value is the same object as P.l_2.a; otherwise the
                    // SettingsChangeHandler from an earlier pass is reused. The start and end
                    // group calls must stay paired around this block.
                    composer7.startReplaceGroup(-882634367);
                    String str = this.text;
                    boolean changed = composer7.changed(str);
                    Object remembered = composer7.rememberedValue();
                    if (changed || remembered == P.l_2.a) {
                        remembered = new SettingsChangeHandler(str, 10);
                        composer7.updateRememberedValue(remembered);
                    }
                    composer7.endReplaceGroup();
                    z.b_2.b(composer7, H0.k.a(layoutWeightElement, false, (Function1) remembered));
                    break;
                }
            default:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                    break;
                } else {
                    // Takes its colour from AppThemes.colors(composer8).getSecondaryText(), so it
                    // follows the current theme, and passes Z6.l_2.A(13) and O0.q_2.c where kind 0
                    // passes defaults.
                    M.u1_2.b(this.text, null, AppThemes.colors(composer8).getSecondaryText(), Z6.l_2.A(13), null, O0.q_2.c, 0L, null, null, 0L, 0, false, 0, 0, null, composer8, 3072, 0, 130994);
                    break;
                }
        }
        // Every branch returns Unit, whether it skipped or drew.
        return unit;
    }
}
