package app.model

/** The screen a [ResultSet] filters units for. */
enum class Screens { INCIDENTS, RESOURCES }
