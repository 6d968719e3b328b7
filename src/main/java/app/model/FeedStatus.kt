package app.model

import kotlinx.serialization.Serializable

/** Feed health status. */
@Serializable(with = FeedStatusSerializer::class)
data class FeedStatus(
    val state: String? = null,
    val message: String? = null,
) {
    /** Deserialization constructor: a field whose bit is missing from [seen] stays null. */
    constructor(state: String?, seen: Int, message: String?) : this(
        if ((seen and 1) == 0) null else state,
        if ((seen and 2) == 0) null else message,
    )
}
