/*
 * Completes TextToSpeech setup when the engine reports its init status. On success it sets US
 * English and an utterance listener on the engine in ttsHolder, then publishes that engine to
 * valueState. On any other status, valueState stays unchanged.
 */
package app.forecast

import android.speech.tts.TextToSpeech
import java.util.Locale
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableState

class TtsInitListener(
    private val ttsHolder: Ref.ObjectRef<TextToSpeech?>,
    private val valueState: MutableState<TextToSpeech?>,
    private val onUtteranceDone: () -> Unit,
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            ttsHolder.element?.language = Locale.US
            ttsHolder.element?.setOnUtteranceProgressListener(UtteranceDoneListener(onUtteranceDone))
            valueState.value = ttsHolder.element
        }
    }
}
