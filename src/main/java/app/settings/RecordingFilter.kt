package app.settings

/** The recording types a list shows, kept in the order of [allTypes]. */
data class RecordingFilter(val types: List<String>) {
    companion object {
        /** The categories a recording's tone-out carries, in the order the alert rows tag them. */
        val allTypes: List<String> = listOf("inci-wild", "inci-general", "cancel", "information")
    }
}
