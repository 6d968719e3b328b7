/*
 * A MapItem carrying a code string that prints as Unit(code=...); ExtraPart2 aliases it.
 */
package app.map

data class UnitCode2(val code: String) : MapItem {
    override fun toString(): String = "Unit(code=$code)"
}

typealias ExtraPart2 = UnitCode2
