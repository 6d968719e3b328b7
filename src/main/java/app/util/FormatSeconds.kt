package app.util

/** Whole seconds as m:ss, e.g. 125 gives "2:05". */
fun formatSeconds(seconds: Long): String = "%d:%02d".format(seconds / 60, seconds % 60)
