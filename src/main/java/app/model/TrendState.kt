package app.model

/** Which way an incident's assigned-unit count is moving, with the word the incident card shows. */
enum class TrendState(val label: String) {
    ADDING("Adding"),
    HOLDING("Holding"),
    RELEASING("Releasing"),
    NONE("None"),
}
