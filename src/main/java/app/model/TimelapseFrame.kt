package app.model

/** One timelapse image of a camera; [timestamp] is in epoch seconds when the frame names it. */
data class TimelapseFrame(
    val imageUrl: String,
    val timestamp: Long?,
)
