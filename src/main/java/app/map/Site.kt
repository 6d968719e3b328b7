/*
 * Wraps a CameraSite as a MapItem; SiteItem is another name for it.
 */
package app.map

data class Site(val site: CameraSite) : MapItem

typealias SiteItem = Site
