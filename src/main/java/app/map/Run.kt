package app.map

/**
 * coords is a mutable list that copy() shares between instances.
 */
data class Run(
    val band: Int?,
    val step: Int,
    val coords: ArrayList<Double>,
)
