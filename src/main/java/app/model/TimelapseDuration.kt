package app.model

/**
 * A timelapse length offered for a camera. [folder] is the camera-data folder that holds its
 * frames (see [Camera.parseFrames]). The entries are not named in this code base.
 */
enum class TimelapseDuration(val folder: String) {
    ;

    val label: String get() = folder
}
