// Joins the minified names of package g (androidx.activity.result) to the real library.
package g

typealias f_2 = androidx.activity.result.ActivityResultRegistryOwner
