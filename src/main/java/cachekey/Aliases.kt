// Joins the relocated name of Coil's Keyer to the real library.
package cachekey

typealias KeyFactory = coil.key.Keyer<Any>
