/*
 * On the show-suggestions action, builds a suggestions use case from the app's content repository,
 * in which the favorite and recent providers share one handler backed by the main thread. It then
 * runs the use case in a coroutine on the Default dispatcher. goAsync keeps the broadcast open
 * while the coroutine works, and the finally block finishes it whether execute returns or throws.
 */
package com.tordato.beldanex.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.appevents.AppAccessor
import executors.MainThreadExecutor
import app.billing.DelegatingHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import notification.SuggestionsNotifier
import suggestions.FavoriteSuggestionsProvider
import suggestions.RecentSuggestionsProvider
import usecase.ShowSuggestionsUseCase

class RecentContentAlarmReceiver : BroadcastReceiver() {

    /**
     * Builds a fresh use case, notifier and pair of providers for each broadcast.
     */
    private fun buildSuggestionsUseCase(): ShowSuggestionsUseCase {
        val contentRepository = AppAccessor.application().contentRepository
        val handler = DelegatingHandler(MainThreadExecutor)
        return ShowSuggestionsUseCase(
            SuggestionsNotifier(),
            FavoriteSuggestionsProvider(contentRepository, handler),
            RecentSuggestionsProvider(contentRepository, handler)
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        if (intent.action == "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS") {
            val pendingResult = goAsync()
            // This one-off scope has its own SupervisorJob and is tied to no lifecycle, so the
            // finally block cancels it once the work ends.
            val scope = CoroutineScope(SupervisorJob())
            scope.launch(Dispatchers.Default) {
                try {
                    buildSuggestionsUseCase().execute()
                } finally {
                    // The pending result is finished before the scope is cancelled, so the
                    // broadcast is released even if execute throws.
                    pendingResult.finish()
                    scope.cancel()
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }

}
