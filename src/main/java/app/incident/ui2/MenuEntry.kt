package app.incident.ui2

/**
 * Only after is non-nullable; the other text fields may be null.
 */
class MenuEntry(
	val icon: o0.f_2,
	val horizontalPadding: String?,
	val title: String?,
	val subtitle: String?,
	val after: String,
)
