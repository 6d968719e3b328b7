/*
 * Bundles six Compose callbacks in one class, with arity choosing which one runs and the three
 * args holding its captured values. They are: an accessibility label, launching DelayedFetch for a
 * tapped item's list position, applying a picked schedule time, reading a chosen file as text,
 * launching retryDelay for a known key, and a text-to-speech engine tied to a disposable effect.
 */
package app.audio.ui

import androidx.compose.foundation.lazy.LazyListState as G_2
import android.content.Context
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.feed.SizedItem as ListItem
import app.incident.ui2.DelayedFetch
import app.actions.retryDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.AudioStream
import player.PlaybackStatus
import push.PushSchedule as ScheduleForm
import u.z0_2

// The arity value selects which callback this instance implements
class UiActionHandler(
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arity: Int,
) : (Any?) -> Any {
    /**
     * Reorders its arguments into arg1 = state, arg2 = mode, arg3 = picker for callback 2.
     */
    constructor(mode: String, state: MutableState<ScheduleForm>, picker: MutableState<String?>) :
        this(state, mode, picker, 2)

    override fun invoke(p1: Any?): Any = when (arity) {
        0 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            val label = (arg1 as AudioStream).displayName + ", " + (arg2 as String)
            // Only IDLE offers "play"; every other status offers "stop".
            val suffix = if ((arg3 as PlaybackStatus) == PlaybackStatus.IDLE) "play" else "stop"
            receiver.contentDescription = "$label. Tap to $suffix"
            Unit
        }
        1 -> {
            val item = p1 as ListItem
            // A key not in the list gives -1, and nothing is launched.
            val index = (arg1 as List<*>).indexOf(item.key)
            if (index >= 0) (arg2 as CoroutineScope).launch { (arg3 as G_2).DelayedFetch(index) }
            Unit
        }
        2 -> {
            // The picker is cleared even when no time was chosen.
            val grant = p1 as String?
            if (grant != null) {
                // Any mode other than "start" writes the end time.
                val isStart = (arg2 as String) == "start"
                val state = arg1 as MutableState<ScheduleForm>
                if (isStart)
                    state.value = state.value.copy(start = grant)
                else
                    state.value = state.value.copy(end = grant)
            }
            (arg3 as MutableState<String?>).value = null
            Unit
        }
        3 -> {
            val context = arg1 as Context
            val uri = p1 as Uri?
            if (uri != null) {
                // A read error or a null stream yields null, which sets the error message instead.
                val text = runCatching {
                    context.contentResolver.openInputStream(uri)?.use { stream ->
                        String(stream.readBytes(), Charsets.UTF_8)
                    }
                }.getOrNull()
                val target = arg2 as MutableState<String?>
                target.value = text
                if (target.value == null) (arg3 as MutableState<String?>).value = "Couldn't read that file"
            }
            Unit
        }
        // Keys missing from the map launch nothing.
        4 -> {
            ((arg1 as Map<*, *>)[p1 as String] as Int?)?.let {
                (arg2 as CoroutineScope).launch { retryDelay(arg3 as z0_2, it) }
            }
            Unit
        }
        else -> {
            val scope = p1 as DisposableEffectScope
            val engine = arg2 as MutableState<TextToSpeech?>
            val onReady = arg3 as () -> Unit
            // Declared first so the init callback can hand the engine out; it is published only on
            // SUCCESS.
            var tts: TextToSpeech? = null
            tts = TextToSpeech(arg1 as Context) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    engine.value = tts
                    onReady()
                }
            }
            // Disposal shuts the engine down and clears the shared reference.
            scope.onDispose {
                tts?.shutdown()
                engine.value = null
            }
        }
    }
}
