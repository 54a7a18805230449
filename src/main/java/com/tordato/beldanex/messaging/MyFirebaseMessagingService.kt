/*
 * Receives Firebase Messaging token refreshes and registers each token with the push API, using
 * the app codename and the stored user id. Only when the response has result code 0 does it store
 * the installed version code and the user id that was registered. Exceptions are printed and
 * swallowed, so a failed registration leaves the previously stored values in place.
 */
package com.tordato.beldanex.messaging

import android.content.pm.PackageManager
import com.garlano.mytuner.dataprovider.api.PushApi
import com.tordato.beldanex.R
import com.facebook.appevents.AppAccessor
import com.facebook.appevents.AppHelpers
import com.google.firebase.messaging.FirebaseMessagingService
import services.AppServices
import logging.Logger
import media.playlist.PlaylistParsers

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        try {
            Logger.debug("Refreshed token in Firebase")
            registerToken(token)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerToken(token: String) {
        val appCodename = AppServices.appCodename
        // The !! sits outside the inner try, so an exception here is caught by onNewToken instead.
        val userId: String =
            PlaylistParsers.getPrefString(AppAccessor.application().applicationContext, R.string.pref_user_id, "")!!
        try {
            val response = PushApi.registerToken(
                appCodename, userId, token).get()
            // A null response or any nonzero code stores nothing.
            if (response != null && response.resultCode == 0) {
                val context = applicationContext
                val app = AppAccessor.application()
                // When package info cannot be found, -1 is stored as the registered version.
                val versionCode = try {
                    AppHelpers.packageInfo(app).versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    -1
                }
                PlaylistParsers.setPrefInt(
                    context,
                    R.string.pref_registered_app_version,
                    versionCode
                )
                // The user id that was registered with the token.
                PlaylistParsers.setPrefString(
                    AppAccessor.application().applicationContext,
                    R.string.pref_registered_app_user_id,
                    userId
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
