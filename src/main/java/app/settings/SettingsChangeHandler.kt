/*
 * Wraps one nullable string and an integer kind into a single-argument function. Invoke casts its
 * argument to the type that kind expects, then either acts on it with the captured string or, for
 * kinds 12 to 14, returns a copy of AppSettings with one field replaced. A wrong argument type
 * throws ClassCastException, and kinds that use value!! throw when the string is null.
 */
package app.settings

import B1.d
import H0.f
import H0.h
import app.alert.MapLambdas as ExpressionBlocks
import app.map.AircraftMapController
import app.map.StateCopier as SettingsFlagUpdate
import s5.c
import s5.f
import u5.f
import u5.h
import u5.l
import u5.m
import u5.n
import u5.p
import u5.q
import u5.r
import u5.t

/** Callbacks that act on one captured string; [kind] picks the action. */
class SettingsChangeHandler(private val value: String?, private val kind: Int) : (Any?) -> Any? {
    /**
     * Only kinds 12 to 14 return a new AppSettings, and copy leaves the argument as it was; every
     * other kind returns Unit.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val prefs = arg as B1.c_2
                prefs.d(SettingsStore.prefsDataStore, value)
                Unit
            }
            1 -> {
                val receiver = arg as H0.i_2
                H0.s_2.d(receiver, "Copy coordinates $value")
                Unit
            }
            2 -> {
                val receiver = arg as H0.i_2
                H0.s_2.d(receiver, value)
                Unit
            }
            3 -> {
                val receiver = arg as H0.i_2
                // Passes whether the captured string is null, not the string itself.
                H0.s_2.f(receiver, value == null)
                Unit
            }
            4 -> {
                val receiver = arg as H0.i_2
                H0.s_2.d(receiver, value)
                Unit
            }
            5 -> {
                val checked = arg as Boolean
                // The argument is the new checked state, and value must be non-null here or the !!
                // throws.
                SettingsStore.update(SettingsFlagUpdate(value!!, checked, 0))
                Unit
            }
            6 -> {
                val layer = arg as u5.d_2
                layer.h(Z6.l_2.q(ExpressionBlocks(26)))
                layer.f(v5.a_2("text-field", "Aircraft Tracking Boundary"))
                layer.p(AircraftMapController.TEXT_FONTS)
                layer.t(11.0)
                layer.f(v5.a_2("text-max-width", 30.0))
                layer.m()
                layer.l(true)
                layer.n("#5856D6")
                // The captured string is the only input here that varies between handlers; every
                // other setting is a literal or a shared constant.
                layer.q(value)
                layer.r(1.2)
                Unit
            }
            7 -> {
                val builder = arg as s5.a_2
                builder.c("tier")
                builder.f(value)
                Unit
            }
            8 -> {
                val receiver = arg as H0.i_2
                H0.s_2.d(receiver, "Copy coordinates $value")
                Unit
            }
            9 -> {
                val receiver = arg as H0.i_2
                H0.s_2.d(receiver, value)
                Unit
            }
            10 -> {
                val receiver = arg as H0.i_2
                receiver.f(H0.q_2.h, Unit)
                H0.s_2.d(receiver, value)
                Unit
            }
            11 -> {
                val receiver = arg as H0.i_2
                H0.s_2.d(receiver, value)
                H0.s_2.e(receiver, 5)
                Unit
            }
            12 -> (arg as AppSettings).copy(startupView = value!!)
            13 -> (arg as AppSettings).copy(handedness = value!!)
            // night becomes true only for "always", while nightMode keeps the raw string; for
            // example "whenDark" gives night false and nightModeValue "whenDark", and an unlisted
            // "dark" also gives night false, so nightModeValue resolves to "never".
            14 -> (arg as AppSettings).copy(night = value == "always", nightMode = value)
            else -> {
                val receiver = arg as H0.i_2
                H0.s_2.d(receiver, value)
                Unit
            }
        }
    }
}
