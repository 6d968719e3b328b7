package app.livestream

import android.media.AudioManager

/** Follows audio focus: ducks for a short interruption, suspends the streams when focus is lost. */
class FocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> StreamManager.setDucked(true)
            AudioManager.AUDIOFOCUS_GAIN -> StreamManager.setDucked(false)
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                StreamManager.onAudioFocusLost()
        }
    }
}
