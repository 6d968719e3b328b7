/*
 * Map tap event carrying the hex code of a tapped aircraft.
 */
package app.map

data class AircraftTap(val hex: String) : MapTap {
    override fun toString(): String = "Aircraft(hex=$hex)"
}
