package app.map

internal data class UnitCode(val code: String) : MapItem {
    /**
     * Prints Unit(code=…) rather than the data-class default name.
     */
    override fun toString(): String = "Unit(code=$code)"
}
