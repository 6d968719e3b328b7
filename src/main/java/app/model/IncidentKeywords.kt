package app.model

/**
 * Unit names an incident lists. Non-empty units win even when none is assigned, in which case the
 * result is empty and resources are not used. Tokens without a letter or digit are dropped.
 * Duplicates are removed after trimming and are case-sensitive.
 */
fun Incident.extractKeywords(): List<String> {
    val assignments = units
    val entryKeywords = if (!assignments.isNullOrEmpty()) {
        assignments.filter { it.isAssigned }.map { it.name }
    } else {
        resources ?: emptyList()
    }
    return entryKeywords
        .filter { token -> token.any { ch -> ch.isLetterOrDigit() } }
        .map { token -> token.trim() }
        .distinct()
}
