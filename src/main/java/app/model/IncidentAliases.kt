package app.model

/** The incident under the names the incident screens and playback use for it. */
typealias IncidentRecord = Incident
typealias Incident2 = Incident
