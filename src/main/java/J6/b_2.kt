package J6

/** Carries the names of the fields that were missing. */
class b_2(
    missingFields: ArrayList<String>,
    message: String?,
    cause: b_2?,
) : d_2(message, cause) {
    /**
     * The same list passed in as missingFields, not a copy.
     */
    val l: ArrayList<String> = missingFields
}
