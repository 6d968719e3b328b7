package app.data

/** Where a list's data came from, as the footer under it names it. */
data class SourceInfo(val name: String)
