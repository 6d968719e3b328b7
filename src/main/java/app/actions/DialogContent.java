/*
 * Draws fixed dialog text in Compose. One Function2 class serves five text snippets, picked by the
 * kind passed to the constructor, and the five public singletons are the only instances created
 * here. invoke takes the Composer and the changed-bits Integer that Compose passes to a composable
 * lambda. It then either hands the snippet's string to u1_2.b or skips the group.
 */
package app.actions;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import app.theme.AppThemes;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import M.u1_2;

public final class DialogContent implements Function2 {
    public static final DialogContent DELETE_PACK = new DialogContent(0);
    public static final DialogContent REDOWNLOAD_NOTE = new DialogContent(1);
    public static final DialogContent VERSION_LABEL = new DialogContent(2);
    public static final DialogContent REPLACE_SETTINGS = new DialogContent(3);
    public static final DialogContent RESET_WARNING = new DialogContent(4);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        // Kinds 0 to 3 each have their own case; kind 4 and any other value fall to default, which
        // shows the prompt to reset the app on this phone.
        switch (kind) {
            case 0:
                composer = (Composer) obj;
                // The low two bits of the changed value equal 2 when nothing changed, and only
                // then, if the composer also allows skipping, is drawing skipped with
                // skipToGroupEnd. Example: changed 6 has low bits 2, so a skipping composer skips,
                // while changed 1 has low bits 1 and always draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    u1_2.b("Delete offline map pack?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    u1_2.b("The pack can be downloaded again at any time", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 2:
                composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Unlike the other kinds, the version label passes the current theme's primary
                    // colour and MaterialTheme's bodyMedium style, with 0 in place of the 6 and a
                    // different last mask.
                    u1_2.b("v1.2", null, AppThemes.currentThemeColors(composer).getPrimary(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium(), composer, 0, 0, 65530);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 3:
                composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    u1_2.b("Replace this phone's settings with the ones in that file?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    u1_2.b("Reset Angeles Intel on this phone? Your settings, channels and push notification choices will be cleared", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public DialogContent(int kind) {
        this.kind = kind;
    }

    /**
     * Selects the snippet; it is set once in the constructor and read on each invoke.
     */
    public final int kind;
}
