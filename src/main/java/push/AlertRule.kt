package push

/**
 * The kinds of pushed alert; each gets its own notification channel and sound. [id] is the "slot"
 * a data message names, and the key of PushPrefs.sounds.
 */
enum class AlertRule(val id: String, val label: String, val message: String) {
    TONE_OUT("tone", "Tone-Out", "Dispatch toned out a unit"),
    LIGHTNING("lightning", "Lightning", "Lightning struck near the forest");

    companion object {
        val all: List<AlertRule> get() = entries
    }
}
