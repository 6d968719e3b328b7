package app.forecast

import android.speech.tts.UtteranceProgressListener

/** Calls [onDone] when an utterance has been spoken to the end or has failed. */
class UtteranceDoneListener(private val onDone: () -> Unit) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {}

    override fun onDone(utteranceId: String?) = onDone()

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) = onDone()
}
