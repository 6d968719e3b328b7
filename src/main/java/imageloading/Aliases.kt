// Joins the relocated name of Coil's request options to the real library.
package imageloading

typealias ImageOptions = coil.request.Options
