package app.model

import kotlinx.serialization.Serializable

/** A map style catalog document; nothing in the app reads its fields. */
@Serializable
class MapStyleCatalog
