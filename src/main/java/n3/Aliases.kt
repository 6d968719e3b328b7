// Joins the minified names of package n3 (coil.request) to the real library.
package n3

typealias i_2 = coil.request.ImageRequest
