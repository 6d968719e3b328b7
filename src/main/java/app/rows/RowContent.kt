/*
 * Builds the unit panel's row values as lowered composable lambdas. One constructor fills the unit
 * status fields, and the other fills the incident and its tap callback. invoke then draws the row
 * that kind picks inside the caller's composer.
 */
package app.rows

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.draw.statusColor
import app.model.Incident
import app.model.SceneItem
import app.model.UnitStatus
import app.theme.AppColors

/**
 * The unit panel's row values, as showUnitDetails builds them: kind 8 the unit's status in its
 * status colour, kind 9 the incident the unit is assigned to, which opens it when tapped.
 */
class RowContent private constructor(
    private val status: UnitStatus?,
    private val unit: SceneItem?,
    private val incident: Incident?,
    private val colors: AppColors,
    private val onOpen: ((Incident) -> Unit)?,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * For kind 8: incident and onOpen stay null, so kind 8 must be built here or invoke fails on
     * unit!!.
     */
    constructor(status: UnitStatus, unit: SceneItem, colors: AppColors, kind: Int) :
        this(status, unit, null, colors, null, kind)

    /**
     * For every kind other than 8, which reads incident and onOpen; unit stays null.
     */
    constructor(incident: Incident, colors: AppColors, onOpen: (Incident) -> Unit, kind: Int) :
        this(null, null, incident, colors, onOpen, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Run as a (Composer, Int) function with bit 1 added to changed, as the other row builders
        // here do.
        val body: @Composable () -> Unit = {
            if (kind == 8) {
                // statusColor gives a packed value that is turned back into a Color; a null status
                // text shows as an empty string.
                Text(unit!!.status.orEmpty(), color = statusColor(status, currentComposer).let { androidx.compose.ui.graphics.Color(it.toULong()) },
                    fontSize = 14.sp, fontWeight = FontWeight.Medium)
            } else {
                Text(incident!!.displayName, Modifier.clickable { onOpen!!(incident) }, colors.accent, 14.sp,
                    fontWeight = FontWeight.Medium)
            }
        }
        (body as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
