package app.model

import kotlinx.serialization.KSerializer

/** The tone_out text of a [Recording]; read like [OptionalTextSerializer]. */
object ToneOutSerializer : KSerializer<String> by OptionalTextSerializer
