/*
 * Packs many small callbacks into one function object, and the integer id given at construction
 * picks the branch that runs on every call. Most branches cast the argument to the one type they
 * expect, so passing anything else throws ClassCastException. Some branches act only for their
 * side effect and return Unit: they set semantics descriptions, turn off map gestures, configure a
 * JSON builder, or write settings through the private SettingsStore.update wrapper. Others return
 * a value derived from the argument, such as a key string.
 */
package app.map

import androidx.compose.ui.graphics.drawscope.DrawScope as DrawingScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsBuilder
import androidx.compose.ui.semantics.contentDescription
import app.alert.MapLambdas as ConditionLambda
import app.feed.SizedItem as FeedItem
import app.incidents.MapHit
import app.model.Incident
import app.model.RosterUnit
import app.settings.AppSettings
import app.settings.SettingsChangeHandler as StringSettingUpdate
import app.settings.SettingsStore
import app.settings.SettingsUpdate as BooleanSettingUpdate
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder
import com.mapbox.maps.plugin.gestures.GesturesSettings as GestureSettings
import kotlinx.serialization.json.JsonBuilder as JsonConfigBuilder

/** The merged setting changes are (Any?) -> Any? lambdas over AppSettings. */
private fun SettingsStore.update(change: (Any?) -> Any?) = update { change(it) as AppSettings }

class MapActionLambda(val id: Int) : (Any?) -> Any? {

    /**
     * Ids 0 to 28 each have their own branch. Any other id, including a negative one, reaches the
     * else branch and so expects a RosterUnit.
     */
    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> {
            val builder = arg as ExpressionBuilder
            val condition = ConditionLambda(21)
            val arguments = builder.arguments
            val comparison = ExpressionBuilder(">")
            // The comparison is filled in before it is built and added, so it becomes the first
            // argument. The two literals are appended after it, so changing the order of these
            // steps changes the argument order of the resulting expression.
            condition.invoke(comparison)
            arguments.add(comparison.build())
            builder.literal(3.0)
            builder.literal(1.0)
            Unit
        }
        1 -> {
            arg as Point
            Unit
        }
        2 -> {
            val settings = arg as GestureSettings
            // All three gestures are switched off on the same settings object, and any gesture not
            // named here keeps its current value.
            settings.rotateEnabled = false
            settings.pitchEnabled = false
            settings.scrollEnabled = false
            Unit
        }
        3 -> {
            val semantics = arg as SemanticsBuilder
            semantics.contentDescription = "Drag to move"
            Unit
        }
        4 -> {
            val value = arg as Int
            // The Int is returned unchanged.
            value
        }
        5 -> {
            val semantics = arg as SemanticsBuilder
            semantics.contentDescription = "Close"
            Unit
        }
        6 -> {
            val item = arg as FeedItem
            // The item's key is returned as it is, while branch 26 and the else branch add a
            // prefix to theirs.
            item.key
        }
        7 -> {
            val semantics = arg as SemanticsBuilder
            semantics.contentDescription = "Part of an LA County radio system test"
            Unit
        }
        8 -> {
            val enabled = arg as Boolean
            // The setting id passed to the update does not follow the branch id: branch 8 writes
            // 11, branch 14 writes 15 and branch 17 writes 18. Check this pairing before adding or
            // reordering branches.
            SettingsStore.update(BooleanSettingUpdate(11, enabled))
            Unit
        }
        9 -> {
            arg as DrawingScope?
            Unit
        }
        10 -> arg
        11 -> {
            val semantics = arg as SemanticsBuilder
            semantics.contentDescription = "Shows recordings per hour for this channel"
            Unit
        }
        12 -> {
            val value = arg as String
            // String updates take the value first and the setting id second, which is the reverse
            // of the Boolean updates.
            SettingsStore.update(StringSettingUpdate(value, 12))
            Unit
        }
        13 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(13, enabled))
            Unit
        }
        14 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(15, enabled))
            Unit
        }
        15 -> {
            val value = arg as String
            SettingsStore.update(StringSettingUpdate(value, 13))
            Unit
        }
        16 -> {
            val value = arg as String
            SettingsStore.update(StringSettingUpdate(value, 14))
            Unit
        }
        17 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(18, enabled))
            Unit
        }
        18 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(17, enabled))
            Unit
        }
        19 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(19, enabled))
            Unit
        }
        20 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(16, enabled))
            Unit
        }
        21 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(14, enabled))
            Unit
        }
        22 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(21, enabled))
            Unit
        }
        23 -> {
            val enabled = arg as Boolean
            SettingsStore.update(BooleanSettingUpdate(22, enabled))
            Unit
        }
        24 -> {
            val builder = arg as JsonConfigBuilder
            // Unknown keys in the input are skipped instead of failing decoding, while lenient
            // parsing stays off, so malformed JSON syntax still throws.
            builder.ignoreUnknownKeys = true
            builder.isLenient = false
            Unit
        }
        25 -> {
            val semantics = arg as SemanticsBuilder
            semantics.contentDescription = "Clear search"
            Unit
        }
        26 -> {
            // The "hit-" prefix here and the "u-" prefix in the else branch give different strings
            // for a hit and a roster unit that share the same raw key.
            val hit = arg as MapHit
            "hit-" + hit.key
        }
        27 -> {
            val incident = arg as Incident
            incident.uuid
        }
        28 -> {
            val semantics = arg as SemanticsBuilder
            semantics.contentDescription = "Search everything"
            Unit
        }
        else -> {
            val rosterUnit = arg as RosterUnit
            // A non-null id always wins, so id 7 gives "u-7" whatever the code is.
            val unitId = rosterUnit.id
            // Falls back to the code when the unit has no id
            "u-" + (unitId ?: rosterUnit.code)
        }
    }
}
