/*
 * Renders one of five composable bodies chosen by kind, casting captured to the type that body
 * needs: a duration label, a layout node around a captured content lambda, the altitude legend
 * with two setting switches, an icon tile, or an alert message. Every branch runs its body only
 * when the low two bits of changed are not 2 or composer.D() returns false, and otherwise calls
 * composer.R(). The layout branches share one order: composer.b0(), then composer.m or composer.k0
 * depending on composer.O, then P.d_2.W for measure, locals and modifier with a2.v_2.t in between,
 * and finally a closing composer.q(true).
 */
package app.timelapse

import M.m0_2
import M.u1_2
import P.D
import P.M
import P.O
import P.P_3
import P.R
import P.X
import P.b0
import P.h0
import P.h0_2
import P.k0
import P.m
import P.n
import P.q
import push.AlertRule
import app.icons.AppIcons
import app.map.GeoUtils
import app.map.util.MapControls
import app.model.TimelapseDuration as TimelapseRange
import app.settings.AppSettings
import app.theme.IconTileStyle
import app.alert.MapLambdas as SettingChangeLambda
import app.ui.Dividers
import i0.K
import z.f0_2
import z.g0_2

// One composable body per kind; the captured value is the state that body renders.
internal class AltitudeLegendLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any,
) : Function2<P.p_2, Int, Unit> {
    /**
     * The suppression covers the casts to (Boolean) -> Unit in kind 2, which cannot be checked at
     * run time; a captured value of the wrong class for its kind still fails with
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: P.p_2, changed: Int) {
        // Kinds 0 to 3 are matched explicitly; any other value, negatives included, falls to the
        // AlertRule branch.
        when (kind) {
            // Example: changed = 2 gives 2 and 3 = 2, so composer.D() decides; changed = 0 or 1
            // makes the left side true and the body runs without calling D.
            0 -> if ((changed and 3) != 2 || !composer.D()) {
                // The label is the only content argument; the rest are nulls, zeros and false.
                u1_2.b((captured as TimelapseRange).label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composer, 0, 0, 131070)
            } else {
                composer.R()
            }
            1 -> if ((changed and 3) != 2 || !composer.D()) {
                val modifierCompanion = b0.n_2.a
                val measure = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                val hash = composer.P_3
                val local: h0_2 = composer.n()
                val modifier = b0.a_2.c(composer, modifierCompanion)
                val constructor = A0.j_2.b
                // Emit the layout node, then apply measure policy, locals, key hash and modifier.
                composer.b0()
                if (composer.O) {
                    composer.m(constructor)
                } else {
                    composer.k0()
                }
                P.d_2.W(composer, measure, A0.j_2.f)
                P.d_2.W(composer, local, A0.j_2.e)
                val setHash = A0.j_2.g
                // a2.v_2.t runs when composer.O is true or composer.M() no longer equals the hash
                // read before b0().
                if (composer.O || composer.M() != hash) {
                    a2.v_2.t(hash, composer, hash, setHash)
                }
                P.d_2.W(composer, modifier, A0.j_2.d)
                (captured as X.a_2).invoke(composer, 0)
                composer.q(true)
            } else {
                composer.R()
            }
            // Emits, in order, a title, Low, the swatch row, High, a divider and two switches; the
            // swatch row and High sit inside the outer b0()/q(true) pair, and the rest follow it.
            2 -> if ((changed and 3) != 2 || !composer.D()) {
                val centerVertically: b0.h_2 = b0.b_2.v
                val spacing: z.f_2 = z.j_2.g(6f)
                val modifierCompanion = b0.n_2.a
                val measure: g0_2 = f0_2.b(spacing, centerVertically, composer, 54)
                val hash = composer.P_3
                val local: h0_2 = composer.n()
                val modifier = b0.a_2.c(composer, modifierCompanion)
                val constructor = A0.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(constructor)
                } else {
                    composer.k0()
                }
                // The setter references are kept in locals so the nested swatch row below can pass
                // the same ones, together with constructor, without reading A0.j_2 again.
                val setMeasurePolicy = A0.j_2.f
                P.d_2.W(composer, measure, setMeasurePolicy)
                val setLocalMap = A0.j_2.e
                P.d_2.W(composer, local, setLocalMap)
                val setHash = A0.j_2.g
                if (composer.O || composer.M() != hash) {
                    a2.v_2.t(hash, composer, hash, setHash)
                }
                val setModifier = A0.j_2.d
                P.d_2.W(composer, modifier, setModifier)
                val titleSize = Z6.l_2.A(12)
                u1_2.b("Path altitude", null, i0.q_2.d(4280032286L), titleSize, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, composer, 3462, 0, 131058)
                val lowSize = Z6.l_2.A(12)
                u1_2.b("Low", null, i0.q_2.d(4285295728L), lowSize, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composer, 3462, 0, 131058)
                // Row of colour swatches for the altitude scale.
                val swatchRowBase = f6.h_2.w(modifierCompanion, E.e_2.a())
                // The swatch row uses z.j_2.a and b0.b_2.u instead of the outer row's values and
                // reads its own hash and local before its own b0().
                val swatchMeasure: g0_2 = f0_2.b(z.j_2.a, b0.b_2.u, composer, 0)
                val swatchHash = composer.P_3
                val swatchLocal: h0_2 = composer.n()
                val swatchModifier = b0.a_2.c(composer, swatchRowBase)
                composer.b0()
                if (composer.O) {
                    composer.m(constructor)
                } else {
                    composer.k0()
                }
                P.d_2.W(composer, swatchMeasure, setMeasurePolicy)
                P.d_2.W(composer, swatchLocal, setLocalMap)
                if (composer.O || composer.M() != swatchHash) {
                    a2.v_2.t(swatchHash, composer, swatchHash, setHash)
                }
                P.d_2.W(composer, swatchModifier, setModifier)
                // composer.X(326859043) and the composer.q(false) after the loop bracket the
                // swatch loop.
                composer.X(326859043)
                // One swatch is emitted per palette entry, in palette order; an empty palette
                // emits nothing between the bracket calls.
                for (value in GeoUtils.paletteArgb) {
                    // Going through Number accepts Int or Long entries; an Int entry sign-extends,
                    // so -1 becomes -1L. A non-Number entry throws ClassCastException.
                    val color = (value as Number).toLong()
                    z.o_2.a(androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.p(modifierCompanion,
                        8f), 4f), i0.q_2.d(color), i0.q_2.a), composer, 0)
                }
                composer.q(false)
                // This close pairs with the swatch row's b0(), so High is emitted after it; the
                // q(true) after High pairs with the outer b0().
                composer.q(true)
                val highSize = Z6.l_2.A(12)
                u1_2.b("High", null, i0.q_2.d(4285295728L), highSize, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composer, 3462, 0, 131058)
                composer.q(true)
                // The divider and both switches come after both pairs, outside the two rows.
                Dividers.divider(null, i0.q_2.c(1082163328), composer, 48, 1)
                // captured is cast only here, after both rows are emitted, so a wrong type fails
                // partway through the body.
                val settings = captured as AppSettings
                val showAllAircraft = settings.showAllAircraft
                composer.X(958298492)
                var showAllHandler = composer.M()
                val empty = P.l_2.a
                // A new SettingChangeLambda(16) is built only when composer.M() returns the same
                // instance as P.l_2.a; it is then passed to composer.h0, and any other returned
                // object is used as the handler.
                if (showAllHandler === empty) {
                    showAllHandler = SettingChangeLambda(16)
                    composer.h0(showAllHandler)
                }
                val onShowAllChanged = showAllHandler as (Boolean) -> Unit
                composer.q(false)
                MapControls.settingSwitch("Show All Aircraft", showAllAircraft, onShowAllChanged, composer, 390)
                // Same pattern with argument 17 under a different key, so each switch reads its
                // handler separately.
                composer.X(958302459)
                var labelsHandler = composer.M()
                if (labelsHandler === empty) {
                    labelsHandler = SettingChangeLambda(17)
                    composer.h0(labelsHandler)
                }
                val onLabelsChanged = labelsHandler as (Boolean) -> Unit
                composer.q(false)
                MapControls.settingSwitch("Always Show Labels", settings.acLabelsAlways, onLabelsChanged, composer, 390)
            } else {
                composer.R()
            }
            // The tile modifier chain takes 40f and 36f, then E.e_2.b(8f), then style.background
            // with i0.q_2.a; the icon gets 18f and style.tint.
            3 -> if ((changed and 3) != 2 || !composer.D()) {
                val modifierCompanion = b0.n_2.a
                val clipped = f6.h_2.w(androidx.compose.foundation.layout.d_2.m(modifierCompanion, 40f, 36f), E.e_2.b(8f))
                val style = captured as IconTileStyle
                val rectangle: K = i0.q_2.a
                val tile = androidx.compose.foundation.a_2.a(clipped, style.background, rectangle)
                // z.o_2.e with false supplies the measure value here, where the rows use f0_2.b.
                val measure: y0.F_2 = z.o_2.e(b0.b_2.p, false)
                val hash = composer.P_3
                val local: h0_2 = composer.n()
                val modifier = b0.a_2.c(composer, tile)
                val constructor = A0.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(constructor)
                } else {
                    composer.k0()
                }
                P.d_2.W(composer, measure, A0.j_2.f)
                P.d_2.W(composer, local, A0.j_2.e)
                val setHash = A0.j_2.g
                if (composer.O || composer.M() != hash) {
                    a2.v_2.t(hash, composer, hash, setHash)
                }
                P.d_2.W(composer, modifier, A0.j_2.d)
                m0_2.a(AppIcons.tileIcon, null, androidx.compose.foundation.layout.d_2.l(modifierCompanion, 18f),
                    style.tint, composer, 432, 0)
                composer.q(true)
            } else {
                composer.R()
            }
            else -> if ((changed and 3) != 2 || !composer.D()) {
                // Only kinds outside 0 to 3 reach here, so captured must be an AlertRule; its
                // message is passed with Z6.l_2.A(17) and O0.k.p.
                val rule = captured as AlertRule
                u1_2.b(rule.message, null, 0L, Z6.l_2.A(17), O0.k.p, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, composer, 199680, 0, 131030)
            } else {
                composer.R()
            }
        }
    }
}
