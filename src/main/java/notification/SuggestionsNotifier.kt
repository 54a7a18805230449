package notification

import app.radio.util.RadioAppUtils
import com.tordato.beldanex.BeldaNexApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Radio

/** Posts the suggestions notification for four stations (on the main thread, where its images load). */
class SuggestionsNotifier {
    suspend fun show(radios: List<Radio>) {
        require(radios.size >= COUNT) { "The suggestions need $COUNT stations" }
        withContext(Dispatchers.Main) {
            RadioAppUtils.showSuggestionsNotification(BeldaNexApplication.instance, radios[0], radios[1], radios[2], radios[3])
        }
    }

    companion object {
        const val COUNT = 4
    }
}
