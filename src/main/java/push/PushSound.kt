package push

import com.ralmevan.angelesintel.R

/** A selectable alert tone; [raw] is its raw sound resource, or null for the system default. */
data class PushSound(val id: String, val title: String, val raw: Int?) {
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
