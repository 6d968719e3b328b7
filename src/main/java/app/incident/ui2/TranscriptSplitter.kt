package app.incident.ui2

/** Splits a transcript into sentences (after . ! or ?) and a sentence into words. */
object TranscriptSplitter {
    val sentences = Regex("(?<=[.!?])\\s+")
    val words = Regex("\\s+")
}

/** The transcript parts shown, and whether words were cut from them. */
data class TranscriptPreview(val parts: List<String>, val truncated: Boolean)
