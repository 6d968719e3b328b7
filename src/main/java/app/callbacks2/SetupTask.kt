/*
 * Returns a value picked by index, so one class can stand in for many zero-argument lambdas. Index
 * 0 and index 13 write shared flags and return Unit. Other branches build a new object on every
 * call, such as a MutableState, a main-thread Handler, a TileStore, an OfflineManager or an enum
 * serializer, and index 12 derives a hash of the terms text. Nothing is cached here, so a caller
 * that needs one shared instance must keep the result itself.
 */
package app.callbacks2

import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import androidx.compose.runtime.mutableStateOf
import app.actions.FeatureFlags
import app.cronet.proxy.Screens
import app.launch.LaunchState
import app.alert.AprilFoolsNotice
import app.settings.Appearance
import app.terms.TermsAcceptance
import com.mapbox.common.TileStore
import com.mapbox.maps.OfflineManager
import java.security.MessageDigest
import kotlinx.serialization.internal.EnumSerializer

/** Lazy initializers and one-off actions, selected by index. */
class SetupTask(val index: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (index) {
            0 -> {
                // Turns the debug overlay off; the explicit Unit keeps the return type Any?
                // consistent with the value-producing branches.
                FeatureFlags.debugOverlayEnabled.value = false
                Unit
            }
            // Each call returns a fresh state object starting at false, so callers that share one
            // must hold on to it.
            1 -> mutableStateOf(false)
            2 -> AprilFoolsNotice.initialize()
            // Bound to the main looper, so work posted through this Handler runs on the main
            // thread.
            3 -> Handler(Looper.getMainLooper())
            4 -> TileStore.create()
            5 -> OfflineManager()
            // The serial name is a fixed literal rather than taken from the class, so renaming the
            // Kotlin enum leaves the descriptor name unchanged.
            6 -> EnumSerializer("com.ralmevan.angelesintel.data.prefs.Appearance", Appearance.values())
            7 -> O6.E_2.b
            8 -> O6.w_2.b
            9 -> O6.t_2.b
            10 -> O6.B_2.b
            11 -> O6.g_2.b
            12 -> {
                // Hex-encoded SHA-256 of the terms text.
                val digest = MessageDigest.getInstance("SHA-256")
                    .digest(TermsAcceptance.termsText().toByteArray(Charsets.UTF_8))
                // The 32 digest bytes become 64 lowercase hex characters. %02x pads to two digits
                // and treats a negative Byte as unsigned, so 10 gives "0a" and -1 gives "ff".
                digest.joinToString("") { "%02x".format(it) }
            }
            13 -> {
                // Marks launch as completed in shared state; repeated calls just write true again.
                LaunchState.completed.value = true
                Unit
            }
            14 -> {
                // The value is read only for the side effects of the access, such as initializing
                // Screens, and is then dropped.
                Screens.dateFormatter
                Unit
            }
            // Indices 15 to 28 and the final branch each pass a name followed by one or more
            // path-data strings to b_2.e. Any index above 28, or below 0, falls through to the
            // last branch.
            15 -> b_2.e(
                "abc",
                "M3 16v-6a2 2 0 1 1 4 0v6",
                "M3 13h4",
                "M10 8v6a2 2 0 1 0 4 0v-1a2 2 0 1 0 -4 0v1",
                "M20.732 12a2 2 0 0 0 -3.732 1v1a2 2 0 0 0 3.726 1.01",
            )
            16 -> b_2.e(
                "flame",
                "M12 12c2 -2.96 0 -7 -1 -8c0 3.038 -1.773 4.741 -3 6c-1.226 1.26 -2 3.24 -2 5a6 6 0 1 0 12 0c0 -1.532 -1.056 -3.94 -2 -5c-1.786 3 -2.791 3 -4 2z",
            )
            17 -> b_2.e("activity", "M3 12h4l3 8l4 -16l3 8h4")
            18 -> b_2.e(
                "helicopter",
                "M3 10l1 2h6",
                "M12 9a2 2 0 0 0 -2 2v3c0 1.1 .9 2 2 2h7a2 2 0 0 0 2 -2c0 -3.31 -3.13 -5 -7 -5h-2z",
                "M13 9l0 -3",
                "M5 6l15 0",
                "M15 9.1v3.9h5.5",
                "M15 19l0 -3",
                "M19 19l-8 0",
            )
            19 -> b_2.e(
                "home",
                "M5 12l-2 0l9 -9l9 9l-2 0",
                "M5 12v7a2 2 0 0 0 2 2h10a2 2 0 0 0 2 -2v-7",
                "M9 21v-6a2 2 0 0 1 2 -2h2a2 2 0 0 1 2 2v6",
            )
            20 -> b_2.e("info-circle", "M3 12a9 9 0 1 0 18 0a9 9 0 0 0 -18 0", "M12 9h.01", "M11 12h1v4h1")
            21 -> b_2.e(
                "layers-intersect",
                "M8 4m0 2a2 2 0 0 1 2 -2h8a2 2 0 0 1 2 2v8a2 2 0 0 1 -2 2h-8a2 2 0 0 1 -2 -2z",
                "M4 8m0 2a2 2 0 0 1 2 -2h8a2 2 0 0 1 2 2v8a2 2 0 0 1 -2 2h-8a2 2 0 0 1 -2 -2z",
            )
            22 -> b_2.e(
                "link",
                "M9 15l6 -6",
                "M11 6l.463 -.536a5 5 0 0 1 7.071 7.072l-.534 .464",
                "M13 18l-.397 .534a5.068 5.068 0 0 1 -7.127 0a4.972 4.972 0 0 1 0 -7.071l.524 -.463",
            )
            23 -> b_2.e("loader-2", "M12 3a9 9 0 1 0 9 9")
            24 -> b_2.e(
                "lock-open",
                "M5 11m0 2a2 2 0 0 1 2 -2h10a2 2 0 0 1 2 2v6a2 2 0 0 1 -2 2h-10a2 2 0 0 1 -2 -2z",
                "M12 16m-1 0a1 1 0 1 0 2 0a1 1 0 1 0 -2 0",
                "M8 11v-5a4 4 0 0 1 8 0",
            )
            25 -> b_2.e(
                "map",
                "M3 7l6 -3l6 3l6 -3v13l-6 3l-6 -3l-6 3v-13",
                "M9 4v13",
                "M15 7v13",
            )
            26 -> b_2.e("chevron-down", "M6 9l6 6l6 -6")
            27 -> b_2.e("map-pin", "M9 11a3 3 0 1 0 6 0a3 3 0 0 0 -6 0", "M17.657 16.657l-4.243 4.243a2 2 0 0 1 -2.827 0l-4.244 -4.243a8 8 0 1 1 11.314 0z")
            28 -> b_2.e("menu-2", "M4 6l16 0", "M4 12l16 0", "M4 18l16 0")
            else -> b_2.e(
                "adjustments-horizontal",
                "M14 6m-2 0a2 2 0 1 0 4 0a2 2 0 1 0 -4 0",
                "M4 6l8 0",
                "M16 6l4 0",
                "M8 12m-2 0a2 2 0 1 0 4 0a2 2 0 1 0 -4 0",
                "M4 12l2 0",
                "M10 12l10 0",
                "M17 18m-2 0a2 2 0 1 0 4 0a2 2 0 1 0 -4 0",
                "M4 18l11 0",
                "M19 18l1 0",
            )
        }
}
