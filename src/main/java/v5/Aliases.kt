// Joins the minified Mapbox names of package v5 (style property values) to the Mapbox stand-in in stubs/mapbox.
package v5

import com.mapbox.maps.extension.style.layers.properties.PropertyValue

typealias a_2 = PropertyValue
