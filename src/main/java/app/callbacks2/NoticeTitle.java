package app.callbacks2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shared instance that draws the fixed title "Notice". It skips drawing under the same
 * low-two-bits and composer.getSkipping() check as the other text lambdas.
 */
public final class NoticeTitle implements Function2 {
    public static final NoticeTitle INSTANCE = new NoticeTitle();

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            M.u1_2.b("Notice", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
