package app.model

import java.util.Locale
import model.Radio

/**
 * Works out the second line of station rows, once per station: later binds of the same station
 * reuse the text until the list takes a fresh provider. Near-me lists show the distance, other
 * lists the slogan.
 */
class SubtitleProvider {
    private val texts = HashMap<Long, String>()

    fun subtitleOf(radio: Radio): String = texts.getOrPut(radio.id) {
        val distance = radio.distanceKm
        if (distance != null) String.format(Locale.getDefault(), "%.1f km", distance)
        else radio.details.slogan.orEmpty()
    }
}
