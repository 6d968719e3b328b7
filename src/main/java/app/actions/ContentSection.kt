/*
 * Draws one of two settings sections from a callable whose kind is fixed at construction. Kind 0
 * emits an intro sentence and then one titled block per dataAttributions pair, and any other kind
 * hands off to Screens.showTermsOfUse. Both branches cast the same three untyped arguments and
 * return Unit, and the companion holds the kind 0 and kind 1 instances.
 */
package app.actions

import M.k
import M.l
import P.D
import P.M
import P.O
import P.P_3
import P.R
import P.b0
import P.k0
import P.l
import P.m
import P.n
import P.q
import app.cronet.proxy.Screens
import app.network.OkHttpReporter
import app.network.aircraftSources
import app.theme.AppThemes
import M.T1_2
import M.U1_2
import M.u1_2

/** Section contents: 0 lists the data attributions, any other kind shows the terms of use. */
class ContentSection(val kind: Int) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(sectionScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                sectionScope as z.w_2
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                // Only composer.R() runs when the changed bits masked with 0x11 equal 16 and
                // composer.D() is true. For example, changed 0x10 passes the mask test, while 0x11
                // or 0x01 always goes on to the drawing branch.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val introStyle = (composer.l(U1_2.a) as T1_2).l
                    val introColor = AppThemes.toGroup(composer).textSecondary
                    val modifier = b0.n_2.a
                    u1_2.b("With deep gratitude to everyone whose data makes this app possible:",
                        androidx.compose.foundation.layout.a_2.j(modifier, 0.0f, 8f, 1), introColor, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, introStyle, composer, 54, 0, 65528)
                    // Read once per pass and shared by every entry. Its value is cast to List<*>
                    // without a check, so a value that is not a list throws ClassCastException.
                    val aircraftSources = s0.c_2.r(OkHttpReporter.current(composer).aircraftSources, composer)
                    // The ADS-B entry lists the live aircraft feeds when any are known
                    val entries = dataAttributions.map { (title, text) ->
                        if (title == "Aircraft Data (ADS-B)" && !(aircraftSources.value as List<*>).isEmpty()) {
                            // Only the title that matches "Aircraft Data (ADS-B)" exactly gets the
                            // suffix. Text "Live feeds" with sources [X, Y] becomes "Live feeds:
                            // X, Y"; with no sources, or for any other title, the pair is kept as
                            // is and the list order is unchanged.
                            Pair(title, text + ": " + (aircraftSources.value as List<*>).joinToString(", "))
                        } else {
                            Pair(title, text)
                        }
                    }
                    // Each entry opens a node at composer.b0() and closes it at composer.q(true),
                    // so every iteration must reach that closing call. The title uses the k style
                    // and the text uses the l style in textSecondary.
                    for ((title, text) in entries) {
                        val itemModifier = androidx.compose.foundation.layout.a_2.j(modifier, 0.0f, 5f, 1)
                        val columnPolicy = z.t_2.a(z.j_2.c, b0.b_2.x, composer, 0)
                        val keyHash = composer.P_3
                        val locals = composer.n()
                        val materialized = b0.a_2.c(composer, itemModifier)
                        val nodeConstructor = A0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(nodeConstructor)
                        } else {
                            composer.k0()
                        }
                        P.d_2.W(composer, columnPolicy, A0.j_2.f)
                        P.d_2.W(composer, locals, A0.j_2.e)
                        val setKeyHash = A0.j_2.g
                        if (composer.O || composer.M() != keyHash) {
                            a2.v_2.t(keyHash, composer, keyHash, setKeyHash)
                        }
                        P.d_2.W(composer, materialized, A0.j_2.d)
                        val typography = U1_2.a
                        u1_2.b(title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.l(typography) as T1_2).k, composer, 0, 0, 65534)
                        val descriptionStyle = (composer.l(typography) as T1_2).l
                        u1_2.b(text, null, AppThemes.toGroup(composer).textSecondary, 0L, null, O0.q_2.c, 0L, null, null, 0L, 0,
                            false, 0, 0, descriptionStyle, composer, 0, 0, 65466)
                        composer.q(true)
                    }
                }
                return Unit
            }
            else -> {
                sectionScope as z.w_2
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // Every kind other than 0, including values outside 0 and 1, reaches this
                    // call.
                    Screens.showTermsOfUse(androidx.compose.foundation.layout.a_2.l(b0.n_2.a, 0.0f, 10f, 0.0f, 0.0f, 13), composer, 6, 0)
                }
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val ATTRIBUTIONS = ContentSection(0)

        @JvmField
        val TERMS_OF_USE = ContentSection(1)
    }
}
