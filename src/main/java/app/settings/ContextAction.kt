package app.settings

/** The About page's links and the notification settings link. */
typealias ContextAction = app.lazylist.ExternalLinkAction
