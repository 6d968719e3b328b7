/*
 * Joins two modifier chains into one. Folding visits all of first before second, all needs the
 * predicate to hold in both, and equality and hashing follow the same first-then-second order.
 */
package app.modifier

internal class CombinedModifier(
    val first: ModifierChain,
    val second: ModifierChain
) : ModifierChain {
    override fun <R> foldIn(initial: R, operation: (R, Track) -> R): R =
        second.foldIn(first.foldIn(initial, operation), operation)

    override fun all(predicate: (Track) -> Boolean): Boolean =
        first.all(predicate) && second.all(predicate)

    override fun equals(other: Any?): Boolean =
        other is CombinedModifier && first == other.first && second == other.second

    /**
     * The 31 weighting makes swapped pairs hash differently; for example, hashes 1 and 2 give 63,
     * while 2 and 1 give 33.
     */
    override fun hashCode(): Int = first.hashCode() + 31 * second.hashCode()

    override fun toString() =
        "[" + foldIn("", DescriptionJoiner) + "]"
}
