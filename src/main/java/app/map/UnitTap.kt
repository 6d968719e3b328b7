/*
 * Map tap event carrying the code of a tapped unit.
 */
package app.map

data class UnitTap(val code: String) : MapTap {
    override fun toString(): String = "Unit(code=$code)"
}
