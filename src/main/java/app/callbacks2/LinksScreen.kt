/*
 * Builds the four link actions once for each context and gives each one a row with its icon and
 * label.
 */
package app.callbacks2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.actions.IconActionRow
import app.icons.AppIcons
import app.lazylist.ExternalLinkAction

/** The links section: the project's website, system status, roadmap and contact (ExternalLinkAction 2 to 5). */
@Composable
fun LinksScreen() {
    val context = LocalContext.current
    // Index i of this list is ExternalLinkAction kind i + 2, so links[0] is kind 2 and links[3] is
    // kind 5; the rows below rely on that order.
    val links = remember(context) { (2..5).map { ExternalLinkAction(context, it) } }
    Column(Modifier.fillMaxSize().padding(vertical = 8.dp)) {
        IconActionRow(AppIcons.websiteIcon, "Website") { links[0].invoke() }
        IconActionRow(AppIcons.statusIcon, "System Status") { links[1].invoke() }
        IconActionRow(AppIcons.roadmapIcon, "Project Roadmap") { links[2].invoke() }
        IconActionRow(AppIcons.mailIcon, "Contact") { links[3].invoke() }
    }
}
