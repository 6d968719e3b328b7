package app.model

import kotlinx.serialization.Serializable

/** Aircraft feed with its metadata, status, contributors, aircraft and area. */
@Serializable(with = AircraftFeedSerializer::class)
data class AircraftFeed(
    val updatedAt: String? = null,
    val pollIntervalS: Double? = null,
    val attribution: String? = null,
    val license: String? = null,
    val source: String? = null,
    val feedStatus: FeedStatus? = null,
    val contributors: List<String>? = null,
    val aircraft: List<Aircraft>? = null,
    val area: AircraftFeedArea? = null,
) {
    /**
     * Display rule: show attribution only when it is non-blank and not the built-in source's
     * own attribution (that source's key, or no source together with its default attribution text).
     */
    val visibleAttribution: String?
        get() {
            // Copying to a local lets the smart cast hold through the checks below.
            val a = attribution
            if (a == null || a.isBlank()) {return null}
            // For this source the attribution is hidden whatever its text.
            if (source == "lm7") {return null}
            // Only this exact text is hidden when there is no source. Any other non-blank text is
            // still shown.
            if (source == null && a == "Aircraft data: Example Labs receiver network") {return null}
            return a
        }
}
