// Joins the relocated media session callback to media3's MediaSession.Callback defaults.
package v4

import androidx.media3.session.MediaSession

class PlaybackListener : MediaSession.Callback
