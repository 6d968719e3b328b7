// Joins the relocated empty custom layout to Guava's ImmutableList.
package playback

import androidx.media3.session.CommandButton
import com.google.common.collect.ImmutableList

object PlaybackDefaults {
    @JvmField val emptyLayout: ImmutableList<CommandButton> = ImmutableList.of()
}
