package app.beldanex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.facebook.appevents.AppAccessor
import com.garlano.coreprovider.ads.notgdpr.NotGdprConsentActivity
import com.tordato.beldanex.screens.main.MainActivity
import consent.ConsentCallback
import java.lang.ref.WeakReference

/**
 * Keeps the activity in front, so a consent form (which needs an activity) can be shown over it.
 * Only a weak reference is held, so a closed screen is never kept alive. Once a start, when the
 * main screen comes to the front and the user has no valid answer (and no app unlock), the consent
 * question is asked over it as the privacy setting asks it.
 */
class ConsentActivityCallbacks(private val application: Application) : Application.ActivityLifecycleCallbacks, ConsentCallback {

    private var asked = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
        if (!asked && activity is MainActivity) {
            asked = true
            val consentManager = AppAccessor.application().b()
            if (!consentManager.d() && !AppAccessor.application().getUserState().isPremium()) consentManager.requestConsent(this)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onCancel() = Unit

    /** The dialog in consent countries, the plain privacy screen elsewhere. */
    override fun onResult(accepted: Boolean, dialogFlag: Boolean, ignored: Boolean) {
        val activity = resumedActivity() ?: return
        if (dialogFlag) {
            AppAccessor.application().b().showConsent(activity, false)
        } else {
            activity.startActivity(Intent(activity, NotGdprConsentActivity::class.java))
        }
    }

    companion object {
        @Volatile
        private var current: WeakReference<Activity>? = null

        /** The resumed activity, or null while none is in front. */
        @JvmStatic
        fun resumedActivity(): Activity? = current?.get()
    }
}
