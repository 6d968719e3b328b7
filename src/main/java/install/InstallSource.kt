package install

/** Whether this install came from outside the Play Store; set once at start. */
object InstallSource {
    var sideloaded: Boolean = false
}
