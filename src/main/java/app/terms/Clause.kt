/*
 * Holds one terms clause as a heading paired with its body text.
 */
package app.terms

data class Clause(val heading: String, val body: String)
