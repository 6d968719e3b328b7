package app.actions

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import app.lazylist.ExternalLinkAction
import app.lazylist.TimeFormatter
import app.lazylist.openNotificationSettings
import app.settings.AppSettings
import app.settings.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalTime

/**
 * Click handlers over two captured values, chosen by kind. 16 puts a notification class into the
 * state that opens its sound picker; 17 opens the system notification settings and hides the
 * dialog that offered them; 18 passes the time picked (HH:mm) on; 21 resets every setting, hides
 * the confirmation and syncs the push subscription; any other kind (20, the About page's download
 * row) opens the project's website, the one place the code names for its releases: a release
 * carries no address.
 */
class ClickAction(private val first: Any?, private val second: Any?, private val kind: Int) : () -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            16 -> (second as MutableState<Any?>).value = first
            17 -> {
                openNotificationSettings(first as Context)
                (second as MutableState<Boolean>).value = false
            }
            18 -> {
                val state = second as TimePickerState
                (first as (Any?) -> Any?)(LocalTime.of(state.hour, state.minute).format(TimeFormatter))
            }
            21 -> {
                (second as MutableState<Boolean>).value = false
                SettingsStore.update { AppSettings() }
                (first as CoroutineScope).launch { prefetch() }
            }
            else -> ExternalLinkAction(first as Context, 2).invoke()
        }
    }
}
