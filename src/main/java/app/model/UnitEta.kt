package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Engine unit ETA. [etaSec] may be null; [reason] explains how the ETA was obtained or why it is missing.
 */
@Serializable(with = UnitEtaSerializer::class)
data class UnitEta(
    val code: String = "",
    @SerialName("eta_sec") val etaSec: Double? = null,
    val reason: String? = null,
    @SerialName("off_network") val offNetwork: Boolean = false,
    val source: String? = null,
    val station: String? = null,
)
