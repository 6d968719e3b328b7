/*
 * Holds three strings for a photo: src, link and by.
 */
package app.map

data class AircraftPhoto(
    val src: String,
    val link: String,
    val by: String,
)
