package com.ralmevan.angelesintel.data.model

import app.model.Camera
import kotlinx.serialization.Serializable

/**
 * The cameras.json payload. A missing cameras key decodes to null.
 */
@Serializable
data class CamerasFeed(
    val cameras: List<Camera>? = null,
)
