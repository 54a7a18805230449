package app.loader

/** Told when audio is about to become noisy (headphones unplugged). */
interface ReceiverListener {
    fun onAudioBecomingNoisy()
}
