/*
 * Holds a named series: an untyped hours list and an i0.v_2 color.
 */
package app.actions

data class PerHour(val name: String, val hours: List<*>, val color: i0.v_2)
