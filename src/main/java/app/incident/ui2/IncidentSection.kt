package app.incident.ui2

/** The sections of an incident's details, in the order of the jump links above them; [key] is the section's list item. */
enum class IncidentSection(val label: String, val key: String) {
    DETAILS("Details", "s-details"),
    COMM("Comm. Plan", "s-comm"),
    RESOURCES("Resources", "s-resources"),
    RECORDINGS("Recordings", "s-recordings"),
}
