package app.model

/** A channel key paired with its display label. */
data class Option(val channel: String, val label: String)
