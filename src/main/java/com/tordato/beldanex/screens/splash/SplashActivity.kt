/*
 * Shows a splash screen while a presenter's startup task runs, then moves on to MainActivity,
 * sometimes after showing an app-open ad. onCreate builds the view, handles the extras from
 * notification launches, creates the presenter and a performance trace, and may ask for
 * notification permission. onStart runs the presenter's task or reuses its finished result, and
 * onStop cancels it. Navigation happens only in tryOpenMainActivity, which needs both the resumed
 * flag and taskFinished. It is called from onResume and from onStart, so whichever of the two
 * conditions becomes true last triggers it.
 */
package com.tordato.beldanex.screens.splash

import app.ads3.AdManager
import analytics.AnalyticsLogger
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.main.MainActivity
import com.facebook.appevents.AppAccessor
import com.google.common.util.concurrent.d_2
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.Picasso
import com.tappx.a.A0_2
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycleobservers.ActivityLifecycleObserver
import logging.Logger
import app.dispatch2.MediaParser
import notifications.NotificationManagerWrapper
import preference.PreferenceInflater as PreferenceStore
import presenter.SplashPresenter
import splashscreen.NotificationPermissionRequest
import splashscreen.SplashTask
import splashscreen.SplashView
import viewlookup.ViewFinder as ViewLookup

class SplashActivity : BaseActivity(), SplashView {
    lateinit var binding: A0_2
    var presenter: SplashPresenter? = null
    /**
     * One of the two gates for tryOpenMainActivity; onStart sets it when the presenter already
     * reports its task as finished.
     */
    var taskFinished = false
    /**
     * True only between onResume and onPause, so a finished task never starts MainActivity while
     * the splash is not in the foreground.
     */
    var shouldOpenMainActivity = false
    var restoredFromState = false
    /**
     * Once an app-open ad has been shown, later calls skip the ad check and go straight to
     * MainActivity.
     */
    var adShown = false
    /**
     * Holds the running trace. Showing an ad or reaching onStop clears it without stopping it, so
     * stop() runs only when navigating without an ad.
     */
    val splashTrace: AtomicReference<Trace?> = AtomicReference(null)

    /////////////////////
    // Activity events //
    /////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)

