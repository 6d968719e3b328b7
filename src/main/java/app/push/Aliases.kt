// The push names the notification screens use, joined to the push package's classes.
package app.push

/** A tone-out source one can subscribe to. */
typealias EventType = push.Alert

/** The alert kind a sound is picked for: each has its own channel. */
typealias SoundSlot = push.AlertRule

typealias AlertTopic = push.AlertRule
