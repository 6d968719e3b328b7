package app.offline

/**
 * Where the offline map pack stands: its [status], the bytes it holds, when it last finished
 * downloading (epoch ms) and whether Mapbox has newer tiles for it.
 */
data class DownloadState(
    val status: PackStatus = Idle,
    val bytesDownloaded: Long = 0L,
    val lastDownloadedAt: Long? = null,
    val hasUpdates: Boolean = false,
)

sealed interface PackStatus

/** No pack on the device. */
data object Idle : PackStatus

data class Downloading(val progress: Float) : PackStatus

data class CompletedStatus(val bytes: Long) : PackStatus

/** Partly downloaded: not usable offline yet. */
data class InProgressStatus(val bytes: Long) : PackStatus

data class FailedStatus(val message: String) : PackStatus
