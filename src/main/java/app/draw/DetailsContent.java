/*
 * Composable body that shows a short text summary of a scene item, with the layout chosen by kind.
 * Kind 0 shows a Quarters row's incident name, then its coordinates in the secondary color. Kind 1
 * shows a TrackedFix position, kind 2 joins an OnScene row's number and name, and any other kind
 * shows a Quarters row's incident number. Each branch casts source to the type that case expects,
 * so kind and source type must agree or invoke throws ClassCastException.
 */
package app.draw;

import M.u1_2;

import app.model.OnScene;
import app.model.Quarters;
import app.model.SceneItem;
import app.model.SceneRow;
import app.model.TrackedFix;
import app.theme.AppColors;

import kotlin.Unit;

import java.util.Arrays;
import java.util.Locale;

/**
 * Invoked with the Composer first and the changed flags as an Integer second; kind is final, so
 * one instance always runs the same branch.
 */
public final class DetailsContent implements kotlin.jvm.functions.Function2 {

    public final SceneItem source;
    public final AppColors palette;
    /**
     * Values 0, 1 and 2 pick their own case; every other value falls to the default branch, which
     * also reads source as a Quarters.
     */
    public final int kind;

    public DetailsContent(SceneItem source, AppColors palette, int kind) {
        this.kind = kind;
        this.source = source;
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {

            // Requires source to be a Quarters; its row gives the name and the item itself gives
            // the coordinates.
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // When the low two bits of the second argument equal 2 and composer.getSkipping() is true,
                // only composer.skipToGroupEnd() runs and no text is emitted. Every branch repeats this check.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();

                } else {
                    Quarters quarters = (Quarters) source;
                    SceneRow rowItem = quarters.getRow();
                    String name = rowItem.getIncidentName();
                    // A row without an incident name yields an empty string, so u1_2.b is never
                    // handed null.
                    if (name == null) { name = ""; }

                    long textSize = Z6.l_2.A(14);
                    long primary = palette.getPrimary();
                    int textFlags = 0;
                    int fontStyleItalic = 0;
                    boolean expanded = false;
                    // The same literal, 131058, is passed inline in the other branches; both calls
                    // in this branch share it.
                    int layoutFlags = 131058;
                    u1_2.b(name, null, primary, textSize, null, null, 0, null, null, 0, fontStyleItalic, expanded, 0, textFlags, null, composer, 3072, 0, layoutFlags);

                    // Both getters return boxed Doubles, which go into the format call without
                    // unboxing.
                    Double low = quarters.getLatitude();
                    Double high = quarters.getLongitude();
                    // Two leading spaces set the coordinates apart from the name. Each value keeps
                    // four decimals, so 12.3456789 becomes 12.3457, with a decimal point whatever the
                    // locale. A null low or high prints as "null".
                    String coords = String.format(Locale.US, "  %.4f, %.4f", Arrays.copyOf(new Object[]{low, high}, 2));

                    long subSize = Z6.l_2.A(13);
                    long secondary = IncidentUiKt.secondaryColor(palette);
                    u1_2.b(coords, null, secondary, subSize, null, null, 0, null, null, 0, fontStyleItalic, expanded, 0, textFlags, null, composer, 3072, 0, layoutFlags);
                }

                return Unit.INSTANCE;
            }

            // Requires source to be a TrackedFix; only its latitude and longitude are read.
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();

                } else {
                    TrackedFix trackedFix = (TrackedFix) source;
                    // The values are boxed into an Object array for String.format's varargs;
                    // copying it to length 2 keeps the same two elements.
                    Object[] objArr = {trackedFix.getLatitude(), trackedFix.getLongitude()};
                    // Five decimals with a decimal point, so 1.234567 becomes 1.23457. A null
                    // value prints as "null".
                    String locMsg = String.format(Locale.US, "%.5f, %.5f", Arrays.copyOf(objArr, 2));
                    long textSize = Z6.l_2.A(14);
                    long primary = this.palette.getPrimary();
                    int flags = 0;

                    u1_2.b(locMsg, null, primary, textSize, null, null, 0, null, null, 0, 0, false, 0, flags, null, composer, 3072, 0, 131058);
                }

                return Unit.INSTANCE;
            }

            // Requires source to be an OnScene; the number and name come from its row.
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();

                } else {
                    OnScene scene = (OnScene) source;
                    SceneRow incidentRow = scene.getRow();
                    // filterNotNull drops missing parts before joining, so number 24-117 with name
                    // Fire gives "24-117 · Fire", a lone name gives "Fire", and both null gives an
                    // empty string; the limit of -1 means the "..." truncation marker is never
                    // used.
                    String[] parts = {incidentRow.getIncidentNum(), incidentRow.getIncidentName()};
                    String summary = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.ArraysKt.filterNotNull(parts), " \u00b7 ", "", "", -1, "...", null);
                    long textSize = Z6.l_2.A(14);
                    long primary = this.palette.getPrimary();
                    int fontStyle = 0;
                    boolean expanded = false;
                    u1_2.b(summary, null, primary, textSize, null, null, 0, null, null, 0, fontStyle, expanded, 0, 0, null, composer, 3072, 0, 131058);
                }

                return Unit.INSTANCE;
            }

            // Reads source as a Quarters and shows only the row's incident number, with null
            // replaced by an empty string.
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();

                } else {
                    SceneRow incidentRow = ((Quarters) source).getRow();
                    String number = incidentRow.getIncidentNum();
                    if (number == null) { number = ""; }

                    long textSize = Z6.l_2.A(14);
                    long primary = this.palette.getPrimary();
                    int flags = 0;
                    u1_2.b(number, null, primary, textSize, null, null, 0, null, null, 0, 0, false, 0, flags, null, composer, 3072, 0, 131058);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
