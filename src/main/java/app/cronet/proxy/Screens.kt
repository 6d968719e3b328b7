package app.cronet.proxy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.incident.ui.SectionHeader
import app.navigation.addRouteListener
import app.telberix.ListScreen
import app.terms.Clause
import app.terms.LegalTerms
import app.theme.currentThemeColors
import com.ralmevan.angelesintel.MainScaffold
import java.time.format.DateTimeFormatter

/** Entry points and shared values that lowered code reaches under these names. */
object Screens {
    /** The timeline's day key format (yyyyMMdd). */
    @JvmStatic val dateFormatter: DateTimeFormatter get() = app.feed.dateFormatter

    /** A vector the home sections build once. */
    @JvmStatic var cache: ImageVector? = null

    /** The lowered activity content's call of the app's scaffold. */
    @JvmStatic
    @Composable
    fun showMainScaffold(setKeepAwake: (Boolean) -> Unit, section: String?, onSectionConsumed: () -> Unit) =
        MainScaffold(section, setKeepAwake, onSectionConsumed)

    /** Opens [section] as the menu does. */
    @JvmStatic
    fun addRouteListener(navController: NavController, section: ListScreen) = navController.addRouteListener(section)

    /** A titled settings section around [content]. */
    @JvmStatic
    @Composable
    fun showSection(title: String, content: @Composable () -> Unit) =
        SectionHeader(title) { content() }

    /** The terms of use: each clause's heading and text, as the lowered settings page calls it. */
    @JvmStatic
    fun showTermsOfUse(modifier: Modifier?, composer: Composer, changed: Int, mask: Int) = lowered(composer, changed) {
        TermsOfUse(if (mask and 1 == 0 && modifier != null) modifier else Modifier)
    }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}

@Composable
private fun TermsOfUse(modifier: Modifier) {
    val colors = currentThemeColors()
    Column(modifier) {
        for (clause in LegalTerms.disclaimers) {
            clause as Clause
            Text(clause.heading, color = colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(clause.body, Modifier.padding(top = 2.dp, bottom = 10.dp), colors.textSecondary, fontSize = 14.sp)
        }
    }
}
