package format

/** How a filter chip shows how many incidents it hides. */
object CountFormat {
    /** "(3)", or null for none, as the incident filter bar labels its chips. */
    fun badge(count: Int): String? = if (count > 0) "($count)" else null
}
