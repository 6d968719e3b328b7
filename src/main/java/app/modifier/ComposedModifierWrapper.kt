package app.modifier

import app.ui.focus.IncidentRecord

// Element whose actual modifier is built by the factory during composition.
internal class ComposedModifierWrapper(
    @JvmField val factory: (ModifierChain, P.p_2, Int) -> ModifierChain
) : IncidentRecord(), Track
