/*
 * A map selection keyed by a hex string, under three names.
 */
package app.map

data class Aircraft2(
    val hex: String,
) : MapSelection {
    override fun toString(): String = "Aircraft(hex=$hex)"
}

typealias AircraftItem = Aircraft2
typealias Instrument2 = Aircraft2
