package app.incident.ui

/** An incident row as its semantics read it: the label a screen reader announces. */
interface IncidentItem {
    val label: String
}
