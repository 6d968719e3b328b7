package push

/**
 * The kinds of pushed alert; each gets its own notification channel and sound. [id] is the "slot"
 * a data message names, and the key of PushPrefs.sounds. The tone classes are the dispatch
 * categories a recording's tone-out carries (see [Alert]).
 */
enum class AlertRule(val id: String, val label: String, val message: String) {
    WILDLAND("wildland", "Wildland", "Dispatch toned out a wildland fire"),
    INCIDENT("incident", "Incident", "Dispatch toned out an incident"),
    LIGHTNING("lightning", "Lightning", "Lightning struck near the forest");

    companion object {
        val all: List<AlertRule> get() = entries
    }
}
