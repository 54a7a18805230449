package userselected

import app.model.SubtitleProvider
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import model.Radio

/** What a favourite points at, as its row shows it: a title, a second line and an image. */
sealed interface Selectable {
    fun getTitle(): String

    fun getSubTitle(provider: SubtitleProvider?): String

    /** Empty when there is no image. */
    fun getImageURL(): String
}

/** A favourite station: its second line is what the list's subtitle provider gives for it. */
class SelectedRadio(val radio: Radio) : Selectable {
    override fun getTitle(): String = radio.title

    override fun getSubTitle(provider: SubtitleProvider?): String = radio.getSubTitle(provider)

    override fun getImageURL(): String = radio.imageURL
}

/** A favourite podcast: its second line names the artist. */
class SelectedPodcast(val podcast: Podcast) : Selectable {
    override fun getTitle(): String = podcast.title.orEmpty()

    override fun getSubTitle(provider: SubtitleProvider?): String = podcast.artist.orEmpty()

    override fun getImageURL(): String = podcast.imageURL.orEmpty()
}
