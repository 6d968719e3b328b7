/*
 * Fold step that joins elements with ", ", for example "", A, B gives "A, B".
 */
package app.modifier

internal object DescriptionJoiner : (String, Track) -> String {
    override fun invoke(acc: String, element: Track): String {
        return if (acc.isEmpty()) "$element" else "$acc, $element"
    }
}
