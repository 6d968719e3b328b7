package app.settings

/** The app's light/dark choice; AppThemes reads it by ordinal: follow the system, light, dark. */
enum class Appearance { AUTO, LIGHT, DARK }
