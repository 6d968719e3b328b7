// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.layers.properties.generated

/** Whether a layer is drawn. */
enum class Visibility(val value: String) { VISIBLE("visible"), NONE("none") }

enum class LineCap(val value: String) { ROUND("round") }

enum class LineJoin(val value: String) { ROUND("round") }

enum class IconRotationAlignment(val value: String) { MAP("map") }

enum class TextJustify(val value: String) { AUTO("auto") }
