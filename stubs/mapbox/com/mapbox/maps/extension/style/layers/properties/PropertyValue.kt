// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.layers.properties

/** One style property by its style-spec name, such as "line-width" to 1.5. */
data class PropertyValue(val propertyName: String, val value: Any?)
