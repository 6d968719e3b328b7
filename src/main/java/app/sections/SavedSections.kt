package app.sections

import app.telberix.ListScreen

/** The sections in the saved menu order; names that match no section are dropped, and an empty order is the default one. */
fun savedSections(order: List<String>): List<ListScreen> =
    order.mapNotNull { name -> ListScreen.entries.firstOrNull { it.name == name } }
        .ifEmpty { ListScreen.entries }
