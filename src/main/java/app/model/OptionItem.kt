package app.model

/** An option of a choice list, known by its id; a chip reads as selected when its id is the chosen one. */
interface OptionItem {
    val id: String
}
