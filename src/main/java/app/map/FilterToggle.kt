package app.map

import app.settings.AppSettings

/**
 * A settings transform used as a function value: calling it returns an updated copy.
 */
internal class FilterToggle(
    private val filter: Filter,
    private val mode: Int,
) : (AppSettings) -> AppSettings {
    /**
     * Applies this toggle to a settings instance.
     *
     * @param settings current settings state
     * @return updated settings
     */
    override fun invoke(settings: AppSettings): AppSettings =
        when (mode) {
            // Mode 0 always turns the layer on; any other mode flips the state read from
            // isEnabled. Adding the pair replaces any existing entry for that label.
            0 -> settings.copy(layers = settings.layers + (filter.label to true))
            else -> settings.copy(layers = settings.layers + (filter.label to !filter.isEnabled(settings)))
        }
}
