package app.map

// Data representations for map markers
data class UnitCode(val code: String): MapMarkerTag {
    /**
     * Only the string form changes; equality still compares the code.
     */
    override fun toString(): String = "Unit(code=$code)"
}
