package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.sp
import app.draw.timeFormatter
import app.theme.AppColors
import java.time.Instant

/**
 * A time row's value as the unit panel builds it (kind 12): the instant in the panel's fixed
 * zone and format, as incident/ui2 ContentLambda's time kind draws it.
 */
class TimeContent(private val time: Instant, private val colors: AppColors, private val kind: Int) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Text(timeFormatter.format(time), color = colors.primary, fontSize = 14.sp) }
        (body as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
