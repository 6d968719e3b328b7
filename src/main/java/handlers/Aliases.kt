// Joins the click and semantics handlers of package handlers to the app's merged lambda classes.
package handlers

/** CallbackAction: kind 2 hands null to the callback (the "All" chip). */
typealias n_2 = app.callbacks2.CallbackAction

/** CallbackLambda: kind 6 marks a chip selected, kind 7 opens a camera by its index. */
typealias i_2 = app.callbacks2.CallbackLambda
