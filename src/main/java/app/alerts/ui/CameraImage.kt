package app.alerts.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.timelapse.CameraSlotRenderer
import coil.compose.SubcomposeAsyncImage

/** A camera frame loaded from [url], with a spinner while it loads and a placeholder if it fails. */
@Composable
fun CameraImage(url: String, description: String, modifier: Modifier) {
    SubcomposeAsyncImage(
        model = url,
        contentDescription = description,
        modifier = modifier,
        contentScale = ContentScale.FillWidth,
        loading = { CameraSlotRenderer.Loading.render(this) },
        error = { CameraSlotRenderer.Error.render(this) },
    )
}
