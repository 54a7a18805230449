package app.subtitles

import app.model.SubtitleProvider

/** Hands out subtitle providers; each starts without remembered texts. */
class SubtitleProviderFactory private constructor() {
    companion object {
        @JvmStatic
        val instance = SubtitleProviderFactory()

        @JvmStatic
        fun create(): SubtitleProvider = SubtitleProvider()
    }
}
