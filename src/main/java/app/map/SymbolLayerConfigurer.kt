/*
 * Configures a Mapbox symbol layer in one of four ways chosen by variant: a bolt icon, a cam-pin
 * icon, text labels only, or icons from each feature's img property for unclustered features.
 * Every branch calls configureLabel with a number and a flag, taken from owner.feedAvailability in
 * all but the text branch. Every branch then uses iconId as the text color and textColor as the
 * halo color, with halo width 1.2.
 */
package app.map

import com.mapbox.maps.extension.style.expressions.generated.Expression as ExpressionFactory
import com.mapbox.maps.extension.style.expressions.generated.Expression as StyleExpression
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder as StyleExpressionBuilder
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as SymbolLayerSpec
import com.mapbox.maps.extension.style.layers.properties.PropertyValue as StyleProperty

class SymbolLayerConfigurer(private val owner: AircraftMapController, private val iconId: String, private val textColor: String, private val variant: Int) : (SymbolLayerSpec) -> Unit {
    override fun invoke(layer: SymbolLayerSpec) {
        when (variant) {
            0 -> {
                layer.setProperty(StyleProperty("icon-image", "bolt"))
                // Allowing overlap and ignoring placement means these icons are drawn even when
                // they collide with other symbols, and they block no other symbol.
                layer.iconAllowOverlap(true)
                layer.iconIgnorePlacement(true)
                AircraftMapController.configureLabel(layer, 1.3, owner.feedAvailability.lightning)
                layer.textColor(iconId); layer.textHaloColor(textColor); layer.textHaloWidth(1.2)
            }
            1 -> {
                layer.setProperty(StyleProperty("icon-image", "cam-pin"))
                layer.iconAllowOverlap(true)
                layer.iconIgnorePlacement(true)
                AircraftMapController.configureLabel(layer, 1.4, owner.feedAvailability.cameras)
                layer.textColor(iconId); layer.textHaloColor(textColor); layer.textHaloWidth(1.2)
            }
            2 -> {
                AircraftMapController.configureLabel(layer, 1.0, false)
                // When the incidents flag is set, every feature shows its label at any zoom.
                val textField: StyleExpression = if (owner.feedAvailability.incidents) {
                    ExpressionFactory.get("label")
                } else {
                    // Below zoom 9 only labels marked "keep" are shown; from zoom 9 every label is shown.
                    val step = StyleExpressionBuilder("step")
                    step.zoom()
                    // The case expression yields the label when keep equals true and an empty
                    // string otherwise. It is the step output below the first stop.
                    val caseBuilder = StyleExpressionBuilder("case")
                    val equals = StyleExpressionBuilder("==")
                    equals.get("keep")
                    // == compares against the literal boolean true, so keep values such as 1 or
                    // the string "true" do not match.
                    equals.arguments.add(StyleExpression(true))
                    caseBuilder.arguments.add(equals.build())
                    caseBuilder.get("label")
                    caseBuilder.literal("")
                    step.arguments.add(caseBuilder.build())
                    // With the stop at 9.0, a feature without keep gets empty text at zoom 8.5 and
                    // shows its label at zoom 9.0.
                    step.literal(9.0)
                    step.get("label")
                    step.build()
                }
                layer.textField(textField)
                layer.textColor(iconId); layer.textHaloColor(textColor); layer.textHaloWidth(1.2)
            }
            else -> {
                // The filter [!, [has, point_count]] drops cluster features, which carry
                // point_count, so only individual features draw their img icon.
                val notClustered = StyleExpressionBuilder("!")
                val hasCount = StyleExpressionBuilder("has")
                hasCount.literal("point_count")
                notClustered.arguments.add(hasCount.build())
                layer.filter(notClustered.build())
                layer.iconImage(ExpressionFactory.get("img"))
                layer.iconAllowOverlap(true)
                layer.iconIgnorePlacement(true)
                AircraftMapController.configureLabel(layer, 1.3, owner.feedAvailability.units)
                layer.textColor(iconId); layer.textHaloColor(textColor); layer.textHaloWidth(1.2)
            }
        }
    }
}
