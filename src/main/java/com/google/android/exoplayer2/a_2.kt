package com.google.android.exoplayer2

/** The player's listener for audio becoming noisy (headphones unplugged). */
interface a_2 {
    fun onAudioBecomingNoisy()
}
