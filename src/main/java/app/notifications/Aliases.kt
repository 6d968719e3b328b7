// The notification names of the sound rows, joined to the push package: each alert rule is a
// class with its own channel and sound, and the push preferences hold the sounds.
package app.notifications

typealias NotificationClass = push.AlertRule
typealias NotificationSettings = push.PushPrefs
