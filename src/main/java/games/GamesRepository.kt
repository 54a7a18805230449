package games

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Whether the games section can be offered: the games run as web pages, so they need an app
 * that opens web links (many TV and car devices have none).
 */
object GamesRepository {

    private val availableState = MutableStateFlow(false)

    val available: StateFlow<Boolean> get() = availableState

    suspend fun checkAvailability(context: Context): Boolean = withContext(Dispatchers.IO) {
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        val canOpenWeb = context.packageManager.queryIntentActivities(webIntent, 0).isNotEmpty()
        availableState.value = canOpenWeb
        canOpenWeb
    }
}
