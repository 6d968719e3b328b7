/*
 * Builds a clickable modifier chain. A y.i_2 value, created once and kept in the composer, goes
 * both to d_2.a together with field l and to a ClickableElement built from fields m, n, o and p.
 * The two parts are joined with then.
 */
package androidx.compose.foundation

import app.modifier.ModifierChain

class b_2(
    @JvmField val l: u.X_2?,
    @JvmField val m: Boolean,
    @JvmField val n: String?,
    @JvmField val o: H0.f_2?,
    @JvmField val p: () -> Unit
) : (ModifierChain, P.p_2, Int) -> ModifierChain {
    override fun invoke(modifier: ModifierChain, composer: P.p_2, changed: Int): ModifierChain {
        composer.X(-1525724089)
        // One interaction source is remembered per composition of this modifier.
        var remembered = composer.M()
        if (remembered === P.l_2.a) {
            remembered = y.i_2()
            composer.h0(remembered)
        }
        val interactionSource = remembered as y.i_2
        // Both d_2.a and the ClickableElement get the same interactionSource instance, so the two
        // parts of the chain share it.
        val result = d_2.a(interactionSource, l)
            .then(ClickableElement(interactionSource, null, m, n, o, p))
        composer.q(false)
        return result
    }
}
