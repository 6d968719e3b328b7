// Joins N4.l_2 to the app's callbacks on one captured string (kind 1 is the copy row's semantics).
package N4

typealias l_2 = app.settings.SettingsChangeHandler
