/*
 * Toggle helpers for filter chips: each takes the chip's current selected flag and writes a new
 * value into the given MutableState, so Compose readers of that state recompose.
 */
package app.lazylist

import androidx.compose.runtime.MutableState
import app.model.IncidentCategory as AlertCategory
import app.settings.RecordingFilter

// Removes the type when it was selected; otherwise adds it while keeping the order of RecordingFilter.allTypes.
internal fun toggleFilterType(selected: Boolean, type: String, filterState: MutableState<RecordingFilter>) {
    val current = filterState.value
    val types = if (selected) {
        filterState.value.types - type
    } else {
        // Rebuilding from allTypes keeps its order and drops any type it does not list; e.g.
        // allTypes [a, b, c] with [c] selected, adding a gives [a, c].
        RecordingFilter.allTypes.filter { it in filterState.value.types || it == type }
    }
    filterState.value = current.copy(types = types)
}

/**
 * Categories are stored by enum name, so adding a name already in the set or removing one not in
 * it leaves the set unchanged.
 */
internal fun toggleCategory(selected: Boolean, category: AlertCategory, selectedCategories: MutableState<Set<String>>) {
    val categories = if (selected) {
        selectedCategories.value - category.name
    } else {
        selectedCategories.value + category.name
    }
    selectedCategories.value = categories
}
