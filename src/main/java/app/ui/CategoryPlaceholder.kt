/*
 * Shows a centred placeholder for a category section: the category's icon in its own colour, its
 * title, and an optional description line, stacked in a full-size column with 12 dp between items.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.telberix.Category
import app.theme.currentThemeColors

/** A section that is not built yet: its icon and title, and what it will hold. */
@Composable
fun CategoryPlaceholder(category: Category, description: String) {
    val colors = currentThemeColors()
    // spacedBy with CenterVertically both spaces the items and centres the whole group vertically
    // in the available height.
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description marks the icon as decorative; the title below names the
        // section.
        Icon(category.icon, null, Modifier.size(40.dp), category.color)
        Text(category.title, color = colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        // An empty description shows just the icon and title, with no blank text line.
        if (description.isNotEmpty()) {
            Text(description, color = colors.textSecondary, fontSize = 15.sp, textAlign = TextAlign.Center)
        }
    }
}
