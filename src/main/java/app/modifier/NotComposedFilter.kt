package app.modifier

/** Returns true when the element is not a composed modifier. */
internal object NotComposedFilter : (Track) -> Boolean {
    /**
     * Only ComposedModifierWrapper elements fail; every other element passes.
     */
    override fun invoke(it: Track) = it !is ComposedModifierWrapper
}
