package app.model

/** One section of an incident's details: [Time] or [Why]. */
sealed interface IncidentSection
