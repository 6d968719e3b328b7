package app.model

/** Which unit positions are shown: both sources, CAD only or trackers (Skymira) only. */
enum class UnitSource { BOTH, CAD, SKYMIRA }
