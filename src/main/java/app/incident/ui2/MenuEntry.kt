package app.incident.ui2

/**
 * One AI correction: the field, why it was corrected, its original value when known, and the
 * corrected value.
 */
class MenuEntry(
	val icon: o0.f_2,
	val title: String,
	val description: String,
	val original: String?,
	val corrected: String,
)
