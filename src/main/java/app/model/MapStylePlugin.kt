package app.model

import kotlinx.serialization.Serializable

/** A map style plug-in document; nothing in the app reads its fields. */
@Serializable
class MapStylePlugin
