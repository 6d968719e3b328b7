package app.timelapse

/** A save or export that failed; [message] is shown to the user as it is. */
class ExportException(message: String) : Exception(message)
