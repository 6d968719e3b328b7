/*
 * Tags a map marker with a camera id; equality compares the id.
 */
package app.map

data class Camera(val id: String) : MapMarkerTag