        // Inflate the layout and resolve its required child views
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // Records which lookup is being attempted, so the exception at the end names the first
        // required view that was not found.
        var missingId = R.id.splash_caption
        val textView = ViewLookup.findChildViewById(R.id.splash_caption, view) as TextView?
        if (textView != null) {
            missingId = R.id.splash_logo
            val imageView = ViewLookup.findChildViewById(R.id.splash_logo, view) as ImageView?
            if (imageView != null) {
                val layout = view as FrameLayout
                binding = A0_2(layout, textView, imageView)
                setContentView(layout)

                // Recent content feature: notification with suggested radios
                val notificationSuggestedItemPosition =
                    intent?.getIntExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", DEFAULT_FLAG)
                        ?: DEFAULT_FLAG
                // Example: an extra of 3 cancels the tagged image loads and notification 1110,
                // then logs a click on item 3. With no extra the value is 0 and the listen flag is
                // checked instead.
                if (notificationSuggestedItemPosition != DEFAULT_FLAG) {
                    Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS")
                    NotificationManagerWrapper(this).notificationManager.cancel(null, 1110)
                    AppAccessor.application().getEventTracker().clickedSuggestionItem(notificationSuggestedItemPosition)
                } else {
                    val notificationClickedListen = intent?.getBooleanExtra(
                        "com.tordato.recentcontent.EXTRA_CLICK_LISTEN",
                        false
                    ) ?: false
                    if (notificationClickedListen) {
                        val eventTracker = AppAccessor.application().getEventTracker()
                        Logger.instance.debug("clickedSuggestionsNotificationListen()")
                        AnalyticsLogger.logEvent(null, "NOTIF_SUGGESTED_LISTEN", eventTracker.analyticsContext)
                    }
                }

                restoredFromState = (savedInstanceState != null)

                // Presenter
                presenter = SplashPresenter(
                    this,
                    AppAccessor.application(),
                    MediaParser.getInstance().getListConfig()
                )

                // Analytics
                try {
                    // If creating or starting the trace throws, the error goes to d_2.g and the
                    // splash carries on with no trace.
                    val trace = Trace.create("SPLASH_DURATION_NO_ADS")
                    trace.start()
                    splashTrace.set(trace)
                } catch (t: Throwable) {
                    d_2.g(t)
                }

                // Notification channel
                val channel = NotificationChannel(
                    "DEFAULT_NOTIFICATION_CHANNEL",
                    "Notifications",
                    NotificationManager.IMPORTANCE_LOW
                )
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    channel
                )

                // The lifecycle observer is attached only for users who are not premium.
                if (!AppAccessor.application().getUserState().isPremium()) {
                    lifecycle.addObserver(ActivityLifecycleObserver(this, 1))
                }

                // Notification permission request
                if (Build.VERSION.SDK_INT >= 33) {
                    val sharedPreferences =
                        getSharedPreferences(PreferenceStore.getDefaultSharedPreferencesName(this), 0)
                    // A result other than 0 (PERMISSION_GRANTED) means the permission is missing.
                    // The request is launched in lifecycleScope, so it is cancelled along with the
                    // activity's lifecycle.
                    if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                        val scope = lifecycleScope
                        val permissionRequest = NotificationPermissionRequest(this, sharedPreferences, null)
                        scope.launch(
                            block = androidx.lifecycle.r_2(scope, permissionRequest, null)
                                    as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
                // Reached only when both views were found; every other path falls through to the
                // exception.
                return
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStart and onStop dereference the presenter with !!, so they rely on it being non-null
        // until this point.
        presenter = null
    }

    override fun onPause() {
        super.onPause()
        shouldOpenMainActivity = false
    }

    override fun onResume() {
        super.onResume()
        shouldOpenMainActivity = true
        tryOpenMainActivity()
    }

    override fun onStart() {
        super.onStart()
        val currentPresenter = this.presenter!!
        if (currentPresenter.taskFinished) {
            // The task already finished earlier: notify the view right away
            val view = currentPresenter.view as SplashActivity
            view.taskFinished = true
            view.tryOpenMainActivity()
        } else {
            // Each start creates a fresh scope on Main.immediate, so the task begins at once when
            // already on the main thread. The scope is stored on the presenter so that onStop can
            // cancel it.
            val scope = CoroutineScope(Dispatchers.Main.immediate + CoroutineName("SplashPresenter"))
            currentPresenter.scope = scope
            scope.launch(block = SplashTask(currentPresenter, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    override fun onStop() {
        super.onStop()
        val currentPresenter = this.presenter!!
        // After this cancel, the next onStart launches the task again unless the presenter has
        // already marked it finished.
        currentPresenter.scope?.cancel("cancelRequests() executed")
        currentPresenter.scope = null
        splashTrace.set(null)
    }

    /**
     * Checks run in order: resumed flag, task finished, then the optional ad. Each early return
     * leaves the splash open.
     */
    fun tryOpenMainActivity() {
        if (!shouldOpenMainActivity) {
            Logger.instance.debug("mShouldOpenMainActivity is false")
            return
        }
        if (!taskFinished) {
            Logger.instance.debug("task did not finish yet")
            return
        }
        if (!adShown) {
            val launchCount = AppAccessor.application().getUsageStats().getLaunchCount()
            val adConfig = AdManager.appOpenManager?.config
            // Example: with minLaunchCount 3 and a launch count of 2, no ad is tried. The ad path
            // is taken only if showAppOpenAd also returns true.
            if (adConfig != null && launchCount >= adConfig.minLaunchCount && AdManager.showAppOpenAd(this, false)) {
                splashTrace.set(null)
                adShown = true
                return
            }
        }
        // The launch intent's data and extras are copied over, so notification and deep-link
        // information reaches MainActivity.
        val intentData = intent?.data
        val intentExtras = intent?.extras
        val mainIntent = Intent(
            this@SplashActivity,
            MainActivity::class.java
        )
        if (intentData != null) {
            mainIntent.data = intentData
        }
        if (intentExtras != null) {
            mainIntent.putExtras(intentExtras)
        }
        try {
            // getAndSet hands the trace out once, so it is stopped at most once. The result is
            // null if an ad or onStop already cleared it.
            splashTrace.getAndSet(null)?.stop()
        } catch (t: Throwable) {
            d_2.g(t)
        }
        startActivity(mainIntent)
        // finish removes the splash, so pressing back from MainActivity does not return to it.
        finish()
    }

    companion object {
        /**
         * The "no item position" value for the notification extra.
         */
        const val DEFAULT_FLAG = 0
    }
}
