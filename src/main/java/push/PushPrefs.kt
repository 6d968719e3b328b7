package push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * User push preferences.
 */
@Serializable
@SerialName("com.ralmevan.angelesintel.data.push.PushPrefs")
data class PushPrefs(
    val tones: List<String> = emptyList(),
    val lightning: Boolean = false,
    val paused: Boolean = false,
    val schedule: PushSchedule = PushSchedule(),
    /** Per-slot notification sound, slot id → [PushSound] id (missing/invalid →
     *  default). */
    val sounds: Map<String, String> = emptyMap(),
) {
    /** True if any alert is subscribed. */
    val hasAlerts: Boolean get() = tones.isNotEmpty() || lightning

    /** The sound picked for [slot], or the default. */
    fun soundForSlot(slot: AlertRule): PushSound {
        val id = sounds[slot.id]
        // A slot with no entry, or an id that matches no sound in ALL, falls back to DEFAULT.
        return PushSound.ALL.firstOrNull { it.id == id } ?: PushSound.DEFAULT
    }

    /** These prefs with [sound] picked for [slot]; the default sound drops the slot's entry. */
    fun withSound(slot: AlertRule, sound: PushSound): PushPrefs =
        copy(sounds = if (sound.raw == null) sounds - slot.id else sounds + (slot.id to sound.id))

    // Names other callers use for the members above.
    fun soundFor(slot: AlertRule): PushSound = soundForSlot(slot)
    fun hasAnyEnabled(): Boolean = hasAlerts
    fun isEnabled(): Boolean = hasAlerts
}
