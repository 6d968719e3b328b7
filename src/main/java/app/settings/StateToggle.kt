package app.settings

/** The settings screen's state setters (kind 21 opens the reset confirmation). */
typealias StateToggle = app.lazylist.PreferenceActions
