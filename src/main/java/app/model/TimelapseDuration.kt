package app.model

/**
 * A timelapse length offered for a camera. [folder] is the camera-data folder that holds its
 * frames (see [Camera.parseFrames]). The code base names no entry; the one here is the folder the
 * stub's camera data holds.
 */
enum class TimelapseDuration(val folder: String) {
    THREE_HOURS("3hour"),
    ;

    val label: String get() = folder
}
