package app.update

/** A release newer than this install: its version name and notes. */
data class Release(val versionName: String, val notes: String?)

data class AvailableUpdate(val release: Release)
