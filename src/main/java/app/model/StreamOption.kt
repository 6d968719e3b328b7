package app.model

/** One choice of the recordings' stream picker: the recorded channel [name] and its [label]. */
data class StreamOption(val name: String, val label: String)
