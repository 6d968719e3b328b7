package app.callbacks2

import androidx.compose.runtime.Composable
import app.telberix.Category
import app.ui.CategoryPlaceholder

/**
 * Placeholder body content for a category.
 *
 * The per-category description text is the only thing that varies.
 */
@Composable
fun CategoryPlaceholderScreen(category: Category) {
    // Only NOTIFICATIONS has text; every other category falls through to an empty description.
    val desc = when (category) {
        Category.NOTIFICATIONS -> "Per-tone-class alerts with quiet hours and granular opt-out. Needs push delivery on Android first"
        else -> ""
    }
    CategoryPlaceholder(category = category, description = desc)
}
