package push

/**
 * A tone-out source the user can subscribe to: [id] is the dispatch category a recording's
 * tone-out carries and goes into the subscription; [topic] is the [AlertRule] slot its pushes
 * arrive on, sent along once for all tones that share it.
 */
enum class Alert(val id: String, val label: String, val description: String, val topic: String) {
    WILDLAND("inci-wild", "Wildland Tone-Outs", "Brush and wildland fire dispatches", "wildland"),
    INCIDENT("inci-general", "Incident Tone-Outs", "Other incidents dispatched by ANF", "incident");

    companion object {
        val all: List<Alert> get() = entries
    }
}
