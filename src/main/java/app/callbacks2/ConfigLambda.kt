/*
 * ConfigLambda turns a fixed integer kind into a one-argument action on o. Depending on the kind,
 * it returns an edited copy of AppSettings, sets boolean flags on O6.h_2 or V2.D_2 objects,
 * formats a value as text, or writes the menu order through SettingsStore. Each branch casts o to
 * the type that kind expects, so a mismatched argument throws ClassCastException.
 */
package app.callbacks2

import O6.a
import O6.b
import O6.c
import O6.d
import O6.e
import O6.g
import V2.b
import L6.a
import s.b
import x6.a
import x6.group
import app.livestream.StreamManager
import app.settings.AppSettings
import app.settings.SettingsStore
import app.terms.Clause

class ConfigLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = when (kind) {
            // Map plus replaces any existing "lightning" entry, so the layer ends up enabled
            // whether or not it was present. The prompt is cleared in the same copy.
            0 -> { o as AppSettings; run { o.copy(layers = o.layers + ("lightning" to true), layerPrompt = null) } }
            1 -> { o as V2.D_2; run { o.b = true } }
            2 -> { o as V2.D_2; run { o.b = true } }
            3 -> { o as s.j_2; run { s.F_2.b } }
            4 -> { o as s.j_2; run { s.G_2.b } }
            5 -> { o as s.j_2; run { s.F_2.b } }
            6 -> { o as s.j_2; run { s.G_2.b } }
            7 -> { o as List<String>; run { SettingsStore.update { prefs -> prefs.copy(menuOrder = o) } } }
            8 -> { o as V2.D_2; run { o.b = true } }
            9 -> { o as AppSettings; run { o.copy(layers = o.layers + ("aircraft" to true), layerPrompt = null) } }
            // toList snapshots the stream keys at call time, so streams started later are not
            // reflected.
            10 -> { o as AppSettings; run { o.copy(playing = StreamManager.activeStreams.keys.toList()) } }
            11 -> { o as O6.h_2; run { o.c = true } }
            12 -> { o as AppSettings; run { o.copy(autoCaptureEnabled = true, autoSummarize = true) } }
            13 -> { o as x6.g_2; run { o.a.group() } }
            14 -> { o as x6.g_2; run { o.a.group() } }
            15 -> { o as O6.h_2; run { o.c = true; o.a = false } }
            16 -> { o as O6.h_2; run { o.a = true } }
            17 -> { o as O6.h_2; run { o.e = true } }
            18 -> { o as O6.h_2; run { o.a = true } }
            19 -> { o as O6.h_2; run { o.c = true } }
            20 -> { o as L6.a_2; run { o.a("JsonPrimitive", O6.p_2(SetupTask(7))); o.a("JsonNull", O6.p_2(SetupTask(8))); o.a("JsonLiteral", O6.p_2(SetupTask(9))); o.a("JsonObject", O6.p_2(SetupTask(10))); o.a("JsonArray", O6.p_2(SetupTask(11))) } }
            21 -> { val o = o as Map.Entry<*, *>;
                val key = o.key as String
                val value = o.value as O6.m_2
                run { val sb = StringBuilder();
                    // Gives key, then a colon, then the value's toString; the key is written by
                    // P6.A_2.a rather than appended directly.
                    P6.A_2.a(sb, key); sb.append(':').append(value).toString() } }
            22 -> { o as O6.h_2; run { o.c = true; o.d = true; o.g = true; o.b = false } }
            23 -> { o as O6.h_2; run { o.c = true; o.d = true; o.g = true; o.b = false } }
            24 -> { o as O6.h_2; run { o.c = true; o.d = true; o.g = true; o.b = false } }
            // A Byte formatted with %x is treated as unsigned, so 10 becomes "0a" and -1 becomes
            // "ff".
            25 -> { run { String.format("%02x", o as Byte) } }
            // The heading and body are joined by a single newline.
            26 -> { o as Clause; run { "${o.heading}\n${o.body}" } }
            27 -> { run { String.format("%02x", o as Byte) } }
            28 -> { o as O6.h_2; run { o.c = true } }
            else -> { o as H0.i_2; run { H0.s_2.d(o, "New: Mile Marker of the Day. Tap to meet today's mile marker") } }
    }
}
