package model

import app.model.OptionItem

/** A choice of a filter chip row: the [key] it selects and its [label]; its id is the key. */
data class FilterOption(val key: String, val label: String) : OptionItem {
    override val id: String get() = key
}
