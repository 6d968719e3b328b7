package app.callbacks2

import P.j
import coil.decode.BitmapFactoryDecoder
import e3.C
import app.feed.RecordingsUiState
import app.map.FeedType
import app.map.FilterToggle
import app.settings.SettingsStore
import app.theme.AppTheme
import com.ralmevan.angelesintel.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Dispatches on kind against the stored target. The final branch decodes an image into a drawable,
 * applying sampling, scaling and the orientation transform.
 */
class ActionInvoker(val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
            0 -> { run { (target as MainActivity).section.value = null } }
            1 -> { run { (target as CoroutineScope).launch { com.ralmevan.angelesintel.exp.IncidentSection() }; Unit } }
            // The descriptor's hash (kotlinx.serialization's hashCodeImpl over its private type
            // parameters), which its own hashCode() gives.
            2 -> { val descriptor = target as L6.g_2;
                run { descriptor.hashCode() } }
            3 -> { val o = target as N6.P_2;
                run { Z6.d_2.q("kotlin.Unit", L6.k.e) { o } } }
            // Toggles membership: a hidden feed becomes visible again, otherwise it is hidden.
            4 -> { val o = target as FeedType; run { SettingsStore.update(FilterToggle(o, 1)) } }
            5 -> { val o = target as P.a0_2;
                run { o.j(0f) } }
            6 -> { val o = target as RecordingsUiState; run { P.d_2.O(o.selectedDate, P.Q_2.q) } }
            7 -> { run { (target as e3.n_2).C.value as n3.i_2 } }
            8 -> { val o = target as AppTheme; run { SettingsStore.update { prefs -> prefs.copy(theme = o.id) } } }
            // Coil's BitmapFactoryDecoder: its own decode reads the bounds, applies sampling,
            // scaling and the EXIF orientation, and returns the drawable with its isSampled flag.
            else -> { val o = target as BitmapFactoryDecoder; runBlocking { o.decode() } }
    }
}
