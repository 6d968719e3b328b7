package push

import android.content.Context
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import com.ralmevan.angelesintel.R

/** A selectable alert tone; [raw] is its raw sound resource, or null for the system default. */
data class PushSound(val id: String, val title: String, val raw: Int?) {
    val label: String get() = title

    /**
     * Starts a preview of this sound and returns it so the caller can stop it. Previews play at
     * media volume; the default sound previews the system notification tone.
     */
    fun play(context: Context): Ringtone? {
        val uri = raw?.let { Uri.parse("android.resource://${context.packageName}/$it") }
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        return RingtoneManager.getRingtone(context, uri)?.apply {
            audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
            play()
        }
    }

    companion object {
        val DEFAULT = PushSound("default", "Default", null)
        /**
         * DEFAULT comes first. Its null raw means ensureChannels calls no setSound, so that
         * channel keeps the system default tone.
         */
        val ALL = listOf(
            DEFAULT,
            PushSound("usfs-tones-remix", "USFS Tones (Remix)", R.raw.usfs_tones_remix),
            PushSound("klaxon", "Klaxon", R.raw.alert_klaxon),
            PushSound("chime", "Chime", R.raw.alert_chime),
            PushSound("stand-down", "Stand Down", R.raw.alert_stand_down),
            PushSound("bell", "Bell", R.raw.alert_bell),
            PushSound("beep", "Beep", R.raw.alert_beep),
        )
    }
}
