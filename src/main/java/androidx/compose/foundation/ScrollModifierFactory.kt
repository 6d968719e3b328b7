/*
 * Builds a scroll modifier chain from state l and flag m, where true means vertical. A
 * ScrollSemanticsElement goes through AlertUiEncoder.scrollableList with the matching w.Z_2
 * orientation and state.c, and a ScrollingLayoutElement for the same state is appended.
 */
package androidx.compose.foundation

import app.modifier.ModifierChain
import app.alerts.ui.AlertUiEncoder

class e_2(
    @JvmField val l: u.z0_2,
    @JvmField val m: Boolean
) : (ModifierChain, P.p_2, Int) -> ModifierChain {
    override fun invoke(modifier: ModifierChain, composer: P.p_2, changed: Int): ModifierChain {
        composer.X(1478351300)
        val state = l
        val isVertical = m
        val result = AlertUiEncoder.scrollableList(
            ScrollSemanticsElement(state, isVertical),
            state,
            if (isVertical) w.Z_2.Vertical else w.Z_2.Horizontal,
            true,
            null,
            state.c,
            composer
        ).then(ScrollingLayoutElement(state, isVertical))
        composer.q(false)
        return result
    }
}
