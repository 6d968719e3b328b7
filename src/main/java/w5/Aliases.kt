// Joins the minified Mapbox names of package w5 (layer property constants) to the Mapbox stand-in in stubs/mapbox.
package w5

import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.TextJustify

/** IconRotationAlignment */
object a_2 {
    @JvmField val a = IconRotationAlignment.MAP
}

/** TextJustify */
object f_2 {
    @JvmField val a = TextJustify.AUTO
}
