/*
 * Supplies Compose content for the main activity as a (composer, changed) function. Kind 0 builds
 * the main scaffold: it remembers a keep-awake callback and an ActionInvoker for the activity,
 * reads the current section string, and passes all three to Screens.showMainScaffold. Any other
 * kind wraps a fresh kind-0 instance in AppThemes.AppTheme, so the themed form runs the scaffold
 * form as its content.
 */
package app.callbacks2;

import com.ralmevan.angelesintel.MainActivity;

import app.cronet.proxy.Screens;

import app.theme.AppThemes;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ActivityLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 for the scaffold body, and any other value for the themed
     * wrapper.
     */
    public final int kind;
    public final MainActivity activity;

    public ActivityLambda(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // The second argument is the changed-flags int; when its low two bits equal 2 and
                // the composer is skipping, the whole body is skipped.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping() == true) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Each startReplaceGroup here is closed by endReplaceGroup before the next
                    // group opens. The remembered value is rebuilt only when composer.changed
                    // reports a different activity or the stored value is the same object as
                    // P.l_2.a, so showMainScaffold gets the same callback object across
                    // recompositions.
                    composer.startReplaceGroup(1131809308);
                    MainActivity mainActivity = this.activity;
                    boolean changed = composer.changed(mainActivity);
                    Object remembered = composer.rememberedValue();
                    Object empty = P.l_2.a;
                    if (changed || remembered == empty) {
                        // Function reference to MainActivity.setKeepAwake(boolean)
                        remembered = (Function1<Boolean, Unit>) on -> { mainActivity.setKeepAwake(on); return Unit.INSTANCE; };
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 setKeepAwake = (Function1) remembered;
                    composer.endReplaceGroup();
                    // Read during composition, so the scaffold receives the section value as it
                    // stands at this pass.
                    String str = (String) mainActivity.getSection().getValue();
                    composer.startReplaceGroup(1131810442);
                    boolean changed2 = composer.changed(mainActivity);
                    Object remembered2 = composer.rememberedValue();
                    if (changed2 || remembered2 == empty) {
                        remembered2 = new ActionInvoker(0, mainActivity);
                        composer.updateRememberedValue(remembered2);
                    }
                    composer.endReplaceGroup();
                    Screens.showMainScaffold(setKeepAwake, str, (Function0) remembered2, composer, 0);
                    break;
                }
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping() == true) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    // The kind-0 instance goes through X.b_2.b with a fixed key and this composer,
                    // and the result is handed to AppTheme as its content.
                    AppThemes.AppTheme((Function2) X.b_2.b(-416908036, new ActivityLambda(this.activity, 0), composer2), composer2, 6);
                    break;
                }
        }
        return unit;
    }
}
