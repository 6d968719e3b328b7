package app.callbacks2;

import o6.Function2;

import app.mileMarker.model.Unit;

/**
 * Shared instance that draws the fixed title "Notice". It skips drawing under the same
 * low-two-bits and composer.D() check as the other text lambdas.
 */
public final class NoticeTitle implements Function2 {
    public static final NoticeTitle INSTANCE = new NoticeTitle();

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        P.p_2 composer = (P.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            M.u1_2.b("Notice", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.a;
    }
}
