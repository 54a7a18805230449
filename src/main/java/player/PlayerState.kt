package player

import androidx.media.AudioAttributesCompat

/** What the local player plays with; [audioAttributes] decide the stream a session reports for local volume. */
class PlayerState(@JvmField var audioAttributes: AudioAttributesCompat)
