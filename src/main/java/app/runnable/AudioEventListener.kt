package app.runnable

/** Audio renderer events a listener hears (posted on its handler). */
interface AudioEventListener {
    fun onSkipSilenceEnabledChanged(enabled: Boolean)

    fun onAudioPositionAdvancing(playoutStartSystemTimeMs: Long)
}
