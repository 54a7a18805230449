/*
 * Runnable that stores a target, an integer type and a boolean, and on run() does the one action
 * chosen by the type with that boolean. The actions cover skip-silence state, consent
 * notifications, showing the soft keyboard, toggling loading views and a read-refresh-write cycle
 * for installation data. Other types forward the target and flag to static methods. Each branch
 * casts mTarget to the type it expects, so a mismatched target throws ClassCastException from
 * run().
 */
package app.runnable

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import app.loader.SkipSilenceEvent
import audio.AudioSinkListener
import com.applovin.impl.q1_2
import com.applovin.impl.sg_2
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import com.google.firebase.installations.FirebaseInstallationsException
import com.inmobi.media.A3_2
import com.inmobi.media.Q7
import com.inmobi.media.w9_2
import androidx.core.content.ContextCompat
import consent.ConsentCallback
import consent.ConsentListener
import installationdata.InstallationEntry
import installations.InstallationManager
import java.io.IOException
import p.haeg.w.je_2
import privacy.ConsentManager
import support.Handle
import util.Checks
import viewcompat.KeyboardController
import viewcompat.ViewHelper

class ActionRunnable(
    val mCallbackType: Int, val mTarget: Any?,
    val mValue: Boolean
) :
    Runnable {
    /**
     * Actions built with this constructor always run with mValue false.
     */
    constructor(target: Any?, callbackType: Int) : this(callbackType, target, false) {}

    override fun run() {
        when (mCallbackType) {

            0 -> {
                val handle = mTarget as Handle
                val listener = handle.target as AudioEventListener
                listener.onSkipSilenceEnabledChanged(mValue)
            }

            1 -> {
                val sinkListener = mTarget as AudioSinkListener
                val detailPlayerActivity = sinkListener.renderer.player
                // The value is stored and event 23 sent only when the value changes, so posting
                // the same value twice sends one event.
                if (detailPlayerActivity.skipSilenceEnabled != mValue) {
                    detailPlayerActivity.skipSilenceEnabled = mValue
                    detailPlayerActivity.listeners.sendEvent(23, SkipSilenceEvent(mValue))
                }
            }

            2 -> {
                val consentManager = mTarget as ConsentManager
                val ExoPlayerBuyingDetailActivity = consentManager.consentListeners
                // toList() iterates a copy, so listeners that register or unregister during the
                // callback do not disturb the loop.
                for (bindWidgetWithAction in ExoPlayerBuyingDetailActivity.toList()) {
                    (bindWidgetWithAction as ConsentListener).onConsentChanged(mValue)
                }
            }

            3 -> {
                val callback = mTarget as ConsentCallback
                // Only the second argument varies; the first and third are always false.
                callback.onResult(
                    false,
                    mValue,
                    false
                )
            }

            4 -> {
                val view =
                    mTarget as View
                // When mValue is false the keyboard-controller path is skipped and
                // InputMethodManager is used directly.
                if (mValue) {
                    var windowInsetsController: KeyboardController? = null
                    if (Build.VERSION.SDK_INT < 30) {
                        var context: Context? = view.context
                        // Below API 30 the ContextWrapper chain is walked up to the first
                        // Activity. With no Activity, or an Activity without a window, the
                        // controller stays null.
                        while (context is ContextWrapper) {
                            if (context is Activity) {
                                val window: Window? = context.window
                                windowInsetsController = window?.let { activityWindow ->
                                    KeyboardController(
                                        activityWindow, view
                                    )
                                }
                                break
                            }
                            context = context.baseContext
                        }
                    } else {
                        windowInsetsController =
                            ViewHelper.getKeyboardController(view)
                    }
                    // Returning here means the InputMethodManager fallback runs only when no
                    // controller was found.
                    windowInsetsController?.let {
                        it.impl.show()
                        return
                    }
                }
                // The !! throws if the system returns no InputMethodManager.
                val inputMethodManager = ContextCompat.getSystemService(
                    view.context,
                    InputMethodManager::class.java
                )!!
                inputMethodManager.showSoftInput(
                    view,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }

            5 -> {
                val activity = mTarget as SlidingPlayerActivity
                // Loading and content views are always set to opposite states.
                val isLoading = mValue
                activity.initLoadingViews(isLoading)
                activity.initContentViews(!isLoading)
            }

            6 -> {
                // Types 6 to 10 and the else branch only pass the cast target and mValue to static
                // methods of those classes, so their effects are defined there.
                val b = mTarget as q1_2.a_2
                q1_2.a_2.d(b, mValue)
            }

            7 -> {
                val sgVar = mTarget as sg_2
                val valueCallback = mValue
                sg_2.n(sgVar, valueCallback)
            }

            8 -> {
                val container =
                    mTarget as A3_2
                A3_2.a(
                    container,
                    null,
                    mValue
                )
            }

            9 -> {
                val videoPlayer = mTarget as Q7
                Q7.y(videoPlayer, mValue)
            }

            10 -> {
                val networkConnection = mTarget as Context
                w9_2.a(networkConnection, mValue)
            }

            11 -> {
                val installations = mTarget as InstallationManager
                // For this type mValue forces a refresh: when it is false, a token refresh happens
                // only if the validator reports that one is needed.
                val booleanCompletableEmitter = mValue
                val lock = InstallationManager.lock

                // The stored entry is read while holding both the shared lock and a file lock,
                // after checking that the app is still active. The finally block releases the file
                // lock even when the read throws.
                val persistFisAndNotifyIfNeeded: InstallationEntry = synchronized(lock) {
                    val app = installations.app
                    app.ensureActive()
                    val fileLock = Handle.acquire(app.context)
                    try {
                        installations.store.read()
                    } finally {
                        fileLock?.release()
                    }
                }

                val updated: InstallationEntry = try {
                    val status = persistFisAndNotifyIfNeeded.status
                    // Status 5 or 3 leads to register(). Any other status refreshes the token, or
                    // returns early without writing when no refresh is needed.
                    if (status != 5 && status != 3) {
                        if (!booleanCompletableEmitter &&
                            !installations.validator.needsRefresh(persistFisAndNotifyIfNeeded)
                        ) {
                            return
                        }
                        installations.refreshToken(persistFisAndNotifyIfNeeded)
                    } else {
                        installations.register(persistFisAndNotifyIfNeeded)
                    }
                } catch (e: FirebaseInstallationsException) {
                    // On failure the error is reported and nothing is written or notified
                    // afterward.
                    installations.notifyError(e)
                    return
                }

                // The write takes the locks again, so the register or refresh call between the two
                // sections runs without holding them.
                synchronized(lock) {
                    val app = installations.app
                    app.ensureActive()
                    val fileLock = Handle.acquire(app.context)
                    try {
                        installations.store.write(updated)
                    } finally {
                        fileLock?.release()
                    }
                }

                synchronized(installations) {
                    if (installations.idListeners.size != 0 &&
                        !TextUtils.equals(persistFisAndNotifyIfNeeded.id, updated.id)
                    ) {
                        val iterator = installations.idListeners.iterator()
                        if (iterator.hasNext()) {
                            Checks.verify(iterator.next())
                            throw NullPointerException()
                        }
                    }
                }

                // The id is cached only for status 4.
                if (updated.status == 4) {
                    val id = updated.id
                    synchronized(installations) {
                        installations.cachedId = id
                    }
                }

                // The final notification depends on status: 5 gives a BAD_CONFIG error, 1 or 2 an
                // IOException asking for a retry, and any other status notifyState.
                val status = updated.status
                if (status == 5) {
                    installations.notifyError(FirebaseInstallationsException("Registration failed", FirebaseInstallationsException.Status.BAD_CONFIG))
                } else if (status != 2 && status != 1) {
                    installations.notifyState(updated)
                } else {
                    installations.notifyError(
                        IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.")
                    )
                }
            }

            else -> {
                // The else branch also catches any type above 11 or below 0.
                je_2.q(mTarget as je_2, mValue)
                return
            }
        }
    }
}
